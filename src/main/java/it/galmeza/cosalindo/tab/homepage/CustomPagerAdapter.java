/*
 * Supplies one inflated page per Product for a ViewPager. instantiateItem builds and adds the page
 * view and returns it as the page key; isViewFromObject matches that key back to the view, and
 * destroyItem removes it. The page count follows the list's size. The list is held by reference,
 * so changes to it need the pager to be notified.
 */
package it.galmeza.cosalindo.tab.homepage;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import it.galmeza.cosalindo.R;
import it.galmeza.cosalindo.StaticFunctions;
import it.galmeza.cosalindo.models.Product;

import java.util.List;

/**
 * Pager of top-selling products: image, name, category and price. Tapping a page hands its
 * position to MainMenuActivity.onViewPagerItemClick.
 */
public class CustomPagerAdapter extends PagerAdapter {

    Context mContext;
    LayoutInflater mLayoutInflater;
    List<Product> productData;

    public CustomPagerAdapter(Context context, List<Product> productData) {
        mContext = context;
        mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.productData = productData;
    }

    @Override
    public int getCount() {
        return productData.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Works because instantiateItem returns the view itself as the key.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View itemView = mLayoutInflater.inflate(R.layout.home_top_seller_pager_elements, container, false);
        Product product = productData.get(position);

        ImageView topSellerImg = itemView.findViewById(R.id.topSellerImg);
        TextView topSellerName = itemView.findViewById(R.id.topSellerName);
        TextView topSellerCategory = itemView.findViewById(R.id.topSellerCategory);
        TextView topSellerPrice = itemView.findViewById(R.id.topSellerPrice);

        // mContext must be an Activity here, and a MainMenuActivity in the click handler.
        StaticFunctions.GlideSetup((Activity) mContext, product.imgUrl, topSellerImg);
        topSellerName.setText(product.name);
        topSellerCategory.setText(product.categoryName);
        // " TL" is appended to the price's text form; no number formatting is applied here.
        topSellerPrice.setText(product.price + " TL");

        // position is final, so each page's listener reports the index it was built for.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainMenuActivity activity = (MainMenuActivity) mContext;
                activity.onViewPagerItemClick(position);
            }
        });

        container.addView(itemView);
        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes exactly the view that instantiateItem returned for that position.
        container.removeView((View) object);
    }

}
