/*
 * Supplies ViewPager pages for a list of projects, with one page per list entry. Each page is
 * inflated from a layout and loads one project image through Glide. The image URL is built from
 * the project's id, its position field and the width and height given at construction. The page
 * object is the inflated view itself, so isViewFromObject compares by identity and destroyItem
 * removes that same view.
 */
package it.galmeza.cosalindo.tab.inspire.detail;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import it.galmeza.cosalindo.GeneralUrl;
import it.galmeza.cosalindo.R;
import it.galmeza.cosalindo.models.ProjectData;

import java.util.List;

public class CustomInspirePagerAdapter extends PagerAdapter {

    Context mContext;
    LayoutInflater mLayoutInflater;
    List<ProjectData> sliderData;

    int width;
    int height;

    public CustomInspirePagerAdapter(Context context, List<ProjectData> datas, int width, int height){

        mContext = context;
        mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The caller's list is kept by reference, so the page count and the items follow any later
        // changes the caller makes to it.
        sliderData = datas;

        this.width = width;
        this.height = height;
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
    public Object instantiateItem(ViewGroup container, int position) {

        View itemView = mLayoutInflater.inflate(R.layout.inspire_view_pager_elements, container, false);

        ProjectData currentData = sliderData.get(position);

        final ImageView imageView = (ImageView) itemView.findViewById(R.id.pager_row_image);
        final ImageView progressView = (ImageView) itemView.findViewById(R.id.pager_row_progress);

        // For id 42, position 3 and a 1080 by 1920 size, the URL is the CDN base followed by
        // project/42/3/1080/1920.
        String imgUrl = GeneralUrl.COSALINDO_CDN_URL + "project/" + String.valueOf(currentData.id) + '/' +
                currentData.position + '/' + width + '/' + height;

        System.out.println("Img Url: " + imgUrl);

        // Glide shows the placeholder, then a thumbnail at half the target size, then the full
        // image. It skips the disk cache, so each page creation fetches the image again, and it
        // shows the image without an animation.
        Glide.with(mContext).load(imgUrl).thumbnail(0.5f).placeholder(R.drawable.loading_bg_img).diskCacheStrategy(DiskCacheStrategy.NONE).dontAnimate().into(imageView);


        // PagerAdapter does not attach returned objects itself, so the page must be added to the
        // container here to appear at all.
        container.addView(itemView);

        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View)object);
    }
}
