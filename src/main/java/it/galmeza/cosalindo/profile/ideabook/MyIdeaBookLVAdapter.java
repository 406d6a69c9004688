/*
 * Builds the rows of the idea book list from a list of IdeaData, one row per entry. Each row
 * inflates the same layout and shows either the product part, with a price and an image, or the
 * project part, with a title and an image, and hides the other. Sizes come from the screen width,
 * and images load through StaticFunctions.GlideSetup, so the context passed in must be an
 * Activity.
 */
package it.galmeza.cosalindo.profile.ideabook;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import it.galmeza.cosalindo.R;
import it.galmeza.cosalindo.StaticFunctions;
import it.galmeza.cosalindo.models.IdeaData;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class MyIdeaBookLVAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Held by reference, so the row count follows the caller's list.
     */
    private List<IdeaData> listViewData;

    public MyIdeaBookLVAdapter(Context c, List<IdeaData> listViewData) {
        this.mContext = c;
        this.listViewData = listViewData;
    }

    @Override
    public int getCount() {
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
    public View getView(int position, View convertView, ViewGroup parent) {

        LayoutInflater inflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rowView = inflater.inflate(R.layout.idea_list_item, null);
        IdeaData ideaData = listViewData.get(position);
        RelativeLayout productIdea = (RelativeLayout) rowView.findViewById(R.id.productIdea);
        RelativeLayout projectIdea = (RelativeLayout) rowView.findViewById(R.id.projectIdea);

        // Throws ClassCastException if the adapter was given a context that is not an Activity.
        Activity act = (Activity)mContext;
        DisplayMetrics displaymetrics = new DisplayMetrics();
        act.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        int width=displaymetrics.widthPixels;
        // The image side is 80% and the row block 90% of the screen width; on a 1080-pixel screen
        // that is 864 and 972 pixels, with integer division rounding down.
        int newWidth =width*80/100;
        int relWidth=width*90/100;

        // Only "product" uses the price layout; project, image and user_photo rows all use the
        // project layout.
        if (ideaData.itemType.equals("product")) {
            productIdea.setVisibility(View.VISIBLE);
            projectIdea.setVisibility(View.GONE);

            RelativeLayout relLay = (RelativeLayout) rowView.findViewById(R.id.relativeLayout);
            ImageView productImg = (ImageView) rowView.findViewById(R.id.productImg);
            TextView productPrice = (TextView) rowView.findViewById(R.id.productPrice);

            relLay.getLayoutParams().height = relWidth;
            productImg.getLayoutParams().height = newWidth;
            productImg.getLayoutParams().width = newWidth;

            // Shows the price string as received, followed by " TL".
            productPrice.setText(ideaData.price + " TL");

            StaticFunctions.GlideSetup((Activity)mContext, ideaData.imgUrl, productImg);
        } else {
            productIdea.setVisibility(View.GONE);
            projectIdea.setVisibility(View.VISIBLE);

            TextView projectTtl = (TextView) rowView.findViewById(R.id.projectTtl);
            ImageView projectImg = (ImageView) rowView.findViewById(R.id.projectImg);

            // Project images are as tall as the 90% width value and keep the width the layout
            // gives them.
            projectImg.getLayoutParams().height=relWidth;

            // User photos carry no name, so their title is the creation date, changed from
            // year-month-day with seconds to day/month/year with hours and minutes; if parsing
            // fails, the text is shown as received.
            if(ideaData.itemType.equals("user_photo")){
                String createD = ideaData.createDate;
                SimpleDateFormat originalFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                SimpleDateFormat newFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm");
                try {
                    Date date = originalFormat.parse(createD);
                    createD = newFormat.format(date).toString();
                } catch (ParseException ex) {
                    System.out.println("Exception "+ex);
                }

                projectTtl.setText(createD);
            }
            else {
                projectTtl.setText(ideaData.name);
            }

            StaticFunctions.GlideSetup((Activity)mContext, ideaData.imgUrl, projectImg);
        }
        return rowView;
    }
}
