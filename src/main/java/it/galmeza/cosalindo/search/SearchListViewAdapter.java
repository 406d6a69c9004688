/*
 * Serves SearchListViewData items to a list view. getView inflates a row only when no recycled one
 * is offered, then loads its image through StaticFunctions.GlideSetup and sets its title from the
 * item. The list is held by reference, so changes to it show once the adapter is notified.
 */
package it.galmeza.cosalindo.search;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import it.galmeza.cosalindo.R;
import it.galmeza.cosalindo.StaticFunctions;
import it.galmeza.cosalindo.models.SearchListViewData;

import java.util.List;

/**
 * Rows of a result list: a thumbnail and a title. The context must be an Activity, for
 * GlideSetup.
 */
public class SearchListViewAdapter extends BaseAdapter {
    private List<SearchListViewData> listViewData;
    private Context mContext;

    public SearchListViewAdapter(Context context, List<SearchListViewData> listViewData) {
        mContext = context;
        this.listViewData = listViewData;
    }

    @Override
    public int getCount() {
        return listViewData.size();
    }

    @Override
    public Object getItem(int position) {
        return listViewData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = mInflater.inflate(R.layout.search_list_items, parent, false);
        }

        SearchListViewData listData = listViewData.get(position);

        // Views are looked up on every bind, for new and recycled rows alike, and both are set
        // each time so a reused row keeps no old data.
        ImageView listImg = convertView.findViewById(R.id.listImg);
        TextView listTitle = convertView.findViewById(R.id.listTitle);

        StaticFunctions.GlideSetup((Activity) mContext, listData.listImg, listImg);
        listTitle.setText(listData.listTitle);

        return convertView;
    }

}
