/*
 * Shows one professional's page. onCreate reads the pro id, the originating tab tag and an
 * optional request URL from the intent, wires the header, footer and page buttons, and sizes the
 * header images from the screen size. It then calls GetProInfo, which fetches the pro's JSON on a
 * background task. On a 200 reply, onPostExecute fills in the name and speciality, builds the
 * project, product and collection lists, and hands them to setViewPager, which makes one tab per
 * non-empty list plus an idea-book tab. The whoCalls tag sets which footer item is highlighted and
 * which footer tab is blocked from reopening, and it is passed on to the screens this page opens.
 */
package it.galmeza.cosalindo.propage;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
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
import it.galmeza.cosalindo.models.Collection;
import it.galmeza.cosalindo.models.ProIdeasData;
import it.galmeza.cosalindo.models.ProProjectsData;
import it.galmeza.cosalindo.models.Product;
import it.galmeza.cosalindo.profile.ProfileActivity;
import it.galmeza.cosalindo.propage.fragment.ProCollectionListFragment;
import it.galmeza.cosalindo.propage.fragment.ProIdeaBookFragment;
import it.galmeza.cosalindo.propage.fragment.ProProductListFragment;
import it.galmeza.cosalindo.propage.fragment.ProProjectListFragment;
import it.galmeza.cosalindo.propage.fragment.ProViewPagerFragment;
import it.galmeza.cosalindo.search.SearchActivity;
import it.galmeza.cosalindo.shoppingbasket.ShoppingBasketActivity;
import it.galmeza.cosalindo.tab.discover.DiscoverActivity;
import it.galmeza.cosalindo.tab.homepage.MainMenuActivity;
import it.galmeza.cosalindo.tab.inspire.InspireActivity;
import it.galmeza.cosalindo.tab.profind.ProFindActivity;
import it.galmeza.cosalindo.tab.shop.ShopActivity;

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

/**
 * Activity for a single pro's profile. Its views are found in onCreate and
 * setIdOfHeaderAndFooterItems before any listener is attached, so the listener set-up methods
 * depend on that order.
 */
public class ProActivity extends BaseActivity
{
    /**
     * Header buttons, bound in setIdOfHeaderAndFooterItems and given their listeners in
     * onClickHeaderFunctionHandler.
     */
    RelativeLayout searchButton,loginButton,basketButton;
    /**
     * Page-level views. The follow and unfollow buttons are shown one at a time and swap
     * visibility when tapped, or when the fetched JSON says the user already follows this pro.
     */
    RelativeLayout followButton, unFollowButton, infoButton, messageButton, projectLay, insBookLay, proImgRL, insBookLayBg, proLayBg, drawerBlackLay, backButton;
    /**
     * projectInfoLay and insBookInfoLay are the two panels switched by projectLay and insBookLay.
     * loadingBgRL is the loading cover, hidden once the request finishes.
     */
    RelativeLayout projectInfoLay, insBookInfoLay,projectFooter, insBookFooter, loadingBgRL;
    ImageView bgImg, imgPro;
    TextView personName, personJob;

    /**
     * Badge that shows the basket count, or blank text when the count is zero.
     */
    TextView basketItemNumber;

    //FOOTER
    RelativeLayout homeButton,inspireButton,findProButton,shopButton,discoverButton;
    /**
     * Footer icons and labels. Only the one matching whoCalls gets the selected drawable and the
     * orange text in setFooterOnStart.
     */
    ImageView homeIcon,inspireIcon,findProIcon,shopIcon,discoverIcon;
    TextView homeText,inspireText,findProText,shopText,discoverText;

    /**
     * Built fresh on each setViewPager call, with one fragment per tab.
     */
    ProViewPagerAdapter viewPagerAdapter;
    /**
     * The outer scroll container. Its scroll offset drives whether the go-to-top button is shown.
     */
    @BindView(R.id.scrollParentView) NestedScrollView scrollParentView;
    @BindView(R.id.vp_view_pager) ViewPager vp_view_pager;
    @BindView(R.id.tl_tabs) TabLayout tl_tabs;
    @BindView(R.id.rl_goto_top) RelativeLayout rl_goto_top;

    //Fields
    boolean homeSelected = false, inspireSelected = false, findProSelected = false, shopSelected = false, discoverSelected = false;
    /**
     * Selection state of the projects and idea-book toggles. Their click handlers keep exactly one
     * of the two true, and they return early when the tapped toggle is already selected.
     */
    boolean proLaySel = true, insBookLaySel = false;

    private ProgressDialog pDialog;
    /**
     * Starts as the intent extra (0 when the extra is missing). It is overwritten with the id
     * found in the fetched JSON, which later builds the collection and summary image URLs and goes
     * to the follow, message and info screens.
     */
    int proId;
    /**
     * Tag of the footer tab that opened this page. It stays empty when there are no extras, and it
     * can be null when extras exist without the key, so every use checks for null first.
     */
    String whoCalls = "";
    /**
     * Raw JSON text of the pro's "p" object, passed unchanged to ProInfoMenuActivity.
     */
    String proData;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // The layout must be set before ButterKnife.bind, or the @BindView fields and the @OnClick
        // handler would find no views.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pro);
        ButterKnife.bind(this);

        // With no extras, proId stays 0, whoCalls stays "" and API_URL stays null, so the default
        // request URL built from proId is used.
        Bundle extras = getIntent().getExtras();
        if(extras != null){
            proId = extras.getInt("proId");
            whoCalls = extras.getString("whoCalls");
            API_URL = extras.getString("API_URL");
        }

        // Only the five known tags set a flag, and the else-if chain sets at most one.
        if(whoCalls != null){
            if(whoCalls.equals("HomeSel")){
                homeSelected = true;
            }
            else if(whoCalls.equals("InsSel")){
                inspireSelected = true;
            }
            else if(whoCalls.equals("FindProSel")){
                findProSelected = true;

            }
            else if(whoCalls.equals("ShopSel")){
                shopSelected = true;
            }
            else if(whoCalls.equals("DiscoverSel")){
                discoverSelected = true;
            }
        }

        // Must run after the flags above are set, because it ends by calling setFooterOnStart,
        // which reads them.
        setIdOfHeaderAndFooterItems();

        // Back uses onBackPressed, so a page that is the task root exits the app rather than just
        // closing.
        backButton = (RelativeLayout) findViewById(R.id.backButton);
        backButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                onBackPressed();
            }
        });

        followButton = (RelativeLayout) findViewById(R.id.followBtn);
        unFollowButton = (RelativeLayout) findViewById(R.id.unFollowBtn);

        messageButton = (RelativeLayout) findViewById(R.id.messageButton);

        infoButton = (RelativeLayout) findViewById(R.id.infoButton);

        projectLay = (RelativeLayout) findViewById(R.id.projectLay);
        insBookLay = (RelativeLayout) findViewById(R.id.inspireBookLay);

        proLayBg = (RelativeLayout) findViewById(R.id.proLayBg);
        insBookLayBg = (RelativeLayout) findViewById(R.id.insBookLayBg);

        projectFooter = (RelativeLayout) findViewById(R.id.projectFooter);
        insBookFooter = (RelativeLayout) findViewById(R.id.inspireBookFooter);

        projectInfoLay = (RelativeLayout) findViewById(R.id.projectInfoLay);
        insBookInfoLay = (RelativeLayout) findViewById(R.id.inspireBookInfoLay);

        proImgRL = (RelativeLayout) findViewById(R.id.relativeLayout11);

        personName = (TextView) findViewById(R.id.personName);
        personJob = (TextView) findViewById(R.id.personJob);

        bgImg = (ImageView) findViewById(R.id.bgImg);
        imgPro = (ImageView) findViewById(R.id.imgPerson);

        drawerBlackLay = (RelativeLayout) findViewById(R.id.drawerBlackLay);

        loadingBgRL = (RelativeLayout) findViewById(R.id.loadingBgRL);


        // All the views the listeners use were assigned above, so binding them here cannot hit a
        // null field.
        onClickFunctionHandler();

        // Header sizes are fractions of the screen. On a 1080 by 2000 pixel display, the
        // background image is 2000*30/100 = 600 px tall, the pro image box is pushed down
        // 2000*14/100 = 280 px, and the box is made square at 1080*35/100 = 378 px.
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        int height = displaymetrics.heightPixels;
        int newHeight = height * 30 / 100;
        int topMargin = height * 14 / 100;

        int width = displaymetrics.widthPixels;
        int newWidth = width * 35 / 100;

        bgImg.getLayoutParams().height = newHeight;

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)proImgRL.getLayoutParams();
        layoutParams.setMargins(0, topMargin, 0, 0);

        // Height and width both come from the screen width, which keeps the pro image box square
        // on any aspect ratio.
        layoutParams.height = newWidth;
        layoutParams.width = newWidth;

        proImgRL.setLayoutParams(layoutParams);


        // Runs last, so the views that onPostExecute fills in and the click handlers are all ready
        // before the reply arrives.
        GetProInfo();
    }

    /**
     * Filled by onPostExecute and then passed to setViewPager. GetProInfo is only called from
     * onCreate here, so these lists start empty for each fetch.
     */
    ArrayList<Product> productData = new ArrayList<Product>();
    ArrayList<ProProjectsData> projectsData = new ArrayList<ProProjectsData>();
    ArrayList<Collection> collectionData = new ArrayList<Collection>();
    List<ProIdeasData> ideasData = new ArrayList<ProIdeasData>();

    /**
     * Raw JSON text of the "products" array, passed to the collection fragment alongside the
     * parsed collections.
     */
    String productListData;
    /**
     * Builds the tabs from the parsed data. Each list gets a tab only when it is non-null and
     * non-empty, in the order projects, products, collections, and the idea-book tab is always
     * added last. For example, a pro with projects and collections but no products gets the tabs
     * projects, collections and idea book.
     */
    public void setViewPager(ArrayList<ProProjectsData> projectData, ArrayList<Product> productData, ArrayList<Collection> collectionData, String productListData)
    {
        viewPagerAdapter = new ProViewPagerAdapter(getSupportFragmentManager());

        ProViewPagerFragment.newInstance();
        ProIdeaBookFragment ideaBookFragment = ProIdeaBookFragment.newInstance();

        // Skipping an empty list means the pro page never shows an empty tab for it. The tab count
        // therefore ranges from 1 to 4.
        if(projectData != null && projectData.size() > 0){
            ProProjectListFragment projListFragment = ProProjectListFragment.newInstance(projectData);
            viewPagerAdapter.addFragment(projListFragment, getResources().getString(R.string.projects));
        }
        if(productData != null && productData.size() > 0){
            ProProductListFragment prodListFragment = ProProductListFragment.newInstance(productData);
            viewPagerAdapter.addFragment(prodListFragment, getResources().getString(R.string.products));
        }
        if(collectionData != null && collectionData.size() > 0){
            ProCollectionListFragment collectionListFragment = ProCollectionListFragment.newInstance(collectionData, productListData);
            viewPagerAdapter.addFragment(collectionListFragment, getResources().getString(R.string.collections));
        }

        viewPagerAdapter.addFragment(ideaBookFragment, getResources().getString(R.string.idea_book));

        // With three or fewer tabs they are laid out at fixed equal widths. With four, the
        // TabLayout keeps its mode from the layout.
        if (viewPagerAdapter.getCount() <= 3)
            tl_tabs.setTabMode(TabLayout.MODE_FIXED);


        vp_view_pager.setAdapter(viewPagerAdapter);
        // setupWithViewPager creates the tab views from the adapter's titles, so the label loop
        // below must run after it, or the tab strip would still be empty.
        tl_tabs.setupWithViewPager(vp_view_pager);

        // The tab labels are TextViews inside each tab view of the tab strip, tl_tabs' only
        // child. They get the font and mixed case.
        ViewGroup tabStrip = (ViewGroup) tl_tabs.getChildAt(0);
        for(int i = 0; i < tabStrip.getChildCount(); i++) {
            ViewGroup tabView = (ViewGroup) tabStrip.getChildAt(i);
            for(int j = 0; j < tabView.getChildCount(); j++) {
                View nextChild = tabView.getChildAt(j);
                if (nextChild instanceof TextView) {
                    TextView textViewToConvert = (TextView) nextChild;
                    textViewToConvert.setAllCaps(false);
                    // A new Typeface is created from the asset for each label.
                    textViewToConvert.setTypeface(Typeface.createFromAsset(getAssets(), "font/AvenirNextLTPro-Demi.otf"));
                }
            }
        }

        // The listener runs on every scroll change. Past 1500 px of vertical scroll the go-to-top
        // button appears, and at 1500 or less it hides again. showGoToTop and hideGoToTop only
        // change visibility when needed.
        scrollParentView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener()
        {
            @Override
            public void onScrollChanged() {
                if (scrollParentView.getScrollY() > 1500) {
                    showGoToTop();
                } else {
                    hideGoToTop();
                }
            }
        });

        ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {

            }

            // On a tab change, any nested scroll still running in the pager is stopped (the API
            // exists from Lollipop) and the pager's own scroll is reset to the top. The outer
            // NestedScrollView is left where it is.
            @Override
            public void onPageSelected(int position) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                {
                    vp_view_pager.stopNestedScroll();
                }

                vp_view_pager.scrollTo(0, 0);
            }
        };
        vp_view_pager.addOnPageChangeListener(pageChangeListener);

    }

    /**
     * Finds the header and footer views, sets the basket badge, then highlights the footer and
     * attaches the header and footer listeners. It must run before those listeners, or they would
     * be attached to null fields.
     */
    public void setIdOfHeaderAndFooterItems()
    {
        loginButton = (RelativeLayout) findViewById(R.id.loginButton);
        basketButton = (RelativeLayout) findViewById(R.id.basketButton);
        searchButton = (RelativeLayout) findViewById(R.id.searchButton);

        homeButton = (RelativeLayout) findViewById(R.id.homeFooter);
        inspireButton = (RelativeLayout) findViewById(R.id.inspireFooter);
        findProButton = (RelativeLayout) findViewById(R.id.findProFooter);
        shopButton = (RelativeLayout) findViewById(R.id.shopFooter);
        discoverButton = (RelativeLayout) findViewById(R.id.discoverFooter);

        homeIcon = (ImageView) findViewById(R.id.homeIcon);
        inspireIcon = (ImageView) findViewById(R.id.inspireIcon);
        findProIcon = (ImageView) findViewById(R.id.findProIcon);
        shopIcon = (ImageView) findViewById(R.id.shopIcon);
        discoverIcon = (ImageView) findViewById(R.id.discoverIcon);

        homeText = (TextView) findViewById(R.id.homeText);
        inspireText = (TextView) findViewById(R.id.inspireText);
        findProText = (TextView) findViewById(R.id.findProText);
        shopText = (TextView) findViewById(R.id.shopText);
        discoverText = (TextView) findViewById(R.id.discoverText);

        basketItemNumber = (TextView) findViewById(R.id.basketItems);
        // A zero count shows blank text instead of "0". The same rule is repeated in onPause and
        // onResume, so the badge follows changes made on other screens.
        if(StaticFunctions.shoppingBasketItemCount == 0){
            basketItemNumber.setText("");
        }
        else{
            basketItemNumber.setText(String.valueOf(StaticFunctions.shoppingBasketItemCount));
        }

        setFooterOnStart();
        onClickHeaderFunctionHandler(this);
        onClickFooterFunctionHandler(this);
    }


    /**
     * One-shot URL override from the intent. The request reads it once and clears it, so any later
     * request falls back to the URL built from proId.
     */
    String API_URL;
    private String LOG = "ProActivity";
    /**
     * Checks for an active, connected network first. With none, only a toast is shown and no
     * request is made. Otherwise, an AsyncTask does a GET in doInBackground and parses the reply
     * in onPostExecute on the UI thread, where touching the views is allowed.
     */
    public void GetProInfo()
    {
        ConnectivityManager connMgr = (ConnectivityManager) getBaseContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isConnected())
        {
            new AsyncTask<String, Void, Void>()
            {
                // Both fields are written in doInBackground and read in onPostExecute. AsyncTask
                // makes the background writes visible to the UI-thread callback.
                private String response;
                private int responseCode;

                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                }

                @Override
                protected Void doInBackground(String... strings) {
                    HttpURLConnection conn = null;
                    try {
                        // The default URL is the pro endpoint followed by the numeric id and a
                        // pass query parameter.
                        String urlstring = GeneralUrl.PRO_URL+proId+"?pass=API_PASS_PLACEHOLDER";

                        if(API_URL != null){
                            urlstring = API_URL;
                            API_URL = null;
                        }

                        URL url = new URL(urlstring);
                        // only the path is logged, the query carries the access pass
                        Log.d(LOG, url.getPath() + " --will open connection");
                        conn = (HttpURLConnection) url.openConnection();
                        conn.setRequestMethod("GET");
                        // getResponseCode performs the request. If it throws, responseCode stays 0
                        // and response stays null, which onPostExecute treats as a failure.
                        responseCode = conn.getResponseCode();
                        InputStream inputStream;
                        // For status 400 and above, HttpURLConnection serves the body only through
                        // getErrorStream, and getInputStream would throw. The error body is read
                        // and logged even though onPostExecute only parses a 200.
                        if(responseCode >= 400) {
                            Log.d(LOG, "--will get ERROR stream");
                            inputStream = conn.getErrorStream();
                        } else {
                            Log.d(LOG, "--will get input stream");
                            inputStream = conn.getInputStream();
                        }
                        Log.d(LOG, "--will read input stream");
                        // getErrorStream can return null when there is no body. Throwing here
                        // sends that case to the IOException handler, so response stays null.
                        if (inputStream == null) throw new IOException("no body");
                        BufferedReader br = new BufferedReader(new InputStreamReader(inputStream));
                        String line;
                        StringBuilder sBuilder = new StringBuilder();
                        while ((line = br.readLine()) != null) {
                            // readLine strips line endings, so each line is re-joined with "\n". A
                            // one-line JSON body therefore ends with a trailing newline, which
                            // JSONObject ignores.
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
                        // Runs on success and on failure, so the connection is released even when
                        // reading throws.
                        if(conn != null) {
                            conn.disconnect();
                        }
                    }
                    return null;
                }

                @Override
                protected void onPostExecute(Void aVoid) {
                    // The loading cover is removed whether or not the request succeeded.
                    loadingBgRL.setVisibility(View.GONE);
                    // responseCode stays 0 when the request fails before a status is read. Any
                    // status other than 200, or a 200 whose body could not be read, skips parsing
                    // and leaves the page unfilled.
                    if(responseCode == 200 && response != null) {
                        System.out.println("JSON: " + response);
                        try {
                            // Expected shape: a "pro" object holding "p" with id, name and
                            // speciality, an optional "following" flag, and optional "projects",
                            // "products" and "collections" arrays. A missing required key throws a
                            // JSONException and shows the general error dialog. Lists filled
                            // before the throw are kept, but setViewPager is not reached.
                            JSONObject object = new JSONObject(response);
                            JSONObject pro = object.getJSONObject("pro");
                            JSONObject p = pro.getJSONObject("p");

                            // getString on an object value returns its JSON text, so proData holds
                            // the same "p" object as a string for the info screen.
                            proData = pro.getString("p");
                            proId = p.getInt("id");

                            // optBoolean returns false when "following" is missing or not a
                            // boolean, so the follow button then stays visible.
                            if(object.optBoolean("following")){

                                followButton.setVisibility(View.GONE);
                                unFollowButton.setVisibility(View.VISIBLE);
                            }

                            String proName = p.getString("name");
                            String proSpec = p.getString("speciality");

                            // isNull is true both when the key is absent and when it holds JSON
                            // null, so either case skips the list and leaves it empty.
                            if (!object.isNull("projects")){
                                JSONArray projects = object.getJSONArray("projects");
                                for (int i = 0; i < projects.length(); i++) {
                                    JSONObject projectObject = projects.getJSONObject(i);
                                    JSONObject project = projectObject.getJSONObject("Project");
                                    String projectId = project.getString("id");
                                    String projectName = project.getString("name");
                                    String desc = project.getString("description");
                                    // Project thumbnails are built from the project id rather than
                                    // read from the JSON. For id "42", the path is
                                    // "project/42/first/320/320/0/1" under the CDN base.
                                    String imgUrl = GeneralUrl.COSALINDO_CDN_URL + "project/" + projectId + "/first/320/320/0/1";

                                    // Integer.valueOf throws NumberFormatException if the id text
                                    // is not numeric. That is not a JSONException, so the catch
                                    // below does not handle it.
                                    projectsData.add(new ProProjectsData(Integer.valueOf(projectId), imgUrl, projectName, desc));
                                }
                            }

                            if (!object.isNull("products")){
                                JSONArray products = object.getJSONArray("products");
                                productListData = object.getString("products");
                                for (int i = 0; i < products.length(); i++) {
                                    JSONObject product = products.getJSONObject(i);
                                    JSONObject prd = product.getJSONObject("p");
                                    int pId = prd.getInt("id");
                                    String pName = prd.getString("name");
                                    String pDesc = prd.getString("description");
                                    String pPrice = prd.getString("price");

                                    JSONObject pr = product.getJSONObject("pr");
                                    // Only the "id" values of the "pr" and "pd" objects are kept,
                                    // as the color and dimension strings passed to Product.
                                    String pColor = pr.getString("id");
                                    JSONObject pd = product.getJSONObject("pd");
                                    String pDimension = pd.getString("id");
                                    String pPriceNot;
                                    // When "price_not" holds JSON null, org.json's getString
                                    // returns the text "null", so the comparison is against that
                                    // text and maps the case to "0". A missing key throws instead.
                                    if (prd.getString("price_not").equals("null"))
                                    {
                                        pPriceNot = "0";
                                    }
                                    else
                                    {
                                        pPriceNot = prd.getString("price_not");
                                    }

                                    String pImgUrl = GeneralUrl.COSALINDO_CDN_URL + "product/" + pId + "/first/640/640";

                                    productData.add(new Product(pId, pName, pDesc, pPrice, pPriceNot, pImgUrl, pColor, pDimension));
                                }
                            }
                            if (!object.isNull("collections")){
                                JSONArray collections = object.getJSONArray("collections");
                                for (int i = 0; i < collections.length(); i++) {
                                    JSONObject collectionObject = collections.getJSONObject(i);
                                    JSONObject collection = collectionObject.getJSONObject("procol");
                                    int cId = collection.getInt("id");
                                    String cName = collection.getString("name");
                                    // Uses proId as just reassigned from the reply, so collection
                                    // images follow the fetched pro even when the request came
                                    // from an API_URL override.
                                    String cImgUrl = GeneralUrl.COSALINDO_CDN_URL + "proCollection/" + String.valueOf(proId) + "/" + cId + "/200/200/1";
                                    collectionData.add(new Collection(cId, cName, cImgUrl));
                                }
                            }

                            personName.setText(proName);
                            personJob.setText(proSpec);

                            // The tabs are only built after a successful parse, so a failed
                            // request leaves no pager adapter set.
                            setViewPager(projectsData, productData, collectionData, productListData);

                            // The banner and logo URLs are derived from proId only, with a 640 by
                            // 320 banner and a 320 by 320 logo.
                            String bgImgUrl = GeneralUrl.COSALINDO_CDN_URL + "proSummary/" + String.valueOf(proId) + "/title_image/640/320/1/1";
                            String imgProUrl = GeneralUrl.COSALINDO_CDN_URL + "proSummary/" + String.valueOf(proId) + "/logo/320/320/1/1";

                            StaticFunctions.GlideSetup(ProActivity.this,bgImgUrl, bgImg);
                            StaticFunctions.GlideSetup(ProActivity.this,imgProUrl, imgPro);

                        } catch (JSONException e) {
                            e.printStackTrace();
                            showMessage(getString(R.string.general_error), getString(R.string.input_general_error));
                        }
                    }
                }
            }.execute();
        } else {
            Toast.makeText(getBaseContext(), getString(R.string.not_connected), Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Attaches the page-level listeners. onCreate calls it after every view it touches has been
     * found, so none of them is null here.
     */
    public void onClickFunctionHandler()
    {
        followButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // When logged in, the buttons are swapped at once, before
                // StaticFunctions.followPro is called. When logged out, followPro is called and
                // the buttons stay as they are.
                if(StaticFunctions.isLoggedIn){
                    if(whoCalls != null && whoCalls.equals("FindProSel")){
                        // Set only when the page was opened from the find-pro tab: 1 after a
                        // follow, 2 after an unfollow. This leaves a value in that activity's
                        // static field.
                        ProFindActivity.followersChanged = 1;
                    }
                    followButton.setVisibility(View.GONE);
                    unFollowButton.setVisibility(View.VISIBLE);
                    StaticFunctions.followPro(ProActivity.this,proId);
                }
                else{
                    StaticFunctions.followPro(ProActivity.this,proId);
                }
            }
        });

        unFollowButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Mirror of the follow handler. When logged in, the follow button comes back
                // before unFollowPro is called, and when logged out only the call is made.
                if(StaticFunctions.isLoggedIn)
                {
                    if(whoCalls != null && whoCalls.equals("FindProSel"))
                    {
                        ProFindActivity.followersChanged = 2;
                    }
                    followButton.setVisibility(View.VISIBLE);
                    unFollowButton.setVisibility(View.GONE);
                    StaticFunctions.unFollowPro(ProActivity.this, proId);


                }
                else{
                    StaticFunctions.unFollowPro(ProActivity.this, proId);
                }
            }
        });

        messageButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Forwards whoCalls so the message screen can keep the same footer tab, together
                // with the current proId.
                Intent i = new Intent(ProActivity.this,ProMessageActivity.class);
                i.putExtra("whoCalls",whoCalls);
                i.putExtra("proId",proId);
                startActivity(i);
            }
        });

        infoButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Shows the dim overlay while the info screen opens. onResume hides it again when
                // the user returns.
                drawerBlackLay.setVisibility(View.VISIBLE);

                Intent i = new Intent(ProActivity.this, ProInfoMenuActivity.class);
                i.putExtra("whoCalls",whoCalls);
                i.putExtra("proId",proId);
                // proData is null until the fetch has parsed "p", so tapping info before then
                // passes a null extra.
                i.putExtra("proData",proData);
                startActivity(i);
            }
        });

        projectLay.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Tapping the toggle that is already selected does nothing. Otherwise it colors
                // the selected toggle white with an orange underline, grays the other, and swaps
                // the two info panels.
                if(!proLaySel)
                {
                    proLayBg.setBackgroundColor(getResources().getColor(R.color.white));
                    insBookLayBg.setBackgroundColor(getResources().getColor(R.color.footer_border));

                    projectFooter.setBackgroundColor(getResources().getColor(R.color.orange));
                    insBookFooter.setBackgroundColor(getResources().getColor(R.color.footer_border));

                    proLaySel = true;
                    insBookLaySel = false;

                    projectInfoLay.setVisibility(View.VISIBLE);
                    insBookInfoLay.setVisibility(View.GONE);
                }
            }
        });

        insBookLay.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                if(!insBookLaySel)
                {
                    proLayBg.setBackgroundColor(getResources().getColor(R.color.footer_border));

                    insBookLayBg.setBackgroundColor(getResources().getColor(R.color.white));

                    projectFooter.setBackgroundColor(getResources().getColor(R.color.footer_border));
                    insBookFooter.setBackgroundColor(getResources().getColor(R.color.orange));

                    proLaySel = false;
                    insBookLaySel = true;

                    projectInfoLay.setVisibility(View.GONE);
                    insBookInfoLay.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Sets a GridView's height to fit all its rows, so it can sit inside a scrolling parent
     * without scrolling itself. Rows are the item count divided by the column count, rounded up: 7
     * items in 2 columns gives ceil(3.5) = 4 rows. One view per row (positions 0 to rows-1) is
     * measured at up to 500 dp wide with unbounded height. The result is the sum of those heights
     * plus vertical spacing times (rows - 1) plus top and bottom padding. It returns false and
     * changes nothing when the grid has no adapter.
     */
    public static boolean setListViewHeightBasedOnItems(GridView gridView, int numberOfColumns)
    {
        boolean result = false;
        ListAdapter listAdapter = gridView.getAdapter();
        if (listAdapter != null)
        {
            int totalHeight = 0;
            int items = (int) Math.ceil((double)listAdapter.getCount() / numberOfColumns);

            for (int itemPos = 0; itemPos < items; itemPos++)
            {
                View listItem = listAdapter.getView(itemPos, null, gridView);
                // 500 dp in pixels. With a density of 2.0 this is 1000 px, used as the most width
                // each measured item may take.
                float px = 500.0F * gridView.getResources().getDisplayMetrics().density;
                listItem.measure(View.MeasureSpec.makeMeasureSpec((int) px,View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(0,View.MeasureSpec.UNSPECIFIED));
                totalHeight += listItem.getMeasuredHeight();
            }
            int totalDividersHeight = gridView.getVerticalSpacing() * (items - 1);
            int totalPadding = gridView.getPaddingTop() + gridView.getPaddingBottom();
            ViewGroup.LayoutParams params = gridView.getLayoutParams();
            params.height = totalHeight + totalDividersHeight + totalPadding;
            gridView.setLayoutParams(params);
            gridView.requestLayout();
            result = true;
        }
        return result;
    }


    /**
     * The else-if chain highlights at most one footer item, the first selected flag in home,
     * inspire, find-pro, shop, discover order. The others keep the drawables and colors set in the
     * layout.
     */
    public void setFooterOnStart()
    {
        if(homeSelected){
            homeIcon.setImageResource(R.drawable.home_icon_sel);
            homeText.setTextColor(getResources().getColor(R.color.orange));
        }
        else if(inspireSelected){
            inspireIcon.setImageResource(R.drawable.inspire_icon_sel);
            inspireText.setTextColor(getResources().getColor(R.color.orange));
        }
        else if(findProSelected){
            findProIcon.setImageResource(R.drawable.find_pro_icon_sel);
            findProText.setTextColor(getResources().getColor(R.color.orange));
        }
        else if(shopSelected){
            shopIcon.setImageResource(R.drawable.shop_icon_sel);
            shopText.setTextColor(getResources().getColor(R.color.orange));
        }
        else if(discoverSelected){
            discoverIcon.setImageResource(R.drawable.discover_icon_sel);
            discoverText.setTextColor(getResources().getColor(R.color.orange));
        }
    }

    /**
     * Takes the activity so the intents can be built inside the anonymous listeners.
     */
    public void onClickHeaderFunctionHandler(final Activity activity)
    {
        loginButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // A logged-in user opens the profile with the dim overlay shown, and whoCalls is
                // forwarded. Otherwise the login screen opens and no tag is passed.
                if(StaticFunctions.isLoggedIn)
                {
                    drawerBlackLay.setVisibility(View.VISIBLE);
                    Intent i = new Intent(activity,ProfileActivity.class);
                    i.putExtra("whoCalls",whoCalls);
                    startActivity(i);
                }
                else{
                    Intent i = new Intent(activity, LoginActivity.class);
                    startActivity(i);
                }
            }
        });

        basketButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent i = new Intent(activity, ShoppingBasketActivity.class);
                startActivity(i);
            }
        });

        searchButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent i = new Intent(activity, SearchActivity.class);
                i.putExtra("whoCalls",whoCalls);
                startActivity(i);
            }
        });
    }

    /**
     * Each footer button does nothing when its tab is the one that opened this page. Home, inspire
     * and find-pro finish this activity after starting their screen. Shop and discover leave it on
     * the back stack.
     */
    public void onClickFooterFunctionHandler(final Activity activity)
    {
        homeButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if(!homeSelected)
                {
                    Intent i = new Intent(activity,MainMenuActivity.class);
                    startActivity(i);
                    finish();
                }
            }
        });

        inspireButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if(!inspireSelected)
                {
                    Intent i = new Intent(activity, InspireActivity.class);
                    startActivity(i);
                    finish();
                }
            }
        });

        findProButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if(!findProSelected)
                {
                    Intent i = new Intent(activity, ProFindActivity.class);
                    startActivity(i);
                    finish();
                }
            }
        });

        shopButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if(!shopSelected)
                {
                    Intent i = new Intent(activity, ShopActivity.class);
                    startActivity(i);
                }
            }
        });

        discoverButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if(!discoverSelected){
                    Intent i = new Intent(activity, DiscoverActivity.class);
                    startActivity(i);
                }
            }
        });
    }

    /**
     * The visibility checks avoid a redundant setVisibility on every scroll callback, because the
     * scroll listener calls these on each scroll change.
     */
    public void showGoToTop() {
        if (rl_goto_top.getVisibility() == View.GONE) {
            rl_goto_top.setVisibility(View.VISIBLE);
        }
    }

    public void hideGoToTop() {
        if (rl_goto_top.getVisibility() == View.VISIBLE) {
            rl_goto_top.setVisibility(View.GONE);
        }
    }

    /**
     * Bound by ButterKnife.bind in onCreate. It only resets the outer NestedScrollView, which then
     * drops below 1500 px and hides this button through the scroll listener.
     */
    @OnClick(R.id.rl_goto_top)
    void goToTop() {
        scrollParentView.scrollTo(0,0);
    }

    @Override
    public void onPause()
    {
        super.onPause();
        // Passing 0 and 0 turns off the enter and exit animations for the screen change that
        // caused this pause.
        overridePendingTransition(0, 0);

        if(StaticFunctions.shoppingBasketItemCount == 0){
            basketItemNumber.setText("");
        }
        else{
            basketItemNumber.setText(String.valueOf(StaticFunctions.shoppingBasketItemCount));
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Clears the dim overlay that the info and profile buttons show before they open their
        // screens.
        drawerBlackLay.setVisibility(View.GONE);

        overridePendingTransition(0, 0);

        // Re-reads the shared basket count, which other screens may have changed while this one
        // was hidden.
        if(StaticFunctions.shoppingBasketItemCount == 0){
            basketItemNumber.setText("");
        }
        else{
            basketItemNumber.setText(String.valueOf(StaticFunctions.shoppingBasketItemCount));
        }
    }

    @Override
    public void onBackPressed() {

        // When no other activity of this task is below this one, StaticFunctions.ExitApp handles
        // leaving. Otherwise the default back behavior finishes this page.
        if (isTaskRoot()) {
            StaticFunctions.ExitApp(this);
        } else {
            super.onBackPressed();
        }
    }
}
