/*
 * Shows a paged list of professionals fetched from a remote endpoint, which the user can narrow by
 * category and city through two drawer screens. The public statics allCF, allFF and isChanged hold
 * the current selection. When isChanged is set on resume, page goes back to 0 and GetProList runs
 * again. GetProList builds the query from those lists, runs it on an AsyncTask, and hands each
 * result to addProView, which inflates and appends one row. The scroll view is given this
 * activity, and GetProList, showGoToTop and hideGoToTop are public so other code can call them.
 * followersChanged carries a follow or unfollow made elsewhere back to the row opened last.
 */
package it.galmeza.cosalindo.tab.profind;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import it.galmeza.cosalindo.models.FindProLVData;
import it.galmeza.cosalindo.profile.ProfileActivity;
import it.galmeza.cosalindo.propage.ProActivity;
import it.galmeza.cosalindo.search.SearchActivity;
import it.galmeza.cosalindo.shoppingbasket.ShoppingBasketActivity;
import it.galmeza.cosalindo.tab.discover.DiscoverActivity;
import it.galmeza.cosalindo.tab.homepage.MainMenuActivity;
import it.galmeza.cosalindo.tab.inspire.InspireActivity;
import it.galmeza.cosalindo.tab.shop.ShopActivity;
import it.galmeza.cosalindo.util.CustomScrollView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProFindActivity extends BaseActivity {
    /**
     * Tag used by this class's Log.d calls.
     */
    private String LOG = "ProFindActivity";

    RelativeLayout logo;
    RelativeLayout loginButton, basketButton;
    RelativeLayout homeButton, inspireButton, findProButton, shopButton, discoverButton;
    ImageView footerIcon;
    TextView footerText;

    /**
     * Read in onResume: a reset with both this and isChanged set also clears this flag.
     */
    public static boolean isDrawerClosed = false;
    private ProgressDialog pDialog;
    /**
     * categoryType holds the comma-joined titles shown in selectedCategory. categoryTree is the
     * raw "categoryTree" string from the last response, handed to the category drawer.
     */
    String categoryType, categoryTree;
    TextView selectedCategory;

    /**
     * filterType holds the comma-joined city titles shown in selectedFilter. cityFilterData is the
     * raw "cities" string from the last response, handed to the filter drawer.
     */
    String filterType, cityFilterData;
    TextView selectedFilter;

    /**
     * Comma-separated id lists sent as the cf and city query values, where "0" means nothing is
     * selected. They are rebuilt on every request.
     */
    String cf, ff;
    TextView basketItemNumber;
    RelativeLayout searchButton, drawerBlackLay;
    /**
     * When true, onResume restarts the list from page 1 and onPostExecute clears the old rows.
     * Both reset it to false.
     */
    public static boolean isChanged = false;

    RelativeLayout categoryLay,filterLay;

    /**
     * Static selection lists read by every request. Only each entry's id and listTitle are used
     * here.
     */
    public static List<CategoryData> allCF = new ArrayList<>();
    public static List<CategoryData> allFF = new ArrayList<>();

    /**
     * 0 means nothing to apply, 1 shows the last opened row as followed, and 2 shows it as not
     * followed. onResume sets it back to 0 once applied.
     */
    public static int followersChanged = 0;

    /**
     * The row tapped last, kept so onResume can update its follow buttons.
     */
    View lastProView;

    @BindView(R.id.rl_goto_top)
    RelativeLayout rl_goto_top;

    @BindView(R.id.scrollParentView)
    CustomScrollView scrollParentView;

    @BindView(R.id.ll_pro_list)
    LinearLayout ll_pro_list;

    /**
     * Smoothly scrolls the list back to the top when the go-to-top icon is clicked.
     */
    @OnClick(R.id.iv_goto_top)
    void goToTop() {
        scrollParentView.smoothScrollTo(0, 0);
    }

    /**
     * page is the page asked for last and starts at 0, so the first request asks for page 1.
     * selectedCity is the numeric city id handed to the filter drawer.
     */
    int page, selectedCity, activeProPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before ButterKnife.bind and findViewById, or the views would not
        // exist yet.
        setContentView(R.layout.activity_pro_find);

        ButterKnife.bind(this);

        setIdOfHeaderAndFooterItems();

        // The filter label gets the "all" text before the first load. categoryType is still null
        // here, so the category label shows no text until a response arrives.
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

                Intent i = new Intent(ProFindActivity.this, NewCategoryDrawerActivity.class);
                // cf and categoryTree come from the last load, so the drawer sees the selection
                // and tree that are currently shown. Before any load cf is null and nothing is
                // marked; of several categories the drawer marks the first.
                i.putExtra("selectedCategoryId", Integer.parseInt(cf == null ? "0" : cf.split(",")[0]));
                i.putExtra("categoryTree", categoryTree);
                i.putExtra("whoCalls", "ProFindActivity");
                startActivity(i);

            }
        });

        filterLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent i = new Intent(ProFindActivity.this, NewFilterDrawerActivity.class);
                i.putExtra("cityFilterData", cityFilterData);
                i.putExtra("selectedCityFilterData", selectedCity);
                i.putExtra("whoCalls", "ProFindActivity");
                startActivity(i);
            }
        });

        // Looks up the same view the binding already set. setActivity hands this screen to the
        // scroll view along with a tag.
        scrollParentView = (CustomScrollView) findViewById(R.id.scrollParentView);
        scrollParentView.setActivity(this, "ProFindActivity");

        // Requests the first page, since page goes from 0 to 1.
        GetProList();
    }

    /**
     * Finds the header and footer views, shows the basket count, highlights this tab in the footer
     * and attaches the click handlers. The handlers use these fields, so the lookups must come
     * first.
     */
    public void setIdOfHeaderAndFooterItems() {

        loginButton = (RelativeLayout) findViewById(R.id.loginButton);
        basketButton = (RelativeLayout) findViewById(R.id.basketButton);
        searchButton = (RelativeLayout) findViewById(R.id.searchButton);
        logo = (RelativeLayout) findViewById(R.id.logo);

        homeButton = (RelativeLayout) findViewById(R.id.homeFooter);
        inspireButton = (RelativeLayout) findViewById(R.id.inspireFooter);
        findProButton = (RelativeLayout) findViewById(R.id.findProFooter);
        shopButton = (RelativeLayout) findViewById(R.id.shopFooter);
        discoverButton = (RelativeLayout) findViewById(R.id.discoverFooter);
        footerIcon = (ImageView) findViewById(R.id.findProIcon);
        footerText = (TextView) findViewById(R.id.findProText);
        basketItemNumber = (TextView) findViewById(R.id.basketItems);

        // A count of zero leaves the badge blank instead of showing "0".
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
     * Loads the next page and appends it, or replaces the list on page 1. bottomCallReady(false)
     * keeps the scroll view from asking for more until a non-empty page arrives or the request
     * fails, so one request runs at a time.
     */
    public void GetProList() {

        // page is raised before the request. onResume sets page to 0 first, so a reset asks for
        // page 1.
        page++;
        scrollParentView.bottomCallReady(false);
        ConnectivityManager connMgr = (ConnectivityManager) getBaseContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();

        // Without an active connection, only a toast is shown and no request is made.
        if (networkInfo != null && networkInfo.isConnected()) {
            new AsyncTask<String, Void, Void>() {

                private int responseCode;
                private String response;

                @Override
                protected void onPreExecute() {
                    super.onPreExecute();

                    // The dialog cannot be cancelled, so it stays until onPostExecute dismisses
                    // it.
                    pDialog = new ProgressDialog(ProFindActivity.this);
                    pDialog.setMessage(getString(R.string.loading));
                    pDialog.setIndeterminate(false);
                    pDialog.setCancelable(false);
                    pDialog.show();
                }

                @Override
                protected Void doInBackground(String... arg0) {
                    HttpURLConnection conn = null;

                    try {
                        System.out.println("CF: " + allCF);

                        // Joins the selection into ids and titles. For example, entries 3 "A" and
                        // 7 "B" give cf "3,7" and categoryType "A,B"; substring drops the trailing
                        // comma. An empty list gives "0" and the "all" title.
                        if (allCF.size() > 0) {
                            cf = "";
                            categoryType = "";
                            for (int i = 0; i < allCF.size(); i++) {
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

                        // Builds ff and filterType from allFF in the same way.
                        if (allFF.size() > 0) {
                            ff = "";
                            filterType = "";
                            for (int i = 0; i < allFF.size(); i++) {
                                CategoryData FF = allFF.get(i);
                                filterType += FF.listTitle + ",";
                                ff += String.valueOf(FF.id) + ",";
                            }
                            filterType = filterType.substring(0, filterType.length() - 1);
                            ff = ff.substring(0, ff.length() - 1);
                        } else {
                            filterType = getResources().getString(R.string.all_ttl);
                            ff = "0";
                        }

                        // Page size is fixed at 15. With no selection on the first load the query
                        // ends in cf=0&city=0&pageSize=15&page=1.
                        String urlstring = GeneralUrl.PRO_FIND_URL + "pass=API_PASSWORD&cf=" + cf + "&city=" + ff + "&pageSize=15&page=" + page;
                        // With no city selected, ff is "0", so selectedCity is 0.
                        selectedCity = Integer.parseInt(ff);

                        URL url = new URL(urlstring);
                        // the query carries the access password, so only the base address is logged
                        Log.d(LOG, GeneralUrl.PRO_FIND_URL + " --will open connection");
                        conn = (HttpURLConnection) url.openConnection();

                        conn.setRequestMethod("GET");

                        // This sends the request. If an exception is thrown before this point,
                        // responseCode stays 0 and onPostExecute takes the failure branch.
                        responseCode = conn.getResponseCode();

                        InputStream is;
                        // A status of 400 or above is read from the error stream so its body is
                        // still captured. Any status other than 200 is still handled as a failure
                        // later.
                        if (responseCode >= HttpURLConnection.HTTP_BAD_REQUEST) {
                            Log.d(LOG, "--will get ERROR stream");
                            is = conn.getErrorStream();
                        } else {
                            Log.d(LOG, "--will get input stream");
                            is = conn.getInputStream();
                        }

                        Log.d(LOG, "--will read input stream");
                        // getErrorStream can return null when there is no body. Throwing here
                        // sends that case down the IOException path, which leaves response null.
                        if (is == null) throw new IOException("no body");
                        BufferedReader br = new BufferedReader(new InputStreamReader(is));
                        String line;
                        StringBuilder sBuilder = new StringBuilder();
                        // readLine removes line endings, so "\n" is added back after each line.
                        while ((line = br.readLine()) != null) {
                            sBuilder.append(line + "\n");
                        }

                        response = "";
                        response = sBuilder.toString();
                        Log.d(LOG, "--finished reading");
                        Log.d(LOG, response);
                    } catch (MalformedURLException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    } finally {
                        // The connection is released on every path, including failures.
                        if (conn != null) {
                            conn.disconnect();
                        }
                    }
                    // Results reach onPostExecute through the responseCode and response fields,
                    // not through the return value.
                    return null;
                }

                @Override
                protected void onPostExecute(Void result) {

                    // A screen destroyed meanwhile (e.g. rotated) has lost the dialog's window.
                    if (isDestroyed()) {
                        return;
                    }
                    pDialog.dismiss();

                    // A first page or a changed selection replaces the existing rows. Later pages
                    // are appended below them.
                    if (isChanged || page == 1 || page == 0) {
                        ll_pro_list.removeAllViews();
                        isChanged = false;
                    }

                    // Shows the labels built in doInBackground, on both success and failure.
                    selectedCategory.setText(categoryType);
                    selectedFilter.setText(filterType);

                    // response stays null when a 200 body broke off; that is a failed request too.
                    if (responseCode == 200 && response != null) {
                        System.out.println("JSON: " + response);
                        JSONObject jsonObject;
                        try {
                            jsonObject = new JSONObject(response);
                            // Each "pros" entry must contain a "p" object with id and name and a
                            // "0" object with cats. A missing key throws JSONException, which ends
                            // the loop. Rows added before that stay in the list, paging is not
                            // re-enabled, and categoryTree and cityFilterData keep their old
                            // values.
                            JSONArray jsonArray = jsonObject.getJSONArray("pros");
                            for (int i = 0; i < jsonArray.length(); i++) {

                                log("PRODETAIL -> \n\n" + jsonArray.getString(i));
                                JSONObject pros = jsonArray.getJSONObject(i);

                                JSONObject p = pros.getJSONObject("p");
                                JSONObject o = pros.getJSONObject("0");

                                String pId = p.getString("id");
                                String pName = p.getString("name");
                                String oCats = o.getString("cats");

                                // Image addresses are built from the pro id, with the size encoded
                                // in the path: 40x40 for the logo and 640x320 for the title image.
                                String logoImage = GeneralUrl.COSALINDO_CDN_URL + "proSummary/" + pId + "/logo/40/40/1";
                                String bgImage = GeneralUrl.COSALINDO_CDN_URL + "proSummary/" + pId + "/title_image/640/320/1";

                                boolean following;
                                // A missing "following" value counts as 0, which means not
                                // followed.
                                if (o.optInt("following", 0) > 0) {
                                    following = true;
                                } else {
                                    following = false;
                                }

                                FindProLVData proData = new FindProLVData(Integer.valueOf(pId),
                                        bgImage,
                                        logoImage,
                                        pName,
                                        oCats,
                                        following
                                );
                                addProView(proData);
                            }
                            // An empty page leaves loading disabled, so scrolling asks for no
                            // further pages.
                            if (jsonArray.length() > 0) {
                                scrollParentView.bottomCallReady(true);
                            }
                            // Stored for the category and filter drawers opened from this screen.
                            categoryTree = jsonObject.getString("categoryTree");
                            cityFilterData = jsonObject.getString("cities");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        // A failed page is asked again by the next scroll.
                        page--;
                        scrollParentView.bottomCallReady(true);
                        Toast.makeText(getBaseContext(), getString(R.string.input_general_error), Toast.LENGTH_SHORT).show();
                    }
                }

            }.execute();
        } else {
            Toast.makeText(getBaseContext(), getString(R.string.not_connected), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Inflates one row and sizes its images from the screen height. It then fills the texts, wires
     * the follow, unfollow and open-detail clicks, and appends the row to ll_pro_list. It must run
     * on the UI thread.
     */
    public void addProView(final FindProLVData proData) {
        final View proView = View.inflate(this, R.layout.pro_find_list_items, null);
        Log.d("Cosalindo", "PRO -> " + proData.listTitle + " FOLLOWING -> " + proData.following);

        ImageView imgBig = (ImageView) proView.findViewById(R.id.imgBigList);
        ImageView imgSmall = (ImageView) proView.findViewById(R.id.imgSmallList);
        TextView title = (TextView) proView.findViewById(R.id.listTitle);
        TextView detail = (TextView) proView.findViewById(R.id.listDetail);
        TextView followTitle = (TextView) proView.findViewById(R.id.followTitle);
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        int displayHeight = displaymetrics.heightPixels;
        // Heights are whole-number percentages of the screen height. On a 1920 px display the big
        // image is 1920*30/100 = 576 px and the small one is 1920*8/100 = 153 px.
        int bigImageHeight = displayHeight * 30 / 100;
        int smallImageHeight = displayHeight * 8 / 100;
        imgBig.getLayoutParams().height = bigImageHeight;
        imgSmall.getLayoutParams().height = smallImageHeight;

        StaticFunctions.GlideSetup(this, proData.listBigImg, imgBig);
        StaticFunctions.GlideSetup(this, proData.listSmallImg, imgSmall);
        // A JSON null read through getString arrives as the text "null", so it is shown as blank.
        if ("null".equals(proData.listTitle)) {
            title.setText("");
        } else {
            title.setText(proData.listTitle);
        }
        if ("null".equals(proData.listDetail)) {
            detail.setText("");
        } else {
            detail.setText(proData.listDetail);
        }

        final RelativeLayout followButton = (RelativeLayout) proView.findViewById(R.id.followButton);
        final RelativeLayout unFollowButton = (RelativeLayout) proView.findViewById(R.id.unfollowButton);



        // Exactly one of the two buttons is visible, matching the follow state from the server.
        if (!proData.following) {
            followButton.setVisibility(View.VISIBLE);
            unFollowButton.setVisibility(View.GONE);
        } else {
            followButton.setVisibility(View.GONE);
            unFollowButton.setVisibility(View.VISIBLE);
        }

        followButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // When logged in, the buttons are swapped at once before followPro is called.
                // Otherwise the buttons stay as they are and only followPro is called.
                if (StaticFunctions.isLoggedIn) {
                    followButton.setVisibility(View.GONE);
                    unFollowButton.setVisibility(View.VISIBLE);
                    StaticFunctions.followPro(ProFindActivity.this, proData.id);
                } else {
                    StaticFunctions.followPro(ProFindActivity.this, proData.id);
                }
            }
        });

        unFollowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This mirrors the follow handler: the buttons change only when the user is logged
                // in.
                if (StaticFunctions.isLoggedIn) {
                    followButton.setVisibility(View.VISIBLE);
                    unFollowButton.setVisibility(View.GONE);
                    StaticFunctions.unFollowPro(ProFindActivity.this, proData.id);
                } else {
                    StaticFunctions.unFollowPro(ProFindActivity.this, proData.id);
                }
            }
        });

        proView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(ProFindActivity.this, ProActivity.class);
                // Remembered so that onResume can apply a follow change made on the detail screen
                // to this row.
                lastProView = proView;
                i.putExtra("proId", proData.id);
                i.putExtra("whoCalls", "FindProSel");
                startActivity(i);
            }
        });


        ll_pro_list.addView(proView);
    }

    /**
     * Marks this tab as the current one in the footer, with the selected icon and orange text.
     */
    public void setFooterOnStart() {
        footerIcon.setImageResource(R.drawable.find_pro_icon_sel);
        footerText.setTextColor(getResources().getColor(R.color.orange));
    }

    public void onClickHeaderFunctionHandler(final Activity activity) {
        loginButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (StaticFunctions.isLoggedIn) {

                    // The dim overlay shown here is hidden again by onResume when the user
                    // returns.
                    drawerBlackLay.setVisibility(View.VISIBLE);

                    Intent i = new Intent(activity, ProfileActivity.class);
                    i.putExtra("whoCalls", "FindProSel");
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
                i.putExtra("whoCalls", "FindProSel");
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
     * The find-pro footer item gets no handler because this screen is that tab.
     */
    public void onClickFooterFunctionHandler(final Activity activity) {
        homeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent i = new Intent(activity, MainMenuActivity.class);
                startActivity(i);
            }
        });

        inspireButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent i = new Intent(activity, InspireActivity.class);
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
        // Passing 0, 0 turns off the transition animation when leaving this screen.
        overridePendingTransition(0, 0);

        // Refreshes the basket badge in the same way as setIdOfHeaderAndFooterItems.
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

        // Hides the overlay that the login button shows before opening the profile.
        drawerBlackLay.setVisibility(View.GONE);

        // Both reset branches set page to 0, scroll to the top and reload. The first branch also
        // clears isDrawerClosed.
        if (isDrawerClosed && isChanged) {
            page = 0;
            // Jumps to the top without animation, so the reloaded page 1 is shown from its start.
            scrollParentView.scrollTo(0, 0);
            GetProList();
            isDrawerClosed = false;
            isChanged = false;
        } else if (isChanged) {

            isChanged = false;
            page = 0;
            scrollParentView.scrollTo(0, 0);
            GetProList();
        }else{

            // A follow change is applied only when no reload happens, and only to lastProView. Any
            // value other than 1 or 2 is simply cleared.
            if(followersChanged > 0){
                Log.d("Cosalindo", "FOLLOWERS CHANGED!");
                if(followersChanged == 1){
                    if(lastProView != null){
                        lastProView.findViewById(R.id.followButton).setVisibility(View.GONE);
                        lastProView.findViewById(R.id.unfollowButton).setVisibility(View.VISIBLE);
                    }

                }else if(followersChanged ==2){
                    if(lastProView != null){
                        lastProView.findViewById(R.id.followButton).setVisibility(View.VISIBLE);
                        lastProView.findViewById(R.id.unfollowButton).setVisibility(View.GONE);
                    }
                }
                followersChanged = 0;
            }
        }

        // Refreshes the basket badge, since the count may have changed on another screen.
        if (StaticFunctions.shoppingBasketItemCount == 0) {
            basketItemNumber.setText("");
        } else {
            basketItemNumber.setText(String.valueOf(StaticFunctions.shoppingBasketItemCount));
        }
    }

    public void showGoToTop() {
        // The visibility is changed only when it differs, so repeated calls do nothing extra.
        if (rl_goto_top.getVisibility() == View.GONE) {
            rl_goto_top.setVisibility(View.VISIBLE);
        }
    }

    public void hideGoToTop() {
        if (rl_goto_top.getVisibility() == View.VISIBLE) {
            rl_goto_top.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        // As the last screen in its task, back calls StaticFunctions.ExitApp instead of simply
        // closing this screen.
        if (isTaskRoot()) {
            StaticFunctions.ExitApp(this);
        } else {
            super.onBackPressed();
        }
    }
}
