package it.galmeza.cosalindo.util.pageindicator;

import android.support.v4.view.ViewPager;

/**
 * An indicator that follows the pages of a ViewPager.
 */
public interface PageIndicator {

    /**
     * Follows the given pager. Its adapter must be set first.
     */
    void setViewPager(ViewPager view);
}
