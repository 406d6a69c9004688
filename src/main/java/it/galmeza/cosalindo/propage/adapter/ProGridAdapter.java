/*
 * Fills a grid with one image cell per ProProjectsData, loaded from projectImg through
 * StaticFunctions.GlideSetup. The cell has no text. Each image's height is set to half the screen
 * width. The context must be an Activity, because the image load and the screen measurement both
 * cast it.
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
import android.widget.LinearLayout;

import it.galmeza.cosalindo.R;
import it.galmeza.cosalindo.StaticFunctions;
import it.galmeza.cosalindo.models.ProProjectsData;

import java.util.List;

public class ProGridAdapter extends BaseAdapter {


    // Declare Variables
    private Context mContext;

    private List<ProProjectsData> proProjectData;
    public ProGridAdapter(Context context, List<ProProjectsData> proProjectData) {

        mContext = context;
        // Held by reference; getCount and getView read the caller's list directly.
        this.proProjectData =  proProjectData;

    }

    @Override
    public int getCount() {
        return proProjectData.size();
    }

    @Override
    public Object getItem(int position) {
        // No item or id is exposed; the click handler looks up the project by position in its own
        // list.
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
        // A new cell is inflated on each call and convertView is not used.
        grid = inflater.inflate(R.layout.grid_view_item, null);
        ProProjectsData pData = proProjectData.get(position);
        ImageView gridImg = (ImageView) grid.findViewById(R.id.gridImg);
        StaticFunctions.GlideSetup((Activity) mContext, pData.projectImg, gridImg);
        setLayoutWidthAccordingToScreen(gridImg);
        return grid;
    }

    public void setLayoutWidthAccordingToScreen(ImageView imgView){
        Activity activity = (Activity)mContext;
        DisplayMetrics displaymetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        int width = displaymetrics.widthPixels;
        // For a 720 px wide screen this gives 360 px of image height; the remainder of an odd
        // width is dropped.
        int newWidth = (width * 50 / 100);
        // The cast assumes the image sits in a LinearLayout inside grid_view_item; any other
        // parent type throws ClassCastException.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) imgView.getLayoutParams();
        params.height = newWidth;
        imgView.setLayoutParams(params);
    }
}
