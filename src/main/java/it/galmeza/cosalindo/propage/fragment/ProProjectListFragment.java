/*
 * Shows a two-column grid of project images from the arguments bundle using ProGridAdapter, and
 * opens ProjectDetailActivity with the tapped project's id. newInstance puts the list into the
 * arguments and onAttach captures the host activity. onCreateView then reads the list back,
 * attaches the adapter, sets the grid's height to fit all rows and registers the tap handler. The
 * grid is made non-focusable.
 */
package it.galmeza.cosalindo.propage.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListAdapter;

import butterknife.BindView;
import butterknife.ButterKnife;

import it.galmeza.cosalindo.R;
import it.galmeza.cosalindo.activity.BaseActivity;
import it.galmeza.cosalindo.models.ProProjectsData;
import it.galmeza.cosalindo.projectdetail.ProjectDetailActivity;
import it.galmeza.cosalindo.propage.adapter.ProGridAdapter;

import java.util.ArrayList;

public class ProProjectListFragment extends Fragment {

    /**
     * Host activity cast to BaseActivity in onAttach; ProGridAdapter needs it to be an Activity.
     */
    BaseActivity _activity;
    @BindView(R.id.gridView)
    GridView gridView;

    ArrayList<ProProjectsData> projectsData = new ArrayList<>();
    ProGridAdapter projectAdapter;

    /**
     * Factory that keeps the projects in the arguments bundle; ProProjectsData must be Parcelable.
     */
    public static ProProjectListFragment newInstance(ArrayList<ProProjectsData> projectsData) {
        ProProjectListFragment fragment = new ProProjectListFragment();
        Bundle args = new Bundle();

        args.putParcelableArrayList("projectsData", projectsData);

        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_pro_project_list, container, false);
        ButterKnife.bind(this, rootView);
        // The argument list replaces the empty initial one; this throws when no arguments were
        // set.
        projectsData = getArguments().getParcelableArrayList("projectsData");
        projectAdapter = new ProGridAdapter(_activity,projectsData);
        gridView.setAdapter(projectAdapter);
        // Called once the adapter is attached, because the height is measured from its views.
        setListViewHeightBasedOnItems(gridView,2);
        gridView.setFocusable(false);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // position indexes the same list that backs the adapter, so the tap maps to the
                // project that was shown.
                ProProjectsData pData = projectsData.get(position);
                Intent i = new Intent(_activity,ProjectDetailActivity.class);
                i.putExtra("projectId", pData.id);
                startActivity(i);

            }

        });

        return rootView;
    }

    /**
     * Sizes the grid to its full content height. The rows are ceil(items / columns); for example,
     * 7 projects in 2 columns give 4 rows. The views at positions 0 to 3 are measured as row
     * heights, each capped at 500 dp wide. Three vertical spacings and the top and bottom padding
     * are added. Returns false with no change if the grid has no adapter.
     */
    public boolean setListViewHeightBasedOnItems(GridView gridView,int columns) {

        ListAdapter listAdapter = gridView.getAdapter();
        if (listAdapter != null) {

            int numberOfItems = listAdapter.getCount();

            int totalItemsHeight = 0;
            int numberOfRows = (int) Math.ceil((double) numberOfItems / columns);

            for(int itemPos=0 ; itemPos < numberOfRows ; itemPos++) {
                View item = listAdapter.getView(itemPos, null, gridView);
                float px = 500 * (gridView.getResources().getDisplayMetrics().density);
                item.measure(View.MeasureSpec.makeMeasureSpec((int) px, View.MeasureSpec.AT_MOST),
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                totalItemsHeight += item.getMeasuredHeight();
            }

            // One spacing between each pair of adjacent rows.
            int totalDividersHeight = gridView.getVerticalSpacing() * (numberOfRows - 1);


            int totalPadding = gridView.getPaddingTop() + gridView.getPaddingBottom();

            ViewGroup.LayoutParams params = gridView.getLayoutParams();
            params.height = totalItemsHeight + totalDividersHeight + totalPadding;
            gridView.setLayoutParams(params);
            gridView.requestLayout();

            return true;

        } else {
            return false;
        }

    }
    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        // Must be a BaseActivity, or this cast throws ClassCastException.
        _activity = (BaseActivity) activity;
    }
}
