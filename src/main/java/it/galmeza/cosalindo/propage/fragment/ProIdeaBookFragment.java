package it.galmeza.cosalindo.propage.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import it.galmeza.cosalindo.R;

/**
 * Idea book tab of the pro page. The pro data carries no idea books, so the tab shows only its
 * empty text.
 */
public class ProIdeaBookFragment extends Fragment {

    public static ProIdeaBookFragment newInstance() {
        return new ProIdeaBookFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_pro_idea_book, container, false);
    }
}
