/*
 * Shows a side drawer of filter groups built from JSON strings handed over in the launching
 * intent, and writes the user's choice back into static selection fields of the calling screen
 * named by whoCalls. onCreate parses each non-empty string into a depth-0 FilterData group that
 * holds depth-1 entries. An entry starts active when it matches a passed selected id or is already
 * in the caller's static lists. addFilterView then renders the whole tree into one flat
 * LinearLayout with the entries hidden. Tapping a group shows or hides its entries; tapping an
 * entry toggles it in the caller's state, raises that caller's isChanged and isDrawerClosed flags
 * and closes the drawer.
 */
package it.galmeza.cosalindo.drawers;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import it.galmeza.cosalindo.R;
import it.galmeza.cosalindo.StaticFunctions;
import it.galmeza.cosalindo.activity.BaseActivity;
import it.galmeza.cosalindo.models.CategoryData;
import it.galmeza.cosalindo.models.FilterData;
import it.galmeza.cosalindo.tab.inspire.InspireActivity;
import it.galmeza.cosalindo.tab.profind.ProFindActivity;
import it.galmeza.cosalindo.tab.shop.ShopActivity;
import it.galmeza.cosalindo.tab.shop.ShopDetailActivity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The layout holds the drawer panel, a view whose click closes the drawer, and the list container
 * that receives every filter row.
 */
public class NewFilterDrawerActivity extends BaseActivity {

    /**
     * Raw JSON strings read from the intent extras; each is null when its extra is absent, and a
     * null or empty string adds no group. whoCalls picks which caller's static selection state the
     * click handlers and clearFilter update.
     */
    String filterData, brandFilterData, proFilterData, cityFilterData, whoCalls, priceRangeFilterData;
    /**
     * Ids preselected by the caller; they default to 0 when the extra is missing, and 0 is also
     * the value written back to mean no brand or no price range.
     */
    int selectedCity, selectedBrand,selectedPriceRange;

    /**
     * Top-level groups in display order; each group owns its entries through its children list,
     * and this list is what gets rendered.
     */
    ArrayList<FilterData> filterDataList;
    /**
     * Synthetic ids for the groups built here. Entries of these groups carry the id as parentId,
     * which is how the expand handlers find them and how an entry click tells brands and price
     * ranges apart from the rest.
     */
    static final int BRANDFILTER_ID = 6666;
    /**
     * Parent id given only to entries built by setFilterData.
     */
    static final int STYLEFILTER_ID = 7777;
    static final int PROFILTER_ID = 8888;
    static final int CITYFILTER_ID = 9999;
    static final int PRICERANGEFILTER_ID =11111;

    /**
     * Horizontal touch positions recorded on ACTION_DOWN and ACTION_UP to detect a swipe.
     */
    private float x1, x2;
    /**
     * Minimum horizontal travel, in pixels as reported by MotionEvent.getX, for a swipe to close
     * the drawer.
     */
    static final int MIN_DISTANCE = 150;
    /**
     * Set when a tapped entry's id is found in, and removed from, a caller's selection list; the
     * add step that follows runs only while this is false.
     */
    boolean isSameItem = false;

    @BindView(R.id.rl_drawer) RelativeLayout rl_drawer;
    @BindView(R.id.rl_hide_drawer) RelativeLayout rl_hide_drawer;
    @BindView(R.id.ll_filter_list) LinearLayout ll_filter_list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_filter_drawer);
        ButterKnife.bind(this);

        // The drawer panel and the view that closes it on click both get their widths from
        // StaticFunctions relative to the screen.
        StaticFunctions.setLayoutWidthAccordingToScreen(this, rl_drawer, 1);
        StaticFunctions.setLayoutWidthAccordingToScreen(this, rl_hide_drawer, 2);

        // Extras are read only when the intent has any; otherwise every string stays null, no
        // group is built and the list renders empty.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            selectedBrand = getIntent().getIntExtra("selectedBrandFilterData", 0);
            brandFilterData = getIntent().getStringExtra("brandFilterData");
            filterData = getIntent().getStringExtra("filterData");
            proFilterData = getIntent().getStringExtra("proFilterData");
            cityFilterData = getIntent().getStringExtra("cityFilterData");
            selectedCity = getIntent().getIntExtra("selectedCityFilterData", 0);
            selectedPriceRange = getIntent().getIntExtra("selectedPriceRangeFilterData", 0);
            priceRangeFilterData = getIntent().getStringExtra("priceRangeFilterData");
            whoCalls = extras.getString("whoCalls");
        }

        filterDataList = new ArrayList<>();


        // Each group is appended to filterDataList as its string is checked, so the order of these
        // checks is the order the groups appear: brands, groups parsed from filterData, pros,
        // cities, then price ranges.
        if (brandFilterData!=null && !brandFilterData.equals("")) {
            setBrandFilterView();
        }

        if (filterData!=null && !filterData.equals("")) {
            setFilterView();
        }

        if (proFilterData!=null && !proFilterData.equals("")) {
            setProFilterView();
        }

        if (cityFilterData!=null && !cityFilterData.equals("")) {
            setCityFilterView();
        }

        if (priceRangeFilterData!=null && !priceRangeFilterData.equals("")) {
            setPriceRangeFilterView();
        }


        // Rendering happens once, after every group has been built; no other code here rebuilds
        // the rows, and every entry click closes the drawer instead.
        setFilterView(filterDataList, ll_filter_list);


    }

    /**
     * Builds the brands group with a fixed id, parent 0, and count -1 so that no number is shown.
     * If the JSON fails to parse, the group is still added, with no entries.
     */
    public void setBrandFilterView() {
        ArrayList<FilterData> brandFilterChild = new ArrayList<>();
        FilterData brandFilter = new FilterData();
        brandFilter.setId(BRANDFILTER_ID);
        brandFilter.setDepth(0);
        brandFilter.setName(getResources().getString(R.string.filter_brands));
        brandFilter.setParentId(0);
        brandFilter.setCount(-1);
        try {
            JSONObject filterObject = new JSONObject(brandFilterData);
            // setBrandFilterData appends to the list it is given and returns that same list.
            brandFilterChild = setBrandFilterData(brandFilterChild, filterObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        brandFilter.setChildrenList(brandFilterChild);
        filterDataList.add(brandFilter);
    }

    /**
     * Unlike the other strings, filterData can yield several groups. Parents are created first so
     * that setFilterChildData has groups to attach each entry to. A parse failure of the whole
     * string leaves filterDataList unchanged.
     */
    public void setFilterView() {
        try {
            JSONObject filterObject = new JSONObject(filterData);
            setFilterParentData(filterDataList, filterObject);
            setFilterChildData(filterDataList, filterObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same shape as the brands group but under PROFILTER_ID; which entries start active comes from
     * InspireActivity.allPRO rather than from a passed id.
     */
    public void setProFilterView() {
        ArrayList<FilterData> proFilterChild = new ArrayList<>();
        FilterData proFilter = new FilterData();
        proFilter.setId(PROFILTER_ID);
        proFilter.setDepth(0);
        proFilter.setName(getResources().getString(R.string.filter_pros));
        proFilter.setParentId(0);
        proFilter.setCount(-1);

        try {
            JSONObject filterObject = new JSONObject(proFilterData);
            proFilterChild = setProFilterData(proFilterChild, filterObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        proFilter.setChildrenList(proFilterChild);
        filterDataList.add(proFilter);
    }

    /**
     * Cities arrive as a JSON array rather than as an object keyed by index, so a different parser
     * is used; entries whose count is zero are left out.
     */
    public void setCityFilterView() {
        ArrayList<FilterData> cityFilterChild = new ArrayList<>();
        FilterData cityFilter = new FilterData();
        cityFilter.setId(CITYFILTER_ID);
        cityFilter.setDepth(0);
        cityFilter.setName(getResources().getString(R.string.filter_cities));
        cityFilter.setParentId(0);
        cityFilter.setCount(-1);

        try {
            JSONArray filterArray = new JSONArray(cityFilterData);
            cityFilterChild = setCityFilterData(cityFilterChild, filterArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        cityFilter.setChildrenList(cityFilterChild);
        filterDataList.add(cityFilter);
    }

    /**
     * Price ranges also arrive as a JSON array; the entry whose id matches selectedPriceRange is
     * marked active.
     */
    public void setPriceRangeFilterView() {

        ArrayList<FilterData> priceRangeFilterChild = new ArrayList<>();
        FilterData priceRangeFilter = new FilterData();
        priceRangeFilter.setId(PRICERANGEFILTER_ID);
        priceRangeFilter.setDepth(0);
        priceRangeFilter.setName(getResources().getString(R.string.filter_pricerange));
        priceRangeFilter.setParentId(0);
        priceRangeFilter.setCount(-1);

        try {
            JSONArray filterArray = new JSONArray(priceRangeFilterData);
            priceRangeFilterChild = setPriceRangeFilterData(priceRangeFilterChild, filterArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        priceRangeFilter.setChildrenList(priceRangeFilterChild);
        filterDataList.add(priceRangeFilter);


    }

    /**
     * Walks the object's keys "0", "1", "2" and so on, stopping at the first index that is missing
     * or JSON null, so keys after a gap are never read. For keys "0", "1" and "3", only the first
     * two are used. Each entry contributes its "fg" id and name as a depth-0 group with count -1.
     */
    public void setFilterParentData(ArrayList<FilterData> filterDataArrayList, JSONObject filterObject) {

        for (int i = 0; true; i++) {
            if (!filterObject.isNull(String.valueOf(i))) {

                try {
                    JSONObject filter = filterObject.getJSONObject(String.valueOf(i));

                    FilterData fd = new FilterData();

                    fd.setId(filter.getJSONObject("fg").getInt("id"));

                    fd.setName(filter.getJSONObject("fg").getString("name"));
                    fd.setCount(-1);
                    fd.setParentId(0); // because list's parent filterdata
                    fd.setDepth(0);
                    if (filterDataArrayList.size() == 0) {
                        filterDataArrayList.add(fd);
                    } else {
                        // The duplicate check keeps one group per id. Two entries whose "fg" id is
                        // 12 yield a single group 12, which later receives both of their entries.
                        boolean isFound = false;
                        for (int j = 0; j < filterDataArrayList.size(); j++) {
                            if (filterDataArrayList.get(j).getId() == fd.getId()) {
                                isFound = true;
                            }
                        }
                        if (!isFound) {
                            filterDataArrayList.add(fd);
                        }
                    }


                } catch (JSONException e) {
                    // A malformed entry is logged and skipped, and the loop moves on to the next
                    // index.
                    e.printStackTrace();
                }
            } else {
                break;
            }
        }
    }

    /**
     * Second pass over the same keyed object. Each entry becomes a depth-1 FilterData with its "f"
     * id and name, the count from the object under key "0", and the "fg" id as parentId. It is
     * appended to the children of the first group whose id equals that parentId; if no group
     * matches, the entry is dropped.
     */
    public void setFilterChildData(ArrayList<FilterData> parentFilterDataArrayList, JSONObject filterObject) {

        for (int i = 0; true; i++) {
            if (!filterObject.isNull(String.valueOf(i))) {

                try {
                    JSONObject filter = filterObject.getJSONObject(String.valueOf(i));
                    FilterData fd = new FilterData();
                    fd.setId(filter.getJSONObject("f").getInt("id"));

                    fd.setName(filter.getJSONObject("f").getString("name"));
                    fd.setParentId(filter.getJSONObject("fg").getInt("id")); // because list's parent filterdata
                    fd.setCount(filter.getJSONObject("0").getInt("cnt"));
                    fd.setDepth(1);

                    // For the Inspire caller, an entry starts active when its id is already in
                    // InspireActivity.allFF, so entries already chosen there show as selected.
                    if (whoCalls.equals("InspireActivity") && InspireActivity.allFF != null && InspireActivity.allFF.size() > 0) {
                        for (int j = 0; j < InspireActivity.allFF.size(); j++) {
                            if (InspireActivity.allFF.get(j).getId() == fd.getId()) {
                                Log.d("Cosalindo", "ACTIVE -> " + fd.getName());
                                fd.setActive(true);
                                break;
                            }
                        }
                    }

                    for (int j = 0; j < parentFilterDataArrayList.size(); j++) {
                        if (parentFilterDataArrayList.get(j).getId() == fd.getParentId()) {
                            // Children lists are created lazily here, because the groups from
                            // setFilterParentData are built without one.
                            if (parentFilterDataArrayList.get(j).getChildrenList() == null) {
                                parentFilterDataArrayList.get(j).setChildrenList(new ArrayList<FilterData>());
                            }
                            parentFilterDataArrayList.get(j).getChildrenList().add(fd);
                            break;
                        }
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                break;
            }
        }
    }

    /**
     * Reads the same keyed-object shape as the other parsers but puts every entry under
     * STYLEFILTER_ID without marking any of them active; it returns the list it was given after
     * appending to it.
     */
    public ArrayList<FilterData> setFilterData(ArrayList<FilterData> filterDataArrayList, JSONObject filterObject) {

        for (int i = 0; true; i++) {

            if (!filterObject.isNull(String.valueOf(i))) {

                try {
                    JSONObject filter = filterObject.getJSONObject(String.valueOf(i));
                    FilterData fd = new FilterData();

                    fd.setId(filter.getJSONObject("f").getInt("id"));
                    fd.setName(filter.getJSONObject("f").getString("name"));
                    fd.setCount(filter.getJSONObject("0").getInt("cnt"));
                    fd.setParentId(STYLEFILTER_ID); // because list's parent
                    fd.setDepth(1);

                    filterDataArrayList.add(fd);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                break;
            }
        }

        return filterDataArrayList;
    }

    /**
     * Entries are read from "pros" under each index and all hang under PROFILTER_ID; the stop rule
     * and per-entry error handling match setFilterParentData.
     */
    public ArrayList<FilterData> setProFilterData(ArrayList<FilterData> filterDataArrayList, JSONObject filterObject) {

        for (int i = 0; true; i++) {

            if (!filterObject.isNull(String.valueOf(i))) {

                try {
                    JSONObject filter = filterObject.getJSONObject(String.valueOf(i));
                    FilterData fd = new FilterData();

                    fd.setId(filter.getJSONObject("pros").getInt("id"));
                    fd.setName(filter.getJSONObject("pros").getString("name"));
                    fd.setCount(filter.getJSONObject("0").getInt("cnt"));
                    fd.setParentId(PROFILTER_ID);
                    fd.setDepth(1);

                    // Activity is taken only from InspireActivity.allPRO; for any other caller,
                    // every pro entry starts inactive.
                    if (whoCalls.equals("InspireActivity") && InspireActivity.allPRO != null && InspireActivity.allPRO.size() > 0) {
                        for (int j = 0; j < InspireActivity.allPRO.size(); j++) {
                            if (InspireActivity.allPRO.get(j).getId() == fd.getId()) {
                                fd.setActive(true);
                                break;
                            }
                        }

                    }

                    filterDataArrayList.add(fd);


                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                break;
            }
        }

        return filterDataArrayList;
    }

    /**
     * Brand entries come from "b" under each index. The entry whose id equals selectedBrand starts
     * active, so with the default of 0 none does unless an entry has id 0.
     */
    public ArrayList<FilterData> setBrandFilterData(ArrayList<FilterData> filterDataArrayList, JSONObject filterObject) {

        for (int i = 0; true; i++) {

            if (!filterObject.isNull(String.valueOf(i))) {

                try {
                    JSONObject filter = filterObject.getJSONObject(String.valueOf(i));
                    FilterData fd = new FilterData();

                    fd.setId(filter.getJSONObject("b").getInt("id"));
                    if (fd.getId() == selectedBrand) {
                        fd.setActive(true);
                    }

                    fd.setName(filter.getJSONObject("b").getString("name"));
                    fd.setCount(filter.getJSONObject("0").getInt("cnt"));
                    fd.setParentId(BRANDFILTER_ID);
                    fd.setDepth(1);

                    filterDataArrayList.add(fd);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                break;
            }
        }

        return filterDataArrayList;
    }

    /**
     * Iterates by array position instead of probing keys, so every element of the array is read.
     */
    public ArrayList<FilterData> setCityFilterData(ArrayList<FilterData> filterDataArrayList, JSONArray filterArray) {

        for (int i = 0; i < filterArray.length(); i++) {

            try {
                JSONObject filter = filterArray.getJSONObject(i);
                FilterData fd = new FilterData();

                fd.setId(filter.getJSONObject("c").getInt("id"));
                fd.setName(filter.getJSONObject("c").getString("name"));

                // optInt with a default of 0 makes a missing or non-numeric "count" read as 0. The
                // object under "0" must itself exist, or getJSONObject throws and the entry is
                // skipped.
                fd.setCount(filter.getJSONObject("0").optInt("count", 0));

                fd.setParentId(CITYFILTER_ID);
                if (fd.getId() == selectedCity) {
                    fd.setActive(true);
                }
                fd.setDepth(1);
                // Only cities with a positive count are listed. A count of 0, or a missing count,
                // hides the city even when it is the selected one.
                if (filter.getJSONObject("0").optInt("count", 0) > 0) {
                    filterDataArrayList.add(fd);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        return filterDataArrayList;
    }

    public ArrayList<FilterData> setPriceRangeFilterData(ArrayList<FilterData> filterDataArrayList, JSONArray filterArray) {
        for (int i = 0; i < filterArray.length(); i++) {

            try {
                JSONObject filter = filterArray.getJSONObject(i);
                FilterData fd = new FilterData();

                fd.setId(filter.getJSONObject("pr").getInt("id"));
                if(selectedPriceRange == fd.getId()){
                    fd.setActive(true);
                }
                // The label joins the "bas" and "bit" strings with " - "; for example, "10" and
                // "50" give "10 - 50".
                fd.setName(filter.getJSONObject("pr").getString("bas") + " - " + filter.getJSONObject("pr").getString("bit"));

                // Unlike the other parsers, the count is read from "cnt" on the entry itself
                // rather than from a nested "0" object, and no entry is filtered out for a zero
                // count.
                fd.setCount(filter.getInt("cnt"));
                fd.setParentId(PRICERANGEFILTER_ID);
                fd.setDepth(1);

                filterDataArrayList.add(fd);


            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        return filterDataArrayList;
    }


    /**
     * Clears the container first so rendering starts from an empty list, then adds the rows
     * recursively.
     */
    public void setFilterView(final ArrayList<FilterData> filterDataArrayList, LinearLayout ll_parent_view) {
        ll_parent_view.removeAllViews();
        addFilterView(filterDataArrayList, ll_parent_view);
    }

    /**
     * Adds one row per FilterData, depth-first: a group's row is followed right away by the rows
     * of its children, so the flat container reads group, its entries, next group, and so on. Each
     * row carries its FilterData as its tag, which both click handlers rely on to find the rows
     * whose parentId matches.
     */
    public void addFilterView(final ArrayList<FilterData> filterDataList, final LinearLayout ll_parent_view) {
        if (getApplicationContext() != null) {
            for (FilterData filterData : filterDataList) {
                View filterView = View.inflate(this, R.layout.item_filter_drawer, null);
                RelativeLayout rl_filter_layout = (RelativeLayout) filterView.findViewById(R.id.rl_filter_layout);
                final TextView tv_filter_title = (TextView) filterView.findViewById(R.id.tv_filter_title);
                final TextView tv_filter_number = (TextView) filterView.findViewById(R.id.tv_filter_number);
                final ImageView iv_filter_expand = (ImageView) filterView.findViewById(R.id.iv_filter_expand);
                final ImageView iv_filter_active = (ImageView) filterView.findViewById(R.id.iv_filter_active);

                // Only depth-0 rows start visible; entries stay hidden until their group is
                // expanded.
                if (filterData.getDepth() != 0) {
                    filterView.setVisibility(View.GONE);
                }

                // Active entries are drawn in orange with the active image shown.
                if (filterData.isActive()) {
                    tv_filter_number.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.orange));
                    tv_filter_title.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.orange));
                    iv_filter_active.setVisibility(View.VISIBLE);
                }

                // Rows with no children get no expand arrow.
                if (filterData.getChildrenList() == null || filterData.getChildrenList().size() == 0) {
                    iv_filter_expand.setVisibility(View.GONE);
                }

                // The typeface is loaded from assets for every row. Depth 0 keeps the layout's own
                // typeface and only changes the background, while the parsers here create only
                // depths 0 and 1.
                Typeface tf = Typeface.createFromAsset(getApplicationContext().getAssets(), "font/AvenirNextLTPro-Regular.otf");
                switch (filterData.getDepth()) {
                    case 0:
                        rl_filter_layout.setBackgroundColor(Color.rgb(210, 210, 210));
                        break;
                    case 1:
                        tv_filter_title.setTypeface(tf, Typeface.NORMAL);
                        tv_filter_number.setTypeface(tf, Typeface.NORMAL);
                        rl_filter_layout.setBackgroundColor(Color.rgb(245, 245, 245));
                        break;
                    case 2:
                        tv_filter_title.setTypeface(tf, Typeface.NORMAL);
                        tv_filter_number.setTypeface(tf, Typeface.NORMAL);
                        rl_filter_layout.setBackgroundColor(Color.rgb(235, 235, 235));
                        break;
                    case 3:
                        tv_filter_title.setTypeface(tf, Typeface.NORMAL);
                        tv_filter_number.setTypeface(tf, Typeface.NORMAL);
                        rl_filter_layout.setBackgroundColor(Color.rgb(225, 225, 225));
                        break;
                    default:
                        tv_filter_title.setTypeface(tf, Typeface.NORMAL);
                        tv_filter_number.setTypeface(tf, Typeface.NORMAL);
                        rl_filter_layout.setBackgroundColor(Color.rgb(255, 255, 255));
                        break;
                }

                tv_filter_title.setText(String.valueOf(filterData.getName()));
                tv_filter_number.setText(String.valueOf("(" + filterData.getCount() + ")"));
                // A count of -1 marks a group header and hides the number; entries show their
                // count in parentheses, for example (7).
                if (filterData.getCount() == -1) {
                    tv_filter_number.setVisibility(View.GONE);
                }

                iv_filter_expand.setTag(filterData);
                // The arrow toggles every row in ll_filter_list whose parentId equals this row's
                // id. The arrow image follows the last row toggled; because a group's entries
                // start hidden together and are always flipped together, the image matches all of
                // them.
                iv_filter_expand.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        iv_filter_expand.setEnabled(false);

                        FilterData filterData = (FilterData) v.getTag();
                        for (int i = 0; i < ll_filter_list.getChildCount(); i++) {
                            // Every row has its FilterData tag set before it is added to the
                            // container, so each child found here yields one.
                            FilterData childFilterData = (FilterData) ll_filter_list.getChildAt(i).getTag();

                            if (filterData.getId() == childFilterData.getParentId()) {
                                if (ll_filter_list.getChildAt(i).getVisibility() == View.VISIBLE) {
                                    ll_filter_list.getChildAt(i).setVisibility(View.GONE);
                                    iv_filter_expand.setImageResource(R.drawable.arrow_right_black);
                                } else {
                                    ll_filter_list.getChildAt(i).setVisibility(View.VISIBLE);
                                    iv_filter_expand.setImageResource(R.drawable.arrow_down_black);
                                }
                            }

                        }

                        iv_filter_expand.setEnabled(true);

                    }
                });


                filterView.setTag(filterData);
                // A tap on a group row does the same as its arrow; a tap on an entry updates the
                // caller's selection and closes the drawer.
                filterView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        FilterData filterData = (FilterData) v.getTag();

                        if(filterData.getDepth()==0){
                            iv_filter_expand.setEnabled(false);
                            for (int i = 0; i < ll_filter_list.getChildCount(); i++) {
                                FilterData childFilterData = (FilterData) ll_filter_list.getChildAt(i).getTag();

                                if (filterData.getId() == childFilterData.getParentId()) {
                                    if (ll_filter_list.getChildAt(i).getVisibility() == View.VISIBLE) {
                                        ll_filter_list.getChildAt(i).setVisibility(View.GONE);
                                        iv_filter_expand.setImageResource(R.drawable.arrow_right_black);
                                    } else {
                                        ll_filter_list.getChildAt(i).setVisibility(View.VISIBLE);
                                        iv_filter_expand.setImageResource(R.drawable.arrow_down_black);
                                    }
                                }
                            }
                            iv_filter_expand.setEnabled(true);
                        } else{
                            // For Inspire, pro entries toggle in allPRO and all other entries
                            // toggle in allFF, so several filters of each kind can be selected at
                            // once.
                            if (whoCalls.equals("InspireActivity")) {

                                if (filterData.getParentId() == PROFILTER_ID) {
                                    for (int i = 0; i < InspireActivity.allPRO.size(); i++) {
                                        CategoryData selected = InspireActivity.allPRO.get(i);
                                        if (filterData.getId() == selected.id) {
                                            //mİstese listeden çıkar
                                            InspireActivity.allPRO.remove(i);
                                            isSameItem = true;
                                            break;
                                        }
                                    }

                                    if (!isSameItem) {
                                        // mİstese listeye ekle
                                        InspireActivity.allPRO.add(new CategoryData(filterData.getId(), filterData.getName()));
                                    }
                                } else {
                                    for (int i = 0; i < InspireActivity.allFF.size(); i++) {
                                        CategoryData selected = InspireActivity.allFF.get(i);
                                        if (filterData.getId() == selected.id) {
                                            //mİstese listeden çıkar
                                            InspireActivity.allFF.remove(i);
                                            isSameItem = true;
                                            break;
                                        }
                                    }

                                    if (!isSameItem) {
                                        // mİstese listeye ekle
                                        InspireActivity.allFF.add(new CategoryData(filterData.getId(), filterData.getName()));
                                    }
                                }

                                // The caller's isChanged and isDrawerClosed flags are raised for
                                // it to read; the drawer itself closes through onBackPressed
                                // below.
                                InspireActivity.isChanged = true;
                                InspireActivity.isDrawerClosed = true;
                            } else if (whoCalls.equals("ProFindActivity")) {
                                // ProFindActivity keeps a single choice. Tapping the selected
                                // entry removes it, while tapping another entry clears allFF
                                // before adding that entry, replacing whatever was there.
                                for (int i = 0; i < ProFindActivity.allFF.size(); i++) {
                                    CategoryData selected = ProFindActivity.allFF.get(i);
                                    if (filterData.getId() == selected.id) {
                                        //mİstese listeden çıkar
                                        ProFindActivity.allFF.remove(i);
                                        isSameItem = true;
                                        break;
                                    }
                                }

                                if (!isSameItem) {
                                    ProFindActivity.allFF.clear();
                                    ProFindActivity.allFF.add(new CategoryData(filterData.getId(), filterData.getName()));
                                }

                                ProFindActivity.isChanged = true;
                                ProFindActivity.isDrawerClosed = true;
                            } else if (whoCalls.equals("ShopActivity")) {
                                // Brand and price range are single ints: tapping the current one
                                // resets it to 0, and tapping another replaces it. For example,
                                // with selectedBrand 5, tapping brand 5 sets 0 and tapping brand 8
                                // sets 8.
                                if(filterData.getParentId()== BRANDFILTER_ID){
                                    if(filterData.getId() == ShopActivity.selectedBrand){
                                        ShopActivity.selectedBrand=0;
                                    } else{
                                        ShopActivity.selectedBrand=filterData.getId();
                                    }
                                } else if(filterData.getParentId()== PRICERANGEFILTER_ID){
                                    if(filterData.getId() == ShopActivity.selectedPriceRange){
                                        ShopActivity.selectedPriceRange=0;
                                    } else{
                                        ShopActivity.selectedPriceRange=filterData.getId();
                                    }
                                }else {
                                    // Any other Shop entry toggles in ShopActivity.allFF, so
                                    // several can be selected at once.
                                    for (int i = 0; i < ShopActivity.allFF.size(); i++) {
                                        CategoryData selected = ShopActivity.allFF.get(i);
                                        if (filterData.getId() == selected.id) {
                                            //mİstese listeden çıkar
                                            ShopActivity.allFF.remove(i);
                                            isSameItem = true;
                                            break;
                                        }
                                    }

                                    if (!isSameItem) {
                                        ShopActivity.allFF.add(new CategoryData(filterData.getId(), filterData.getName()));
                                    }
                                }

                                ShopActivity.isChanged = true;
                                ShopActivity.isDrawerClosed = true;

                            } else if (whoCalls.equals("ShopDetailActivity")) {
                                // Same single-value toggles for brand and price range, and the
                                // same list toggle for the rest, as the Shop branch, applied to
                                // ShopDetailActivity's fields.
                                if(filterData.getParentId()== BRANDFILTER_ID){
                                    if(filterData.getId() == ShopDetailActivity.selectedBrand){
                                        ShopDetailActivity.selectedBrand=0;
                                    } else{
                                        ShopDetailActivity.selectedBrand=filterData.getId();
                                    }
                                } else if(filterData.getParentId()== PRICERANGEFILTER_ID){
                                    if(filterData.getId() == ShopDetailActivity.selectedPriceRange){
                                        ShopDetailActivity.selectedPriceRange=0;
                                    } else{
                                        ShopDetailActivity.selectedPriceRange=filterData.getId();
                                    }
                                }else {
                                    for (int i = 0; i < ShopDetailActivity.allFF.size(); i++) {
                                        CategoryData selected = ShopDetailActivity.allFF.get(i);
                                        if (filterData.getId() == selected.id) {
                                            //mİstese listeden çıkar
                                            ShopDetailActivity.allFF.remove(i);
                                            isSameItem = true;
                                            break;
                                        }
                                    }
                                    if (!isSameItem) {
                                        ShopDetailActivity.allFF.add(new CategoryData(filterData.getId(), filterData.getName()));
                                    }
                                }

                                ShopDetailActivity.isChanged = true;
                                ShopDetailActivity.isDrawerClosed = true;

                            }


                            // Every entry tap ends here and closes the drawer, whichever caller
                            // branch ran.
                            onBackPressed();
                        }




                    }
                });

                ll_parent_view.addView(filterView);
                // Recursing right after adding the parent row is what keeps each group's entries
                // directly below it in the flat list.
                if (filterData.getChildrenList() != null) {
                    addFilterView(filterData.getChildrenList(), ll_parent_view);
                }
            }
        }

    }


    /**
     * Bound to the clear control. It empties the calling screen's selection lists, resets a
     * single-valued brand and price range to 0, raises the same change flags as an entry tap, then
     * closes the drawer.
     */
    @OnClick(R.id.tv_filter_clear)
    public void clearFilter() {
        if (whoCalls.equals("InspireActivity")) {
            InspireActivity.allFF.clear();
            InspireActivity.allPRO.clear();
            InspireActivity.isChanged = true;
            InspireActivity.isDrawerClosed = true;
        } else if (whoCalls.equals("ProFindActivity")) {
            ProFindActivity.allFF.clear();
            ProFindActivity.isChanged = true;
            ProFindActivity.isDrawerClosed = true;
        } else if (whoCalls.equals("ShopActivity")) {
            ShopActivity.selectedBrand = 0;
            ShopActivity.selectedPriceRange = 0;
            ShopActivity.allFF.clear();
            ShopActivity.isChanged = true;
            ShopActivity.isDrawerClosed = true;
        } else if (whoCalls.equals("ShopDetailActivity")) {
            ShopDetailActivity.selectedBrand = 0;
            ShopDetailActivity.selectedPriceRange = 0;
            ShopDetailActivity.allFF.clear();
            ShopDetailActivity.isChanged = true;
            ShopDetailActivity.isDrawerClosed = true;
        }

        onBackPressed();
    }

    /**
     * Swipe detection over touches that no child view consumed: a rightward move of more than 150
     * pixels between down and up closes the drawer. For example, down at 100 and up at 300 gives a
     * deltaX of 200 and closes; up at 200 gives 100 and does not; leftward swipes never close.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                x1 = event.getX();
                break;
            }
            case MotionEvent.ACTION_UP: {
                x2 = event.getX();
                float deltaX = x2 - x1;
                // a long enough swipe to the right closes the drawer
                if (Math.abs(deltaX) > MIN_DISTANCE) {
                    if (x2 > x1) {
                        onBackPressed();
                    }
                }
                break;
            }
        }
        return super.onTouchEvent(event);
    }


    /**
     * The same slide transition is applied on pause and on resume as well as on the back press.
     */
    @Override
    public void onPause() {
        super.onPause();
        overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_right);
    }

    @Override
    public void onResume() {
        super.onResume();
        overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_right);
    }

    /**
     * Also bound as the click handler of rl_hide_drawer, so tapping that view closes the drawer
     * with the same slide animation as the back key and every other close path in this class.
     */
    @OnClick(R.id.rl_hide_drawer)
    @Override public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_right);
    }
}
