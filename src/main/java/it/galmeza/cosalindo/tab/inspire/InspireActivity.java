/*
 * Shows a grid of projects fetched page by page, 15 at a time, from a remote JSON service, limited
 * by the category, filter and pro selections held in the static lists allCF, allFF and allPRO.
 * GetAllProjects turns those lists into comma-separated id query values and display labels on a
 * background thread. Its onPostExecute then either appends the new page or, for page 1 or when
 * isChanged is set, clears the grid first, and hands the rows to setAdapterForList. The scroll
 * listener asks for the next page when scrolling stops near the end, and isLoading both blocks
 * overlapping requests and marks the end of the list. onResume reloads from page 1 whenever
 * isChanged is set, and the header and footer listeners open the app's other screens.
 */
package it.galmeza.cosalindo.tab.inspire;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import it.galmeza.cosalindo.GeneralUrl;
import it.galmeza.cosalindo.LoginActivity;
import it.galmeza.cosalindo.R;
import it.galmeza.cosalindo.StaticFunctions;
import it.galmeza.cosalindo.activity.BaseActivity;
import it.galmeza.cosalindo.drawers.NewCategoryDrawerActivity;
import it.galmeza.cosalindo.drawers.NewFilterDrawerActivity;
import it.galmeza.cosalindo.models.CategoryData;
import it.galmeza.cosalindo.models.ProjectData;
import it.galmeza.cosalindo.profile.ProfileActivity;
import it.galmeza.cosalindo.search.SearchActivity;
import it.galmeza.cosalindo.shoppingbasket.ShoppingBasketActivity;
import it.galmeza.cosalindo.tab.discover.DiscoverActivity;
import it.galmeza.cosalindo.tab.homepage.MainMenuActivity;
import it.galmeza.cosalindo.tab.inspire.detail.InspireDetailActivity;
import it.galmeza.cosalindo.tab.profind.ProFindActivity;
import it.galmeza.cosalindo.tab.shop.ShopActivity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * ButterKnife binds only rl_goto_top and the goToTop click; every other view is looked up by id in
 * onCreate or HeaderAndFooterFunctions, so those fields are null until then.
 */
public class InspireActivity extends BaseActivity {

    @BindView(R.id.rl_goto_top)
    RelativeLayout rl_goto_top;

    GridView gridView;
    /**
     * Null until the first parsed response and set back to null on every reset, which makes
     * setAdapterForList build a fresh adapter instead of notifying a stale one.
     */
    CustomGridAdapter adapter;

    /**
     * Rows behind the grid, in the order the server sent them. They are appended to on each page
     * and cleared on reset, and the item click handler indexes this list by grid position.
     */
    List<ProjectData> gridViewDatas = new ArrayList<>();
    List<CategoryData> categoryData = new ArrayList<>();

    List<String> listDataHeader = new ArrayList<>();
    HashMap<String, List<String>> listDataChild = new HashMap<>();
    List<String>[] childData;
    List<String>[][] grandChildData;
    List<String>[] expItem = new List[10];

    private ProgressDialog pDialog;
    private String LOG = "InspireActivity";
    TextView basketItemNumber;

    /**
     * Current selections, static so they outlive any single instance of this screen. Each load
     * reads them in doInBackground, and an empty list means no restriction, sent as 0.
     */
    public static List<CategoryData> allCF = new ArrayList<>();
    public static List<CategoryData> allFF = new ArrayList<>();
    public static List<CategoryData> allPRO = new ArrayList<>();
    public static boolean isDrawerClosed = false;
    /**
     * Set means the selections differ from what the grid shows. onResume then reloads page 1, and
     * onPostExecute clears the grid and sets it back to false.
     */
    public static boolean isChanged = false;

    RelativeLayout loginButton;
    RelativeLayout basketButton;
    RelativeLayout searchButton;
    RelativeLayout logo;

    RelativeLayout homeButton;
    RelativeLayout inspireButton;
    RelativeLayout findProButton;
    RelativeLayout shopButton;
    RelativeLayout discoverButton;

    RelativeLayout categoryLay, filterLay, drawerBlackLay;
    TextView selectedCategory, selectedFilter;
    /**
     * Labels shown above the grid; they start as the localized "all" text and are rebuilt from the
     * selection titles on every load.
     */
    String categoryType, filterType;

    /**
     * Strings from the categoryTree, filters and pro_filters keys of the last fully parsed
     * response, passed on to the drawer screens; null until such a response arrives.
     */
    String filterData, categoryTree, proFilterData;
    List<String> listParentData = new ArrayList<>();
    HashMap<String, List<String>> listChildData = new HashMap<>();
    HashMap<String, List<String>> listGrandChildData = new HashMap<>();

    ImageView footerIcon;
    TextView footerText;

    /**
     * Query values of the last request: comma-joined ids, or 0 for none. cf stays null until the
     * first load's background work has run.
     */
    String cf;
    String ff;
    String pro;

    /**
     * Last page requested. Inside GetAllProjects the parameter of the same name shadows this
     * field, so the task uses the value passed in.
     */
    int page = 1;
    /**
     * Extra items before the end at which paging starts; with 0 the last two items trigger it.
     */
    int threshold;

    /**
     * True while a request is in flight, and also kept true after a short page, see onPostExecute.
     */
    boolean isLoading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView must come before ButterKnife.bind and the findViewById calls, since both
        // look views up in the inflated layout.
        setContentView(R.layout.activity_inspire);
        ButterKnife.bind(this);

        // Runs before drawerBlackLay is looked up; the login listener reads that field only when
        // clicked, by which time it is set.
        HeaderAndFooterFunctions();

        categoryType = getResources().getString(R.string.all_ttl);
        filterType = getResources().getString(R.string.all_ttl);

        categoryLay = (RelativeLayout) findViewById(R.id.categoryLay);
        filterLay = (RelativeLayout) findViewById(R.id.filterLay);
        drawerBlackLay = (RelativeLayout) findViewById(R.id.drawerBlackLay);

        selectedCategory = (TextView) findViewById(R.id.selectedCategory);
        selectedCategory.setText(categoryType);

        selectedFilter = (TextView) findViewById(R.id.selectedFiltr);
        selectedFilter.setText(filterType);

        categoryLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Opens the category drawer with the last category tree received; categoryTree is
                // still null if no response has been parsed yet.
                Intent i = new Intent(InspireActivity.this, NewCategoryDrawerActivity.class);
                // Before any load cf is null and nothing is marked; of several categories the
                // drawer marks the first.
                i.putExtra("selectedCategoryId", Integer.parseInt(cf == null ? "0" : cf.split(",")[0]));
                i.putExtra("categoryTree", categoryTree);
                i.putExtra("whoCalls", "InspireActivity");
                startActivity(i);
            }
        });

        filterLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The drawer gets both filter strings from the last parsed response, which are
                // null before one arrives.
                Intent i = new Intent(InspireActivity.this, NewFilterDrawerActivity.class);
                i.putExtra("filterData", filterData);
                i.putExtra("proFilterData", proFilterData);
                i.putExtra("whoCalls", "InspireActivity");
                startActivity(i);
            }
        });

        gridView = (GridView) findViewById(R.id.gridView);
        gridView.setFocusable(false);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Sends the whole loaded list plus the tapped index rather than one project, so
                // the index must still match gridViewDatas.
                ProjectData gData = gridViewDatas.get(position);
                Intent i = new Intent(InspireActivity.this, InspireDetailActivity.class);
                i.putExtra("listData", (Serializable) gridViewDatas);
                i.putExtra("position", position);
                i.putExtra("title", gData.name);
                startActivity(i);
            }
        });

        gridView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Checked only when the scroll state changes, not on each scroll step; the button
                // appears once the tenth item (index 9) or a later one is the first visible.
                if(gridView.getFirstVisiblePosition() > 8) {
                    showGoToTop();
                } else {
                    hideGoToTop();
                }

                // Paging starts only when scrolling is idle, no load is running, and the last
                // visible item is within 2 + threshold of the end, or the grid holds one item.
                // With threshold 0 and 30 items, it fires once the last visible index reaches 28.
                if (!isLoading && scrollState == SCROLL_STATE_IDLE && (gridView.getLastVisiblePosition() >= gridView.getCount()-2-threshold || gridView.getCount() == 1)) {
                    // 15 matches pageSize in the URL. With 37 items, 37 % 15 = 7 gives 30 full
                    // items, 2 pages, so page 3 is asked. Under 15 items page 1 is asked instead,
                    // and onPostExecute then clears the grid before refilling it.
                    if(gridView.getCount() != 0 && gridView.getCount() >= 15) {
                        int listViewCount = gridView.getCount();
                        if (listViewCount % 15 > 0) {
                            listViewCount -= listViewCount % 15;
                        }
                        int totalPages = listViewCount / 15;
                        // The page after the full pages shown, so a page whose load failed is asked
                        // again. onPostExecute then compares the value passed in, not the field.
                        page = totalPages + 1;
                        GetAllProjects(page);
                    } else {
                        page = 1;
                        GetAllProjects(page);
                    }
                }

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });

        // The first load; onResume runs right after onCreate and also starts a page-1 load if
        // isChanged is already set.
        GetAllProjects(page);
    }

    /**
     * Starts one asynchronous load of the given page. The parameter, not the field page, goes into
     * the URL and is what onPostExecute tests to choose between reset and append.
     */
    public void GetAllProjects(final int page) {

        // Set before the connectivity check so the scroll listener issues no second request while
        // this one runs. Without a connection it is cleared again, so a later scroll can ask.
        isLoading = true;

        // We need connection manager to understand if there is solid connection
        ConnectivityManager connMgr = (ConnectivityManager) getBaseContext().getSystemService(
                Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connMgr.getActiveNetworkInfo();

        // Check if there is no solid connection then give message and quit
        if (activeNetworkInfo == null || !activeNetworkInfo.isConnected()) {
            isLoading = false;
            Toast.makeText(getBaseContext(), getString(R.string.not_connected),
                    Toast.LENGTH_SHORT).show();
            return;
        }

        // Show the progress dialog if there is solid connection
        new AsyncTask<String, Void, Void>() {
            // New for each task: response stays null and responseCode 0 when the request fails
            // before they are set, and onPostExecute treats that as a failure.
            private String response;
            private int responseCode;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // The dialog cannot be cancelled, so it stays until onPostExecute dismisses it;
                // the field keeps only the newest dialog.
                pDialog = new ProgressDialog(InspireActivity.this);
                pDialog.setMessage(getString(R.string.loading));
                pDialog.setIndeterminate(false);
                pDialog.setCancelable(false);
                pDialog.show();
            }

            @Override
            protected Void doInBackground(String... params) {
                HttpURLConnection conn = null;
                try {
                    // Builds cf and categoryType in step from allCF. Ids 3 and 7 titled A and B
                    // give cf "3,7" and categoryType "A,B", because the substring drops the
                    // trailing comma. These fields are then read on the main thread by
                    // onPostExecute and by the category click handler.
                    if (allCF.size() > 0) {
                        cf = "";
                        categoryType = "";
                        for(int i=0; i<allCF.size(); i++) {
                            CategoryData CF = allCF.get(i);
                            categoryType += CF.listTitle + ",";
                            cf += String.valueOf(CF.id) + ",";
                        }
                        categoryType = categoryType.substring(0, categoryType.length() - 1);
                        cf = cf.substring(0, cf.length() - 1);
                    } else {
                        categoryType = getResources().getString(R.string.all_ttl);
                        cf = "0";
                    }
                    // Four cases, by which of allFF and allPRO are non-empty. filterType joins the
                    // filter titles and then the pro titles, so F1 and P1 give "F1,P1", while ff
                    // and pro stay separate. An empty list sends 0.
                    if (allFF.size() > 0 && allPRO.size() > 0) {
                        ff = "";
                        filterType = "";
                        for(int i=0; i<allFF.size(); i++) {
                            CategoryData FF = allFF.get(i);
                            filterType += FF.listTitle + ",";
                            ff += String.valueOf(FF.id) + ",";
                        }
                        filterType = filterType.substring(0, filterType.length() - 1);
                        ff = ff.substring(0, ff.length() - 1);

                        pro = "";
                        filterType += ",";
                        for(int i=0; i<allPRO.size(); i++) {
                            CategoryData PRO = allPRO.get(i);
                            filterType += PRO.listTitle + ",";
                            pro += String.valueOf(PRO.id) + ",";
                        }
                        filterType = filterType.substring(0, filterType.length() - 1);
                        pro = pro.substring(0, pro.length() - 1);
                    } else if (allFF.size() > 0) {
                        pro = "0";
                        ff = "";
                        filterType = "";
                        for(int i=0; i<allFF.size(); i++) {
                            CategoryData FF = allFF.get(i);
                            filterType += FF.listTitle + ",";
                            ff += String.valueOf(FF.id) + ",";
                        }
                        filterType = filterType.substring(0, filterType.length() - 1);
                        ff = ff.substring(0, ff.length() - 1);
                    } else if (allPRO.size() > 0) {
                        ff = "0";
                        pro = "";
                        filterType = "";
                        for(int i=0; i<allPRO.size(); i++) {
                            CategoryData PRO = allPRO.get(i);
                            filterType += PRO.listTitle + ",";
                            pro += String.valueOf(PRO.id) + ",";
                        }
                        filterType = filterType.substring(0, filterType.length() - 1);
                        pro = pro.substring(0, pro.length() - 1);
                    } else {
                        filterType = getResources().getString(R.string.all_ttl);
                        ff = "0";
                        pro = "0";
                    }

                    // pageSize=15 is the page length that the scroll listener's arithmetic and the
                    // short-page check rely on.
                    String urlstring = GeneralUrl.PROJECTS_URL + "pass=YOUR_API_PASS&cf=" + cf + "&ff=" + ff+ "&pro=" + pro+ "&pageSize=15&page="+page;
                    URL url = new URL(urlstring);
                    Log.d(LOG, "--will open connection");
                    conn = (HttpURLConnection) url.openConnection();
                    conn.setRequestMethod("GET");

                    // getResponseCode sends the request. For codes of 400 and above the body comes
                    // from the error stream, which can be null, hence the check below.
                    responseCode = conn.getResponseCode();

                    InputStream inputStream;
                    if (responseCode >= 400) {
                        Log.d(LOG, "--will get ERROR stream");
                        inputStream = conn.getErrorStream();
                    } else {
                        Log.d(LOG, "--will get input stream");
                        inputStream = conn.getInputStream();
                    }

                    Log.d(LOG, "--will read input stream");
                    // Throwing here lands in the IOException handler and leaves response null, so
                    // onPostExecute parses nothing.
                    if (inputStream == null) throw new IOException("no body");
                    BufferedReader br = new BufferedReader(new InputStreamReader(inputStream));
                    StringBuilder sBuilder = new StringBuilder();

                    String line = null;
                    // readLine strips line endings, so each line gets a newline back; the JSON
                    // parser ignores the added whitespace.
                    while ((line = br.readLine()) != null) {
                        sBuilder.append(line + "\n");
                    }
                    response = "";
                    response = sBuilder.toString();
                    Log.d(LOG, "--finished reading");
                    Log.d(LOG, this.response);

                } catch (MalformedURLException e) {
                    // Failures are only logged. onPostExecute still runs and sees the failure
                    // through responseCode and response.
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    // Runs on success and failure alike once a connection object exists.
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void v) {
                // A screen destroyed meanwhile (e.g. rotated) has lost its dialog's window.
                if (isDestroyed()) return;

                pDialog.dismiss();

                isLoading = false;
                // Reset when the selections changed or the first page was asked. Dropping the
                // adapter and emptying the lists lets setAdapterForList build a new adapter over
                // the fresh rows; later pages skip this and append.
                if(isChanged || page == 1 || page == 0) {
                    adapter = null;
                    gridView.setAdapter(adapter);
                    gridViewDatas.clear();
                    categoryData.clear();
                    listDataHeader.clear();
                    listDataChild.clear();

                    isChanged = false;

                    listParentData.clear();
                    listChildData.clear();
                    listGrandChildData.clear();
                }

                // Refreshed even when the request failed, since doInBackground rebuilds both
                // labels before it connects.
                selectedCategory.setText(categoryType);
                selectedFilter.setText(filterType);

                // Only a 200 response with a body is parsed. Any other code, or a failed read,
                // leaves the grid as it was, or empty if it was reset above, and does not touch the
                // adapter.
                if (responseCode == 200 && response != null) {

                    try {
                        // The body must be an object with a projects array, and each entry needs
                        // the objects p, pp and 0. Otherwise a JSONException ends parsing, and the
                        // rows added so far stay.
                        JSONObject jsonObject = new JSONObject(response);

                        JSONArray jsonArray = jsonObject.getJSONArray("projects");

                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject project = jsonArray.getJSONObject(i);
                            JSONObject p = project.getJSONObject("p");
                            JSONObject pp = project.getJSONObject("pp");
                            JSONObject o = project.getJSONObject("0");

                            String pId = p.getString("id");
                            String pName = p.getString("name");
                            String oCats = o.getString("cats");
                            String ppPosition = pp.getString("position");

                            // The image address combines the project id with the position from pp.
                            String pImage = GeneralUrl.COSALINDO_CDN_URL + "project/" + pId + "/" + ppPosition + "/320/320/0/1";
                            Log.d("Cosalindo","pImage Url -> "+pImage);

                            gridViewDatas.add(new ProjectData(Integer.valueOf(pId), pImage, pName, oCats, "Modern", ppPosition));
                        }

                        // A short page means there is nothing more to load
                        if(jsonArray.length() < 15) {
                            // isLoading doubles as an end-of-list flag, so idle scrolling stops
                            // asking for pages. Only a later load clears it, such as the page-1
                            // reload from onResume: at the start of its onPostExecute, or at once
                            // when there is no connection.
                            isLoading = true;
                        }

                        // Reached only when every project parsed. A JSONException above leaves the
                        // earlier drawer strings in place, or null if none had arrived.
                        categoryTree = jsonObject.getString("categoryTree");
                        filterData = jsonObject.getString("filters");
                        proFilterData = jsonObject.getString("pro_filters");

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // Runs even after a JSONException, so rows parsed before the error are still
                    // shown.
                    setAdapterForList();
                }
            }

        }.execute();
    }

    /**
     * Looks up the header and footer views, shows the basket count (blank at zero), marks the
     * inspire tab as current and wires the header and footer clicks. It must run after
     * setContentView, since all of these views come from that layout.
     */
    public void HeaderAndFooterFunctions() {

        loginButton = (RelativeLayout) findViewById(R.id.loginButton);
        basketButton = (RelativeLayout) findViewById(R.id.basketButton);
        searchButton = (RelativeLayout) findViewById(R.id.searchButton);
        logo = (RelativeLayout) findViewById(R.id.logo);

        homeButton = (RelativeLayout) findViewById(R.id.homeFooter);
        inspireButton = (RelativeLayout) findViewById(R.id.inspireFooter);
        findProButton = (RelativeLayout) findViewById(R.id.findProFooter);
        shopButton = (RelativeLayout) findViewById(R.id.shopFooter);
        discoverButton = (RelativeLayout) findViewById(R.id.discoverFooter);

        footerIcon = (ImageView) findViewById(R.id.inspireIcon);
        footerText = (TextView) findViewById(R.id.inspireText);

        basketItemNumber = (TextView) findViewById(R.id.basketItems);
        if (StaticFunctions.shoppingBasketItemCount == 0) {
            basketItemNumber.setText("");
        } else {
            basketItemNumber.setText(String.valueOf(StaticFunctions.shoppingBasketItemCount));
        }
        setFooterOnStart();

        onClickHeaderFunctionHandler(this);
        onClickFooterFunctionHandler(this);

    }

    /**
     * A null adapter, as after a reset or before the first load, gets a new CustomGridAdapter over
     * gridViewDatas; otherwise the existing adapter is told that its data changed.
     */
    public void setAdapterForList() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        } else {
            adapter = new CustomGridAdapter(this, gridViewDatas);
            gridView.setAdapter(adapter);
        }
    }

    /**
     * Marks this screen's footer entry with the selected icon and orange text.
     */
    public void setFooterOnStart() {
        footerIcon.setImageResource(R.drawable.inspire_icon_sel);
        footerText.setTextColor(getResources().getColor(R.color.orange));
    }

    /**
     * The activity parameter serves only as the Intent context; startActivity is still called on
     * this screen.
     */
    public void onClickHeaderFunctionHandler(final Activity activity) {
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When logged in, the screen is dimmed with drawerBlackLay, which onResume hides
                // again, and the profile opens; otherwise the login screen opens.
                if (StaticFunctions.isLoggedIn) {
                    drawerBlackLay.setVisibility(View.VISIBLE);
                    Intent i = new Intent(activity, ProfileActivity.class);
                    i.putExtra("whoCalls", "InsSel");
                    startActivity(i);
                } else {
                    Intent i = new Intent(activity, LoginActivity.class);
                    startActivity(i);
                }
            }
        });
        basketButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(activity, ShoppingBasketActivity.class);
                startActivity(i);
            }
        });
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(activity, SearchActivity.class);
                i.putExtra("whoCalls", "InsSel");
                startActivity(i);
            }
        });
        logo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(activity, MainMenuActivity.class);
                startActivity(i);
            }
        });
    }

    /**
     * Each footer tab starts its screen with a plain Intent and no extras.
     */
    public void onClickFooterFunctionHandler(final Activity activity) {
        homeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(activity, MainMenuActivity.class);
                startActivity(i);
            }
        });
        findProButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(activity, ProFindActivity.class);
                startActivity(i);
            }
        });
        shopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(activity, ShopActivity.class);
                startActivity(i);
            }
        });
        discoverButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(activity, DiscoverActivity.class);
                startActivity(i);
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // Turns off the transition animation for leaving this screen.
        overridePendingTransition(0, 0);

        // Shows the basket badge from the shared count; zero shows as blank rather than "0".
        if (StaticFunctions.shoppingBasketItemCount == 0) {
            basketItemNumber.setText("");
        } else {
            basketItemNumber.setText(String.valueOf(StaticFunctions.shoppingBasketItemCount));
        }

    }

    @Override
    public void onResume() {
        super.onResume();

        overridePendingTransition(0, 0);
        // Removes the dim layer that the profile click shows.
        drawerBlackLay.setVisibility(View.GONE);

        // A reload happens whenever isChanged is set. Asking page 1 makes onPostExecute clear the
        // grid and rebuild it from the current static selections.
        if(isDrawerClosed && isChanged) {
            page = 1;
            GetAllProjects(page);
        } else if(isChanged) {
            page = 1;
            GetAllProjects(page);
        }

        // Refreshes the basket badge from the shared count on each return to this screen.
        if (StaticFunctions.shoppingBasketItemCount == 0) {
            basketItemNumber.setText("");
        } else {
            basketItemNumber.setText(String.valueOf(StaticFunctions.shoppingBasketItemCount));
        }
    }

    public void showGoToTop() {
        // Acts only from GONE; hideGoToTop acts only from VISIBLE. So repeated calls in the same
        // state do nothing.
        if(rl_goto_top.getVisibility() == View.GONE) {
            rl_goto_top.setVisibility(View.VISIBLE);
        }
    }

    public void hideGoToTop() {
        if(rl_goto_top.getVisibility() == View.VISIBLE) {
            rl_goto_top.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.rl_goto_top)
    void goToTop() {
        // After the smooth scroll ends, the next scroll state change finds the top in view and
        // hides the button.
        gridView.smoothScrollToPosition(0);
    }

    @Override
    public void onBackPressed() {
        // As the root of its task, back goes through StaticFunctions.ExitApp instead of the
        // default handling.
        if (isTaskRoot()) {
            StaticFunctions.ExitApp(this);
        } else {
            super.onBackPressed();
        }
    }
}
