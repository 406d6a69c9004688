/*
 * Shows a side drawer that lists a category tree received as a JSON string from the screen that
 * opened it, and sends the picked category back to that screen. onCreate reads the extras and
 * picks one of two parsers by caller. The parser builds a tree of CategoryData nodes and hands it
 * to setCategoryView, which lays the whole tree out as one flat, depth-first list of rows; only
 * rows with parent_id 0 start visible, and the arrows open or close children. A row tap or the
 * "all" action writes static fields on the caller named by whoCalls, then closes the drawer
 * through onBackPressed.
 */
package it.galmeza.cosalindo.drawers;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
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
import it.galmeza.cosalindo.tab.inspire.InspireActivity;
import it.galmeza.cosalindo.tab.profind.ProFindActivity;
import it.galmeza.cosalindo.tab.shop.ShopActivity;
import it.galmeza.cosalindo.tab.shop.ShopDetailActivity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class NewCategoryDrawerActivity extends BaseActivity {
    @BindView(R.id.rl_drawer) RelativeLayout rl_drawer;
    @BindView(R.id.rl_hide_drawer) RelativeLayout rl_hide_drawer;
    @BindView(R.id.ll_category_list) LinearLayout ll_category_list;
    /**
     * Holds only the root nodes, with deeper levels nested in their children lists; each parse
     * call replaces it.
     */
    ArrayList<CategoryData> categoryDataList;
    /**
     * The calling screen's class name, compared by string in onCreate, in the row click handler
     * and in clearCategories to choose a JSON shape and which static fields to write.
     */
    String whoCalls;
    /**
     * The id of the row shown in orange; in the Shop branches, tapping this same id again resets
     * the selection to 0.
     */
    int selectedCategoryId;
    String categoryTree;
    /**
     * x1 is set on ACTION_DOWN and x2 on ACTION_UP, in the pixel units MotionEvent.getX returns.
     */
    private float x1;
    private float x2;
    static final int MIN_DISTANCE = 150;
    /**
     * Set when the tapped category was found in allCF and removed from it; while it is false,
     * allCF is replaced with the tapped category alone.
     */
    boolean isSameItem=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_category_drawer);
        ButterKnife.bind(this);

        StaticFunctions.setLayoutWidthAccordingToScreen(this, rl_drawer, 1);
        StaticFunctions.setLayoutWidthAccordingToScreen(this, rl_hide_drawer, 2);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // When an extra is absent, selectedCategoryId stays 0. A caller whose list never loaded
            // passes a null categoryTree, which is read as an empty tree.
            selectedCategoryId = getIntent().getIntExtra("selectedCategoryId", 0);
            categoryTree = extras.getString("categoryTree", "[]");
            whoCalls = extras.getString("whoCalls");
        }

        // ProFindActivity's tree uses a different JSON layout, so it needs its own parser; every
        // other caller uses setCategoryData.
        if (whoCalls.equals("ProFindActivity")) {
            setProCategoryData();
        } else {
            setCategoryData();
        }
    }

    /**
     * Parses nodes shaped like {"c":{"id","name","parent_id"},"0":{"cnt"}} whose children sit
     * under "sub_categories", and tags each node with depth 0 to 3. Children of depth-3 nodes are
     * not read. For example, {"c":{"id":5,"name":"Bath","parent_id":0},"0":{"cnt":12}} with no
     * sub_categories becomes a depth-0 leaf with id 5 and count 12.
     */
    public void setProCategoryData() {
        categoryDataList = new ArrayList<>();
        try {
            JSONArray cTree = new JSONArray(categoryTree);
            for (int i = 0; i < cTree.length(); i++) {
                // isNull is true for both a missing key and a JSON null, so either one makes a
                // leaf. An empty array makes a node with an empty children list instead, and that
                // node shows no expand arrow.
                if (!cTree.getJSONObject(i).isNull("sub_categories")) {
                    ArrayList<CategoryData> firstChildDataList = new ArrayList<>();
                    JSONArray firstChild = cTree.getJSONObject(i).getJSONArray("sub_categories");
                    for (int j = 0; j < firstChild.length(); j++) {
                        if (!firstChild.getJSONObject(j).isNull("sub_categories")) {
                            ArrayList<CategoryData> secondChildDataList = new ArrayList<>();
                            JSONArray secondChild = firstChild.getJSONObject(j).getJSONArray("sub_categories");
                            for (int k = 0; k < secondChild.length(); k++) {
                                if (!secondChild.getJSONObject(k).isNull("sub_categories")) {
                                    ArrayList<CategoryData> thirdChildDataList = new ArrayList<>();
                                    JSONArray thirdChild = secondChild.getJSONObject(k).getJSONArray("sub_categories");
                                    for (int l = 0; l < thirdChild.length(); l++) {
                                        // Depth 3 is the last level read, so these nodes are
                                        // always built without a children list.
                                        thirdChildDataList.add(new CategoryData(thirdChild.getJSONObject(l).getJSONObject("c").getInt("id"), thirdChild.getJSONObject(l).getJSONObject("c").getString("name"), thirdChild.getJSONObject(l).getJSONObject("0").getInt("cnt"), thirdChild.getJSONObject(l).getJSONObject("c").getInt("parent_id"), 3));
                                    }
                                    secondChildDataList.add(new CategoryData(secondChild.getJSONObject(k).getJSONObject("c").getInt("id"), secondChild.getJSONObject(k).getJSONObject("c").getString("name"), secondChild.getJSONObject(k).getJSONObject("0").getInt("cnt"), secondChild.getJSONObject(k).getJSONObject("c").getInt("parent_id"), 2, thirdChildDataList));
                                } else {
                                    secondChildDataList.add(new CategoryData(secondChild.getJSONObject(k).getJSONObject("c").getInt("id"), secondChild.getJSONObject(k).getJSONObject("c").getString("name"), secondChild.getJSONObject(k).getJSONObject("0").getInt("cnt"), secondChild.getJSONObject(k).getJSONObject("c").getInt("parent_id"), 2));
                                }
                            }
                            firstChildDataList.add(new CategoryData(firstChild.getJSONObject(j).getJSONObject("c").getInt("id"), firstChild.getJSONObject(j).getJSONObject("c").getString("name"), firstChild.getJSONObject(j).getJSONObject("0").getInt("cnt"), firstChild.getJSONObject(j).getJSONObject("c").getInt("parent_id"), 1, secondChildDataList));
                        } else {
                            firstChildDataList.add(new CategoryData(firstChild.getJSONObject(j).getJSONObject("c").getInt("id"), firstChild.getJSONObject(j).getJSONObject("c").getString("name"), firstChild.getJSONObject(j).getJSONObject("0").getInt("cnt"), firstChild.getJSONObject(j).getJSONObject("c").getInt("parent_id"), 1));
                        }
                    }
                    // A parent is added only after its whole subtree is built, so a failure inside
                    // the subtree drops the parent as well.
                    categoryDataList.add(new CategoryData(cTree.getJSONObject(i).getJSONObject("c").getInt("id"), cTree.getJSONObject(i).getJSONObject("c").getString("name"), cTree.getJSONObject(i).getJSONObject("0").getInt("cnt"), cTree.getJSONObject(i).getJSONObject("c").getInt("parent_id"),0, firstChildDataList));
                } else {
                    categoryDataList.add(new CategoryData(cTree.getJSONObject(i).getJSONObject("c").getInt("id"), cTree.getJSONObject(i).getJSONObject("c").getString("name"), cTree.getJSONObject(i).getJSONObject("0").getInt("cnt"), cTree.getJSONObject(i).getJSONObject("c").getInt("parent_id"),0));
                }
            }
        } catch (JSONException e) {
            // Parsing stops at the first bad entry. Nodes already added to categoryDataList stay
            // and are still rendered below.
            e.printStackTrace();
        }
        setCategoryView(categoryDataList);
    }

    /**
     * Same four-level walk as setProCategoryData, but each node carries id, name, cnt and
     * parent_id directly and keeps its children under "children". For example,
     * {"id":7,"name":"Sofas","cnt":3,"parent_id":2} becomes a leaf showing "Sofas" and "(3)".
     */
    public void setCategoryData() {
        categoryDataList = new ArrayList<>();
        try {
            JSONArray cTree = new JSONArray(categoryTree);
            for (int i = 0; i < cTree.length(); i++) {
                if (!cTree.getJSONObject(i).isNull("children")) {
                    ArrayList<CategoryData> firstChildDataList = new ArrayList<>();
                    JSONArray firstChild = cTree.getJSONObject(i).getJSONArray("children");
                    for (int j = 0; j < firstChild.length(); j++) {
                        if (!firstChild.getJSONObject(j).isNull("children")) {
                            ArrayList<CategoryData> secondChildDataList = new ArrayList<>();
                            JSONArray secondChild = firstChild.getJSONObject(j).getJSONArray("children");
                            for (int k = 0; k < secondChild.length(); k++) {
                                if (!secondChild.getJSONObject(k).isNull("children")) {
                                    ArrayList<CategoryData> thirdChildDataList = new ArrayList<>();
                                    JSONArray thirdChild = secondChild.getJSONObject(k).getJSONArray("children");
                                    for (int l = 0; l < thirdChild.length(); l++) {
                                        thirdChildDataList.add(new CategoryData(thirdChild.getJSONObject(l).getInt("id"), thirdChild.getJSONObject(l).getString("name"), thirdChild.getJSONObject(l).getInt("cnt"), thirdChild.getJSONObject(l).getInt("parent_id"), 3));
                                    }
                                    secondChildDataList.add(new CategoryData(secondChild.getJSONObject(k).getInt("id"), secondChild.getJSONObject(k).getString("name"), secondChild.getJSONObject(k).getInt("cnt"), secondChild.getJSONObject(k).getInt("parent_id"), 2, thirdChildDataList));
                                } else {
                                    secondChildDataList.add(new CategoryData(secondChild.getJSONObject(k).getInt("id"), secondChild.getJSONObject(k).getString("name"), secondChild.getJSONObject(k).getInt("cnt"), secondChild.getJSONObject(k).getInt("parent_id"),   2));
                                }
                            }
                            firstChildDataList.add(new CategoryData(firstChild.getJSONObject(j).getInt("id"), firstChild.getJSONObject(j).getString("name"), firstChild.getJSONObject(j).getInt("cnt"), firstChild.getJSONObject(j).getInt("parent_id"),  1, secondChildDataList));
                        } else {
                            firstChildDataList.add(new CategoryData(firstChild.getJSONObject(j).getInt("id"), firstChild.getJSONObject(j).getString("name"), firstChild.getJSONObject(j).getInt("cnt"), firstChild.getJSONObject(j).getInt("parent_id"),   1));
                        }
                    }
                    categoryDataList.add(new CategoryData(cTree.getJSONObject(i).getInt("id"), cTree.getJSONObject(i).getString("name"), cTree.getJSONObject(i).getInt("cnt"), cTree.getJSONObject(i).getInt("parent_id"),  0, firstChildDataList));
                } else {
                    categoryDataList.add(new CategoryData(cTree.getJSONObject(i).getInt("id"), cTree.getJSONObject(i).getString("name"), cTree.getJSONObject(i).getInt("cnt"), cTree.getJSONObject(i).getInt("parent_id"),  0));
                }
            }

        } catch (JSONException e) {
            // As in the other parser, the rows parsed before the failure are kept and shown.
            e.printStackTrace();
        }

        setCategoryView(categoryDataList);

    }

    /**
     * Logs each node's toString depth-first, recursing into children lists and bracketing each one
     * with "--child--" lines.
     */
    public void showChilds(ArrayList<CategoryData> categoryDataList) {
        for (CategoryData categoryData : categoryDataList) {
            log(categoryData.toString());
            if (categoryData.getChildrenList() != null) {
                log("--child--");
                showChilds(categoryData.getChildrenList());
                log("--child--");
            }
        }

    }


    public void setCategoryView(ArrayList<CategoryData> categoryDataList) {
        // Removing the old rows first keeps a second call from showing the tree twice.
        ll_category_list.removeAllViews();
        addCategoryView(categoryDataList);
    }

    /**
     * Recurses in pre-order: each node's row is added before the rows of its children. The expand
     * handler depends on this order to see a parent before its descendants.
     */
    public void addCategoryView(ArrayList<CategoryData> categoryDataList) {
        for (final CategoryData categoryData : categoryDataList) {
            View categoryView = View.inflate(this, R.layout.item_category_drawer, null);
            final RelativeLayout rl_category_layout = (RelativeLayout) categoryView.findViewById(R.id.rl_category_layout);
            TextView tv_category_title = (TextView) categoryView.findViewById(R.id.tv_category_title);
            TextView tv_category_number = (TextView) categoryView.findViewById(R.id.tv_category_number);
            final ImageView iv_category_active = (ImageView) categoryView.findViewById(R.id.iv_category_active);
            final ImageView iv_category_expand = (ImageView) categoryView.findViewById(R.id.iv_category_expand);

            // Rows with a parent_id other than 0 start hidden, so at first only the roots show.
            if (categoryData.getParentId() != 0) {
                categoryView.setVisibility(View.GONE);
            }

            // With no selectedCategoryId extra the value is 0, so no row is highlighted unless
            // some category has id 0.
            if (categoryData.getId() == selectedCategoryId) {
                tv_category_number.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.orange));
                tv_category_title.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.orange));
                iv_category_active.setVisibility(View.VISIBLE);
            }
            // A leaf, whether it has a null or an empty children list, gets no expand arrow.
            if (categoryData.getChildrenList() == null || categoryData.getChildrenList().size() == 0) {
                iv_category_expand.setVisibility(View.GONE);
            }
            // The font is loaded from assets again for every row built.
            Typeface tf = Typeface.createFromAsset(getApplicationContext().getAssets(), "font/AvenirNextLTPro-Regular.otf");
            // Depth-0 rows keep the layout's typeface and get the darkest grey, rgb 210. Deeper
            // rows get the regular font on greys 245, 235 and 225, and any other depth gets white.
            switch (categoryData.getDepth()) {
                case 0:
                    rl_category_layout.setBackgroundColor(Color.rgb(210, 210, 210));
                    break;
                case 1:
                    tv_category_title.setTypeface(tf, Typeface.NORMAL);
                    tv_category_number.setTypeface(tf, Typeface.NORMAL);
                    rl_category_layout.setBackgroundColor(Color.rgb(245, 245, 245));
                    break;
                case 2:
                    tv_category_title.setTypeface(tf, Typeface.NORMAL);
                    tv_category_number.setTypeface(tf, Typeface.NORMAL);
                    rl_category_layout.setBackgroundColor(Color.rgb(235, 235, 235));
                    break;
                case 3:
                    tv_category_title.setTypeface(tf, Typeface.NORMAL);
                    tv_category_number.setTypeface(tf, Typeface.NORMAL);
                    rl_category_layout.setBackgroundColor(Color.rgb(225, 225, 225));
                    break;
                default:
                    tv_category_title.setTypeface(tf, Typeface.NORMAL);
                    tv_category_number.setTypeface(tf, Typeface.NORMAL);
                    rl_category_layout.setBackgroundColor(Color.rgb(255, 255, 255));
                    break;

            }
            tv_category_title.setText(String.valueOf(categoryData.getListTitle()));
            // A count of 12 is shown as "(12)".
            tv_category_number.setText(String.valueOf("(" + categoryData.getNumber() + ")"));

            // The arrow's tag lets its click handler find the node it belongs to.
            iv_category_expand.setTag(categoryData);
            iv_category_expand.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The arrow is disabled while the scan runs and turned back on at the end.
                    iv_category_expand.setEnabled(false);
                    CategoryData categoryData = (CategoryData) v.getTag();
                    // Direct children (parent_id equal to this row's id) are toggled. A child that
                    // is hidden takes its open subtree with it; rows come depth-first, so each
                    // parent is met before its own children.
                    ArrayList<Integer> hiddenIds = new ArrayList<>();
                    // All rows of the tree sit in one LinearLayout, so the scan walks every row.
                    // For example, say A (id 1) has an open child B (id 2), and B has a visible
                    // child C (id 3). A tap on A's arrow hides B and records 2, then hides C
                    // because its parent 2 is in hiddenIds. A second tap shows B again but leaves
                    // C hidden.
                    for (int i = 0; i < ll_category_list.getChildCount(); i++) {
                        // The cast relies on every row having its CategoryData tag, which is set
                        // before addView.
                        CategoryData childCategoryData = (CategoryData) ll_category_list.getChildAt(i).getTag();
                        if (categoryData.getId() == childCategoryData.getParentId()) {
                            if (ll_category_list.getChildAt(i).getVisibility() == View.VISIBLE) {
                                ll_category_list.getChildAt(i).setVisibility(View.GONE);
                                hiddenIds.add(childCategoryData.getId());
                                // When several children change, the arrow image follows the last
                                // one toggled.
                                iv_category_expand.setImageResource(R.drawable.arrow_right_black);
                            } else {
                                ll_category_list.getChildAt(i).setVisibility(View.VISIBLE);
                                iv_category_expand.setImageResource(R.drawable.arrow_down_black);
                            }
                        } else if (hiddenIds.contains(childCategoryData.getParentId())) {
                            ll_category_list.getChildAt(i).setVisibility(View.GONE);
                            hiddenIds.add(childCategoryData.getId());
                        }
                    }
                    iv_category_expand.setEnabled(true);
                }

            });

            // The row's tag is read both by the row click handler and by the expand scan.
            categoryView.setTag(categoryData);
            categoryView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CategoryData categoryData = (CategoryData) v.getTag();
                    // whoCalls picks which screen's static state gets the tapped category.
                    if (whoCalls.equals("InspireActivity")) {

                        // If the tapped category is already in allCF, it is removed, so a second
                        // tap on the same row clears it.
                        for (int i = 0; i < InspireActivity.allCF.size(); i++) {
                            CategoryData CF = InspireActivity.allCF.get(i);

                            if (categoryData.id == CF.id) {
                                InspireActivity.allCF.remove(i);
                                isSameItem=true;
                                break;
                            }
                        }
                        // Otherwise allCF is cleared first, so it ends up holding only the new
                        // pick, built from just the id and the title.
                        if(!isSameItem){
                            InspireActivity.allCF.clear();
                            InspireActivity.allCF.add(new CategoryData(categoryData.id,categoryData.listTitle));
                        }


                        // Both flags are left set as static state on InspireActivity.
                        InspireActivity.isChanged = true;
                        InspireActivity.isDrawerClosed = true;
                    } else if (whoCalls.equals("ProFindActivity")) {

                        for (int i = 0; i < ProFindActivity.allCF.size(); i++) {
                            CategoryData CF = ProFindActivity.allCF.get(i);

                            if (categoryData.id == CF.id) {
                                ProFindActivity.allCF.remove(i);
                                isSameItem=true;
                                break;
                            }
                        }
                        if(!isSameItem){
                            ProFindActivity.allCF.clear();
                            ProFindActivity.allCF.add(new CategoryData(categoryData.id,categoryData.listTitle));
                        }

                        ProFindActivity.isChanged = true;
                        ProFindActivity.isDrawerClosed = true;
                    } else if (whoCalls.equals("ShopActivity")) {
                        // A tap on the category that is already selected resets the Shop filter to
                        // 0. Any other row sets its id as the new one.
                        if(selectedCategoryId==categoryData.id){
                            ShopActivity.categoryId=0;
                        }else{
                            ShopActivity.categoryId = categoryData.id;
                        }
                        ShopActivity.categoryClick=true;
                    }else if(whoCalls.equals("ShopDetailActivity")){
                        if(selectedCategoryId==categoryData.id){
                            ShopDetailActivity.categoryId=0;
                        }else {
                            ShopDetailActivity.categoryId = categoryData.id;
                        }
                        ShopDetailActivity.categoryClick=true;
                    }
                    // The drawer closes for every whoCalls value, even one none of the branches
                    // matched.
                    NewCategoryDrawerActivity.this.onBackPressed();
                }
            });

            ll_category_list.addView(categoryView);

            if (categoryData.getChildrenList() != null) {
                addCategoryView(categoryData.getChildrenList());
            }
        }
    }

    /**
     * Bound to tv_category_all: it clears or zeroes the caller's selection, sets the same change
     * flags as a row tap, then closes.
     */
    @OnClick(R.id.tv_category_all)
    public void clearCategories() {
        if (whoCalls.equals("InspireActivity")) {
            InspireActivity.allCF.clear();
            InspireActivity.isChanged = true;
            InspireActivity.isDrawerClosed = true;
        } else if (whoCalls.equals("ProFindActivity")) {
            ProFindActivity.allCF.clear();
            ProFindActivity.isChanged = true;
            ProFindActivity.isDrawerClosed = true;
        } else if (whoCalls.equals("ShopActivity")) {
            ShopActivity.categoryId = 0;
            ShopActivity.categoryClick=true;
        }else if(whoCalls.equals("ShopDetailActivity")){
            ShopDetailActivity.categoryId=0;
            ShopDetailActivity.categoryClick=true;
        }
        onBackPressed();
    }

    // A leftward swipe longer than MIN_DISTANCE closes the drawer
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only ACTION_DOWN and ACTION_UP are used, and move events are ignored. This handler sees
        // only touches that no child view, such as a row, has taken.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                x1 = event.getX();
                break;
            case MotionEvent.ACTION_UP:
                x2 = event.getX();
                float deltaX = x2 - x1;
                // For example, x1 = 400 and x2 = 200 give deltaX = -200. Its size is over 150 and
                // x2 < x1, so the drawer closes. A rightward swipe, or one of 150 px or less, does
                // nothing.
                if (Math.abs(deltaX) > MIN_DISTANCE) {
                    if (!(x2>x1)) {
                        onBackPressed();
                    }
                }
                break;
        }
        // The gesture check never consumes the event; the result comes from super.
        return super.onTouchEvent(event);
    }

    // for custom my right left slide animation
    @Override
    public void onPause() {
        super.onPause();
        // The same slide pair is used on pause, on resume and on back, so the drawer's enter and
        // exit movements match.
        overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_left);
    }

    @Override
    public void onResume() {
        super.onResume();
        overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_left);
    }

    /**
     * ButterKnife also sends taps on rl_hide_drawer here. It is the shared close path for row
     * taps, clearCategories, swipes and outside taps.
     */
    @Override
    @OnClick(R.id.rl_hide_drawer)
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_left);
    }
}
