/*
 * Supplies one grid cell per CategoryShopData entry. Each call inflates a new cell layout and
 * makes its image square at 45% of the screen width. It then starts a Glide load of the entry's
 * image URL into that image and sets the entry's title. The cell count is read from the list
 * passed to the constructor.
 */
package it.galmeza.cosalindo.tab.shop;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import it.galmeza.cosalindo.R;
import it.galmeza.cosalindo.models.CategoryShopData;

import java.util.List;
import java.util.Locale;

/**
 * Adapter for the shop category GridView
 */
public class CustomGridShopAdapter extends BaseAdapter {

    Locale current;
    private Context mContext;
    private List<CategoryShopData> gridViewDatas;

    /**
     * The context has to be an Activity, because getView casts it to one to read the display size.
     */
    public CustomGridShopAdapter(Context c, List<CategoryShopData> gridViewDatas) {
        mContext = c;
        this.gridViewDatas = gridViewDatas;
    }

    @Override
    public int getCount() {
        // getView reads the same list by position, so positions 0 to size-1 each map to exactly
        // one entry.
        return gridViewDatas.size();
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

        grid = inflater.inflate(R.layout.grid_view_shop_item, null);

        CategoryShopData gridData = gridViewDatas.get(position);
        // This cast is what gives access to the window manager; passing a non-Activity context
        // fails here with ClassCastException.
        final Activity act = (Activity) mContext;
        DisplayMetrics displaymetrics = new DisplayMetrics();
        act.getWindowManager().getDefaultDisplay()
                .getMetrics(displaymetrics);
        int width = displaymetrics.widthPixels;
        // The multiply comes before the divide so integer division doesn't lose the percentage: a
        // 1080 px wide screen gives (1080*45)/100 = 486 px.
        int newWidth = (width * 45) / 100;

        ImageView gridImg = grid.findViewById(R.id.gridImg);

        gridImg.getLayoutParams().height = newWidth;
        gridImg.getLayoutParams().width = newWidth;

        // Glide loads asynchronously. The grey placeholder shows first, then a half-size
        // thumbnail, then the full image without a fade. The original source is cached on disk.
        Glide
                .with(mContext)
                .load(gridData.imgUrl)
                .thumbnail(0.5f)
                .placeholder(R.color.n_grey)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .dontAnimate()
                .into(gridImg);

        // set the title text
        TextView gridTitle = grid.findViewById(R.id.gridTitle);
        gridTitle.setText(gridData.title);

        return grid;
    }
}
