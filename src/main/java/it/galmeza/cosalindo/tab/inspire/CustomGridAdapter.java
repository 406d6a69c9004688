/*
 * Supplies the cells of a grid of ProjectData images: getView inflates a new grid_view_item, loads
 * gridImg through StaticFunctions.GlideSetup, then calls setLayoutWidthAccordingToScreen to set
 * the image's height from the screen width. The Context must be an Activity, since both methods
 * cast it.
 */
package it.galmeza.cosalindo.tab.inspire;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import it.galmeza.cosalindo.R;
import it.galmeza.cosalindo.StaticFunctions;
import it.galmeza.cosalindo.models.ProjectData;

import java.util.List;
import java.util.Locale;

public class CustomGridAdapter extends BaseAdapter {

    Locale current;
    private Context mContext;
    private List<ProjectData> gridViewDatas;

    public CustomGridAdapter(Context c, List<ProjectData> gridViewDatas){
        mContext = c;
        this.gridViewDatas = gridViewDatas;

    }

    @Override
    public int getCount() {
        return gridViewDatas.size();
    }

    @Override
    public Object getItem(int position) {
        // Every position gives null here and 0 from getItemId, so the data is reached only through
        // gridViewDatas.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A new cell is inflated on every call, with convertView left unused.
        View grid = inflater.inflate(R.layout.grid_view_item, null);

        final ProjectData gridData = gridViewDatas.get(position);

        ImageView gridImg = (ImageView) grid.findViewById(R.id.gridImg);

        StaticFunctions.GlideSetup((Activity) mContext, gridData.gridImg, gridImg);
        setLayoutWidthAccordingToScreen(gridImg);

        return grid;
    }

    /**
     * Sets only the height, to half the screen width in pixels (1080 gives 540), and leaves the
     * width to the layout; the cast needs the image's parent to be a LinearLayout, or it throws
     * ClassCastException.
     */
    public void setLayoutWidthAccordingToScreen(ImageView imgView){
        Activity insAct = (Activity) mContext;
        DisplayMetrics displaymetrics = new DisplayMetrics();
        insAct.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        int width = displaymetrics.widthPixels;
        int newHeight = width * 50 /100;
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)imgView.getLayoutParams();
        params.height = newHeight;
        imgView.setLayoutParams(params);

    }
}
