/*
 * Turns each Blog in a list shared with DiscoverActivity into a row showing a title, a description
 * rendered from HTML and a picture sized to the screen. The context passed in must be a
 * DiscoverActivity. getView casts it to Activity to read the display metrics. The row's read-more
 * button calls that activity's ReadMore with the row position, which indexes the same list the
 * adapter reads.
 */
package it.galmeza.cosalindo.tab.discover;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import it.galmeza.cosalindo.R;
import it.galmeza.cosalindo.models.Blog;

import java.util.List;

public class BlogsListViewAdapter extends BaseAdapter {
    private List<Blog> listViewData;
    private Context mContext;

    public BlogsListViewAdapter(Context context, List<Blog> listViewData) {
        mContext = context;
        this.listViewData = listViewData;
    }

    @Override
    public int getCount() {
        // Counts the list it was handed; the constructor keeps the reference, so rows the activity
        // appends are counted once it calls notifyDataSetChanged.
        return listViewData.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        LayoutInflater mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View rowView = mInflater.inflate(R.layout.blogs_list_items, null);

        Blog listData = listViewData.get(position);

        RelativeLayout readMoreBtn = rowView.findViewById(R.id.readMoreBtn);

        TextView blogTitle = rowView.findViewById(R.id.blogTitle);
        TextView blogDesc = rowView.findViewById(R.id.blogDesc);
        ImageView blogImg = rowView.findViewById(R.id.blogImg);

        blogTitle.setText(listData.title);
        blogDesc.setText(Html.fromHtml(listData.description));

        Activity act = (Activity) mContext;
        DisplayMetrics displaymetrics = new DisplayMetrics();
        act.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        int width = displaymetrics.widthPixels;
        int height = displaymetrics.heightPixels;

        // The picture is 35% of the screen height, in integer arithmetic: a 1920-pixel screen
        // gives 1920 * 35 / 100 = 672.
        height = height * 35 / 100;

        blogImg.getLayoutParams().height = height;

        // The "/0/0/1" segment of the stored URL is replaced by the screen width and the computed
        // height, so on a 1080 x 1920 screen it becomes "/1080/672/1"; a URL without that segment
        // loads unchanged, with the placeholder shown until the image arrives.
        Glide.with(mContext).load(listData.imageUrl.replace("/0/0/1","/"+width+"/"+height+"/1")).thumbnail(0.5f).placeholder(R.drawable.loading_bg_img).diskCacheStrategy(DiskCacheStrategy.ALL).dontAnimate().into(blogImg);

        readMoreBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DiscoverActivity activity = (DiscoverActivity) mContext;
                activity.ReadMore(position);
            }
        });

        return rowView;
    }

}
