/*
 * Feeds the basket's list view from a list of BasketListViewData that it shares with the caller.
 * getCount reports the list's size, and getView inflates a fresh row for each call and fills in
 * its image, title, quantity and price. Each row's clear button passes the row position back to
 * the hosting ShoppingBasketActivity, which removes the entry and rebuilds the adapter. The
 * context passed in must be that activity, because getView casts it both to Activity and to
 * ShoppingBasketActivity.
 */
package it.galmeza.cosalindo.shoppingbasket;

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
import it.galmeza.cosalindo.models.BasketListViewData;

import java.util.List;

public class BasketListViewAdapter extends BaseAdapter{
    /**
     * Only the reference is stored, so removals that ShoppingBasketActivity makes on the same list
     * show up in getCount.
     */
    private List<BasketListViewData> listViewData;
    private Context mContext = null;

    public BasketListViewAdapter(Context context, List<BasketListViewData> listViewData) {
        mContext = context;
        this.listViewData = listViewData;
    }

    @Override
    public int getCount() {
        return listViewData.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the index itself as an Integer, the same value getItemId gives; the row data is
        // read from listViewData instead.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call and convertView is not reused, so each call creates
        // its own views and listener.
        View rowView = ((LayoutInflater) mContext
        .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.shopping_basket_list_items, null);

        final BasketListViewData listData = listViewData.get(position);

        ImageView listImg = rowView.findViewById(R.id.listImg);
        TextView listTitle = rowView.findViewById(R.id.listTitle);
        TextView listNumber = rowView.findViewById(R.id.listNumber);
        TextView listPrice = rowView.findViewById(R.id.listPrice);
        TextView clearButton = rowView.findViewById(R.id.clearButton);

        StaticFunctions.GlideSetup((Activity)mContext,listData.listImg,listImg);
        listTitle.setText(listData.listTitle);
        listNumber.setText(String.valueOf(listData.number));
        // The stored price string is shown unchanged with " TL" appended, e.g. "12.5" becomes
        // "12.5 TL".
        listPrice.setText(listData.price+" TL");

        // The final position is captured so that the listener deletes the index it was created
        // for; deleteItemFromList then builds a new adapter, so all rows and their positions are
        // created again.
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShoppingBasketActivity spActivity = (ShoppingBasketActivity) mContext;
                spActivity.deleteItemFromList(position);
            }
        });

        return rowView;
    }
}
