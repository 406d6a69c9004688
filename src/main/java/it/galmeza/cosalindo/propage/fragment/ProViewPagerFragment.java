package it.galmeza.cosalindo.propage.fragment;

import android.support.v4.app.Fragment;

/**
 * Empty fragment. ProActivity creates one and discards it; it is never added to a pager.
 */
public class ProViewPagerFragment extends Fragment {

    public static ProViewPagerFragment newInstance() {
        return new ProViewPagerFragment();
    }
}
