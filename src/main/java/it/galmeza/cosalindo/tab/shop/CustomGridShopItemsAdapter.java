/*
 * Builds one product cell per Product for a grid. Each call inflates a new cell, makes the image
 * square at 45% of the screen width, and passes the image URL to StaticFunctions.GlideSetup. It
 * then fills in the name, the two price labels and the color and dimension icons from the
 * product's fields.
 */
package it.galmeza.cosalindo.tab.shop;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import it.galmeza.cosalindo.R;
import it.galmeza.cosalindo.StaticFunctions;
import it.galmeza.cosalindo.models.Product;

import java.util.List;
import java.util.Locale;

/**
 * Adapter for the shop product GridView
 */
public class CustomGridShopItemsAdapter extends BaseAdapter {

    Locale current;
    private Context mContext;
    private List<Product> productData;

    /**
     * The context has to be an Activity, since getView casts it to one both for the display size
     * and for GlideSetup.
     */
    public CustomGridShopItemsAdapter(Context c, List<Product> productData) {
        mContext = c;
        this.productData = productData;
    }

    @Override
    public int getCount() {
        return productData.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View grid;
        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        grid = inflater.inflate(R.layout.grid_view_shop_items, null);

        Product gridData = productData.get(position);
        final Activity act = (Activity) mContext;
        DisplayMetrics displaymetrics = new DisplayMetrics();
        act.getWindowManager().getDefaultDisplay()
                .getMetrics(displaymetrics);
        int width = displaymetrics.widthPixels;
        // Example: a 720 px wide screen gives (720*45)/100 = 324 px for both sides of the image.
        int newWidth = (width * 45) / 100;

        ImageView gridImg = grid.findViewById(R.id.gridImg);
        ImageView iv_product_dimension = grid.findViewById(R.id.iv_product_dimension);
        ImageView iv_product_color = grid.findViewById(R.id.iv_product_color);

        gridImg.getLayoutParams().height = newWidth;
        gridImg.getLayoutParams().width = newWidth;

        StaticFunctions.GlideSetup((Activity) mContext, gridData.imgUrl, gridImg);

        // set the title text
        TextView gridTitle = grid.findViewById(R.id.gridTitle);
        gridTitle.setText(gridData.name);

        TextView newPrice = grid.findViewById(R.id.newPrice);
        TextView oldPrice = grid.findViewById(R.id.oldPrice);

        // Both a Java null and the literal string "null" count as no value. The icons are only
        // ever switched to VISIBLE here and are otherwise left as the layout defines them.
        if (gridData.color != null && !gridData.color.equals("null")) {
            iv_product_color.setVisibility(View.VISIBLE);
        }
        if (gridData.dimension != null && !gridData.dimension.equals("null")) {
            iv_product_dimension.setVisibility(View.VISIBLE);
        }

        // price and priceNot must not be null, and they are compared as strings, so only exactly
        // "0" means no price. Price "0": newPrice is hidden and oldPrice is left unchanged. Price
        // "120" with priceNot "0": shows "120 TL" and hides oldPrice. Price "120" with priceNot
        // "150": shows "120 TL" and a struck-through "150 TL".
        if (gridData.price.equals("0")) {
            newPrice.setVisibility(View.GONE);
        } else {
            newPrice.setText(gridData.price + " TL");
            if (gridData.priceNot.equals("0")) {
                oldPrice.setVisibility(View.GONE);
            } else {
                oldPrice.setText(gridData.priceNot + " TL");
                // OR-ing the flag keeps the paint flags the TextView already had and only adds
                // strike-through.
                oldPrice.setPaintFlags(oldPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

            }
        }

        return grid;
    }
}
