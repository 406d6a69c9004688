/*
 * Supplies small square thumbnail pages for a ViewPager, with several visible at once. Each page
 * loads its image and is sized from the display width. On tap it hands its position back to the
 * hosting ProjectDetailActivity through callAgain. The context must be that activity, since it is
 * cast to Activity for image loading and sizing and to ProjectDetailActivity on click.
 */
package it.galmeza.cosalindo.projectdetail;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import it.galmeza.cosalindo.R;
import it.galmeza.cosalindo.StaticFunctions;
import it.galmeza.cosalindo.models.SliderData;

import java.util.List;

public class CustomPagerForSmallAdapter extends PagerAdapter {

    Context mContext;
    LayoutInflater mLayoutInflater;
    List<SliderData> sliderData;

    public CustomPagerForSmallAdapter(Context context, List<SliderData> sliderData ) {
        mContext = context;
        mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.sliderData = sliderData;
    }

    @Override
    public int getCount() {
        return sliderData.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public float getPageWidth(int position) {
        // Each page takes 40% of the pager width, so about two and a half pages show side by side.
        return (0.4f);
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View itemView = mLayoutInflater.inflate(R.layout.home_detail_small_pager_elements, container, false);
        SliderData slData = sliderData.get(position);
        ImageView sliderImg = itemView.findViewById(R.id.sliderImg);

        StaticFunctions.GlideSetup((Activity) mContext, slData.getImageUrl(), sliderImg);
        Activity act = (Activity) mContext;
        DisplayMetrics displaymetrics = new DisplayMetrics();
        act.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        int width = displaymetrics.widthPixels;
        // The side length is 40% of the full display width, using integer math. For example, a
        // 1080 px wide display gives (1080 * 40) / 100 = 432, so the image becomes 432 x 432 px.
        int newHeight = (width * 40) / 100;
        // The params are edited before addView, so the first layout pass of the page picks up the
        // new size.
        sliderImg.getLayoutParams().height = newHeight;
        sliderImg.getLayoutParams().width = newHeight;

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cast throws ClassCastException unless the adapter was created with a
                // ProjectDetailActivity as its context.
                ProjectDetailActivity hActivity = (ProjectDetailActivity) mContext;
                hActivity.callAgain(position);
            }
        });

        container.addView(itemView);
        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

}
