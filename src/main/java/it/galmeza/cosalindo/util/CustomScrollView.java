/*
 * ScrollView that, on each scroll, tells its host activity to show or hide a go-to-top button and
 * asks it for more data when the end is near. setActivity must be called before the first scroll,
 * because whoCalls is read without a null check and decides which activity class the host is cast
 * to.
 */
package it.galmeza.cosalindo.util;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

import it.galmeza.cosalindo.tab.homepage.MainMenuActivity;
import it.galmeza.cosalindo.tab.profind.ProFindActivity;
import it.galmeza.cosalindo.tab.shop.ShopActivity;
import it.galmeza.cosalindo.tab.shop.ShopDetailActivity;

public class CustomScrollView extends ScrollView {
    Activity activity;
    String whoCalls;
    /**
     * Starts false, so nothing is loaded until the host calls bottomCallReady(true). While it
     * stays true, every scroll event inside the bottom zone requests data again.
     */
    boolean callAgain = false;

    public CustomScrollView(Context context) {
        super(context);
    }

    public CustomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setActivity(Activity activity, String whoCalls) {
        this.activity = activity;
        this.whoCalls = whoCalls;
    }

    public void bottomCallReady(boolean callAgain) {
        this.callAgain = callAgain;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // This is the distance still left below the visible area: a child bottom of 10000, a
        // height of 1000 and a scrollY of 7000 give a diff of 2000.
        View view = getChildAt(getChildCount()-1);
        int diff = (view.getBottom()-(getHeight()+getScrollY()));
        if (whoCalls.equals("MainMenuActivity")) {
            MainMenuActivity act = (MainMenuActivity)activity;
            // The go-to-top button is toggled only for MainMenuActivity and ProFindActivity; it
            // shows once the view is scrolled more than 5000 px from the top.
            if (getScrollY()>5000){
                act.showGoToTop();
            } else {
                act.hideGoToTop();
            }
        } else if (whoCalls.equals("ProFindActivity")) {
            ProFindActivity act = (ProFindActivity)activity;
            if (getScrollY()>5000){
                act.showGoToTop();
            } else {
                act.hideGoToTop();
            }
        }

        // This fires within 2.5 view heights of the end: with a height of 1000, a diff of 2000 is
        // at most 2500, so a load is requested. A whoCalls value that matches none of the four
        // names requests nothing.
        if ((diff <= (getHeight()*2.5) && callAgain)) {
            if (whoCalls.equals("MainMenuActivity")) {
                MainMenuActivity act = (MainMenuActivity)activity;
                act.GetHomeData();
            } else if (whoCalls.equals("ProFindActivity")) {
                ProFindActivity act = (ProFindActivity)activity;
                act.GetProList();
            } else if (whoCalls.equals("ShopActivity")) {
                ShopActivity act = (ShopActivity)activity;
                act.GetShopData();
            } else if (whoCalls.equals("ShopDetailActivity")) {
                ShopDetailActivity act = (ShopDetailActivity)activity;
                act.GetShopData();
            }
        }
        super.onScrollChanged(l, t, oldl, oldt);
    }
}
