/*
 * Shows a swipeable gallery of the projects passed in the starting intent and opens it at a given
 * index. Buttons step between pages, save or share the current project, or open its detail screen.
 * onCreate reads the extras and the screen size, builds the pager adapter, then finds the views
 * and wires their listeners. Every action takes the pager's current item and uses it as an index
 * into the same list the adapter shows. Sharing can also finish in onRequestPermissionsResult,
 * which shares whichever page is shown when the permission result arrives.
 */
package it.galmeza.cosalindo.tab.inspire.detail;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import it.galmeza.cosalindo.R;
import it.galmeza.cosalindo.StaticFunctions;
import it.galmeza.cosalindo.activity.BaseActivity;
import it.galmeza.cosalindo.models.ProjectData;
import it.galmeza.cosalindo.projectdetail.ProjectDetailActivity;

import java.util.List;

public class InspireDetailActivity extends BaseActivity {

    List<ProjectData> gridViewDatasCategoried;

    RelativeLayout backButton;
    RelativeLayout nextArrow;
    RelativeLayout prevArrow;

    RelativeLayout saveButton;
    RelativeLayout examineButton;
    RelativeLayout shareButton;
    public TextView titleText;

    CustomInspirePagerAdapter mCustomPagerAdapter;
    ViewPager mViewPager;

    int posOfPager;

    String name;

    int width, height;
    int currentPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inspire_detail);

        // Without extras, the list, start index and title keep their defaults: null, 0 and null.
        Bundle ext = getIntent().getExtras();
        if(ext != null){
            gridViewDatasCategoried = (List<ProjectData>) getIntent().getSerializableExtra("listData");
            posOfPager = ext.getInt("position");
            name = ext.getString("title");
        }
        // The screen size is read before listViewSet runs because the adapter requests images at
        // exactly these pixel dimensions.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        height = displayMetrics.heightPixels;
        width = displayMetrics.widthPixels;

        mViewPager = (ViewPager) findViewById(R.id.pager);
        listViewSet();

        prevArrow = (RelativeLayout) findViewById(R.id.backArrow);
        nextArrow = (RelativeLayout) findViewById(R.id.forwardArrow);

        backButton = (RelativeLayout) findViewById(R.id.backButton);

        saveButton = (RelativeLayout) findViewById(R.id.saveButtonLay);
        shareButton = (RelativeLayout) findViewById(R.id.shareButtonLay);
        examineButton = (RelativeLayout) findViewById(R.id.examineButtonLay);
        titleText = (TextView) findViewById(R.id.titleOfProject);
        // The passed title stays until the first page change, because the start page is set in
        // listViewSet before any page listener exists.
        titleText.setText(name);

        onClickFunctionHandler();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // requestCode is not checked and only the first grant is read. An empty result, as when
        // the request is cancelled, shows the share error alert.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
            System.out.println("Permission granted");

            currentPosition = mViewPager.getCurrentItem();

            ProjectData currentData = gridViewDatasCategoried.get(currentPosition);
            StaticFunctions.shareItem(this, currentData.gridImg, currentData.id, currentData.name, "project");
        } else {
            StaticFunctions.alertFunction(this, getString(R.string.share_error_title), getString(R.string.share_error_message), getString(R.string.ok_ttl));
        }
    }

    public void onClickFunctionHandler(){

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                currentPosition = mViewPager.getCurrentItem();
                ProjectData currentData = gridViewDatasCategoried.get(currentPosition);
                StaticFunctions.saveItem(InspireDetailActivity.this, currentData.id, "project");
            }
        });

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // When this returns false, nothing is shared here. Sharing then happens only in
                // onRequestPermissionsResult, and only if a granted result arrives.
                boolean sharePermission = StaticFunctions.askForStoragePermission(InspireDetailActivity.this);
                System.out.println("Permission granted: " + sharePermission);
                if(sharePermission == true) {

                    currentPosition = mViewPager.getCurrentItem();

                    ProjectData currentData = gridViewDatasCategoried.get(currentPosition);
                    StaticFunctions.shareItem(InspireDetailActivity.this, currentData.gridImg, currentData.id, currentData.name, "project");
                }
            }
        });

        examineButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                currentPosition = mViewPager.getCurrentItem();
                ProjectData currentData = gridViewDatasCategoried.get(currentPosition);
                Intent intent = new Intent(InspireDetailActivity.this, ProjectDetailActivity.class);
                intent.putExtra("projectId", currentData.id);
                intent.putExtra("whoCalls", "InsSel");
                startActivity(intent);
            }
        });

        prevArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                currentPosition = mViewPager.getCurrentItem();
                // On the first page the tap does nothing; on any other page the pager animates one
                // page back.
                if (currentPosition != 0)
                    mViewPager.setCurrentItem(currentPosition - 1, true);
            }
        });

        nextArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                currentPosition = mViewPager.getCurrentItem();
                // The last index is size() - 1. For a list of 5 items, the tap does nothing on
                // page 4 and otherwise moves one page forward.
                if (currentPosition != gridViewDatasCategoried.size() - 1)
                    mViewPager.setCurrentItem(currentPosition + 1, true);
            }
        });

        // Only page selection is handled. Setting this listener replaces any earlier one set the
        // same way.
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {

            }
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                // Arrow taps also reach this method, because setCurrentItem to a different page
                // fires onPageSelected. The title therefore tracks the shown project whether the
                // user swipes or taps.
                ProjectData currentData = gridViewDatasCategoried.get(position);
                titleText.setText(currentData.name);

            }
        });
    }

    public void listViewSet(){
       // The adapter shares this list object, so a pager position maps to the same item the button
       // handlers read.
       mCustomPagerAdapter = new CustomInspirePagerAdapter(this, gridViewDatasCategoried, width, height);
       mViewPager.setAdapter(mCustomPagerAdapter);
        // Moves to the requested start index before the pages are shown. No page listener is
        // attached yet, so this move does not change the title.
        mViewPager.setCurrentItem(posOfPager);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Passing zero for both animations turns off the activity transition when leaving this
        // screen.
        overridePendingTransition(0, 0);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Passing zero here also turns off the transition when this screen comes back into view.
        overridePendingTransition(0, 0);

    }
}
