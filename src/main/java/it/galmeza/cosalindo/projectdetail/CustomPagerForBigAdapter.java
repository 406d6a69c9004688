/*
 * Supplies full-size slider pages for a ViewPager. Each page inflates a layout and loads the
 * item's image through StaticFunctions.GlideSetup. When the item has a non-empty link, tapping the
 * page opens a screen chosen by a word found in that link. The pager calls instantiateItem to
 * build and attach a page and destroyItem to detach it. The page View itself is the key object the
 * pager tracks. The context must be an Activity, because it is cast for image loading and used to
 * start the next screen.
 */
package it.galmeza.cosalindo.projectdetail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import it.galmeza.cosalindo.R;
import it.galmeza.cosalindo.StaticFunctions;
import it.galmeza.cosalindo.models.SliderData;
import it.galmeza.cosalindo.productdetail.ProductActivity;
import it.galmeza.cosalindo.propage.ProActivity;
import it.galmeza.cosalindo.tab.shop.ShopDetailActivity;

import java.util.List;

public class CustomPagerForBigAdapter extends PagerAdapter {

    Context mContext;
    LayoutInflater mLayoutInflater;
    List<SliderData> sliderData;

    public CustomPagerForBigAdapter(Context context, List<SliderData> sliderData) {
        mContext = context;
        // The inflater is resolved once from the context and reused for every page.
        mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.sliderData = sliderData;
    }

    @Override
    public int getCount() {
        return sliderData.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity comparison works because instantiateItem returns the attached View itself as
        // the page key.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // attachToRoot is false because the view is added to the container explicitly further
        // down.
        View itemView = mLayoutInflater.inflate(R.layout.home_detail_big_pager_elements, container, false);
        final SliderData slData = sliderData.get(position);
        ImageView sliderImg = itemView.findViewById(R.id.sliderImg);

        StaticFunctions.GlideSetup((Activity) mContext, slData.getImageUrl(), sliderImg);
        // Items with an empty link get no click listener, so tapping their page does nothing.
        if (!slData.getLink().equals("")) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Log.d("Cosalindo", slData.getLink());
                    // The order of these checks matters: "product" and "project" both contain
                    // "pro", so testing "pro" first would send those links to ProActivity. For
                    // example, a link containing "project" fails the first two tests and opens
                    // ProjectDetailActivity. A link containing none of the four words is only
                    // logged. Every target receives the whole link as the API_URL extra.
                    if (slData.getLink().contains("category")) {
                        Intent intent = new Intent(mContext, ShopDetailActivity.class);
                        intent.putExtra("API_URL", slData.getLink());
                        mContext.startActivity(intent);
                    } else if (slData.getLink().contains("product")) {
                        Intent intent = new Intent(mContext, ProductActivity.class);
                        intent.putExtra("API_URL", slData.getLink());
                        mContext.startActivity(intent);
                    } else if (slData.getLink().contains("project")) {
                        Intent intent = new Intent(mContext, ProjectDetailActivity.class);
                        intent.putExtra("API_URL", slData.getLink());
                        mContext.startActivity(intent);
                    } else if (slData.getLink().contains("pro")) {
                        Intent intent = new Intent(mContext, ProActivity.class);
                        intent.putExtra("API_URL", slData.getLink());
                        mContext.startActivity(intent);
                    }
                }
            });
        }
        container.addView(itemView);
        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the same View that instantiateItem added and returned for this page.
        container.removeView((View) object);
    }

}
