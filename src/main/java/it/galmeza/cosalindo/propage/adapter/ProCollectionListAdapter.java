/*
 * Fills a grid with one cell per Collection, showing the collection's name and its image loaded
 * through StaticFunctions.GlideSetup. Each image's height is set to half the screen width. The
 * context must be an Activity, because both the image load and the screen measurement cast it.
 */
package it.galmeza.cosalindo.propage.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import it.galmeza.cosalindo.R;
import it.galmeza.cosalindo.StaticFunctions;
import it.galmeza.cosalindo.models.Collection;

import java.util.List;

public class ProCollectionListAdapter extends BaseAdapter {


    // Declare Variables
    private Context mContext;

    private List<Collection> collection;
    public ProCollectionListAdapter(Context context, List<Collection> collection) {

        mContext = context;
        // The list is held by reference; its size drives getCount and positions index it directly.
        this.collection =  collection;

    }

    @Override
    public int getCount() {
        return collection.size();
    }

    @Override
    public Object getItem(int position) {
        // No item object or id is exposed; callers index the list by position instead.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View grid;

        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A fresh cell is inflated on each call and convertView is not reused.
        grid = inflater.inflate(R.layout.item_collection_view, null);
        Collection pData = collection.get(position);
        TextView gridTitle = (TextView) grid.findViewById(R.id.gridTitle);
        ImageView gridImg = (ImageView) grid.findViewById(R.id.gridImg);
        gridTitle.setText(pData.name);
        StaticFunctions.GlideSetup((Activity) mContext, pData.img, gridImg);
        setLayoutWidthAccordingToScreen(gridImg);
        return grid;
    }

    public void setLayoutWidthAccordingToScreen(ImageView imgView){
        Activity activity = (Activity)mContext;
        DisplayMetrics displaymetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        int width = displaymetrics.widthPixels;
        // Half the screen width in pixels: 1080 px gives 540 px, and integer division truncates,
        // so 1081 px also gives 540.
        int newWidth = (width * 50 / 100);
        // This cast needs gridImg's parent in item_collection_view to be a RelativeLayout; only
        // the height is changed, and the width stays as the layout sets it.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) imgView.getLayoutParams();
        params.height = newWidth;
        imgView.setLayoutParams(params);
    }
}
