/*
 * Builds the home screen: it restores a remembered login, wires the shared header and footer,
 * sizes two pagers to the screen height and loads home content from the server. onCreate restores
 * the login in one of two ways: it passes a stored e-mail and password to StaticFunctions, or it
 * posts a stored Facebook token through FacebookLogIn. GetHomeData sends a Volley GET and parses
 * the JSON in three steps: banners go into pagerSliderData, top sellers into topSellerProducts,
 * and mixed product and project entries become cards appended to homeList by addProdAndProjView.
 * The lastProdId and lastProjId cursors are updated while the mixed entries are parsed, and they
 * decide which endpoint the next call uses. Buttons on each card share, save or like an item
 * through StaticFunctions; sharing can pause for a storage permission request and then finish from
 * the remembered Item fields.
 */
package it.galmeza.cosalindo.tab.homepage;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import it.galmeza.cosalindo.GeneralUrl;
import it.galmeza.cosalindo.LoginActivity;
import it.galmeza.cosalindo.R;
import it.galmeza.cosalindo.StaticFunctions;
import it.galmeza.cosalindo.activity.BaseActivity;
import it.galmeza.cosalindo.helper.AppHelper;
import it.galmeza.cosalindo.models.ProdAndProj;
import it.galmeza.cosalindo.models.Product;
import it.galmeza.cosalindo.models.SliderData;
import it.galmeza.cosalindo.productdetail.ProductActivity;
import it.galmeza.cosalindo.profile.ProfileActivity;
import it.galmeza.cosalindo.projectdetail.CustomPagerForBigAdapter;
import it.galmeza.cosalindo.projectdetail.ProjectDetailActivity;
import it.galmeza.cosalindo.search.SearchActivity;
import it.galmeza.cosalindo.shoppingbasket.ShoppingBasketActivity;
import it.galmeza.cosalindo.tab.discover.DiscoverActivity;
import it.galmeza.cosalindo.tab.inspire.InspireActivity;
import it.galmeza.cosalindo.tab.profind.ProFindActivity;
import it.galmeza.cosalindo.tab.shop.ShopActivity;
import it.galmeza.cosalindo.tab.shop.ShopDetailActivity;
import it.galmeza.cosalindo.util.Cookie;
import it.galmeza.cosalindo.util.CustomScrollView;
import it.galmeza.cosalindo.util.SessionManager;

import java.io.IOException;
import java.io.PrintWriter;
import java.net.HttpCookie;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Scanner;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Uses volleyRequestQueue from BaseActivity for the home request. It reads and writes static state
 * in StaticFunctions (the login flag, the session manager and the basket count), so the outcome of
 * the login steps here is seen by every screen that reads those statics.
 */
public class MainMenuActivity extends BaseActivity {

    /**
     * Filled from "topsellers" on every successful response, but passed to the pager adapter only
     * once; onViewPagerItemClick indexes it by pager position.
     */
    List<Product> topSellerProducts = new ArrayList<>();
    /**
     * Looked up in onCreate and HeaderAndFooterFunctions. drawerBlackLay is shown just before the
     * profile screen opens and hidden again in onResume; loadingBgRL is hidden by both Volley
     * listeners.
     */
    RelativeLayout loginButton, basketButton, searchButton, logo, homeButton, inspireButton, findProButton, shopButton, discoverButton, drawerBlackLay, loadingBgRL;
    /**
     * Created in GetHomeData only while at least one cursor is still zero, so the first call
     * always creates it; both Volley listeners dismiss whichever dialog was created last.
     */
    private ProgressDialog pDialog;
    CustomScrollView sView;
    /**
     * pagerSlider shows the banners and mViewPager shows the top sellers;
     * setLayoutWidthAccordingToScreen gives them 35% and 30% of the screen height.
     */
    ViewPager mViewPager, pagerSlider;
    CustomPagerAdapter mCustomPagerAdapter;
    CustomPagerForBigAdapter sliderPagerAdapter;
    SessionManager manager;
    ImageView footerIcon;
    TextView footerText, basketItemNumber;
    /**
     * Starts false; the first response that parses sets it to true, so the two pager adapters are
     * built exactly once.
     */
    boolean firstSliderLoad;
    /**
     * Grows across responses, and the slider adapter holds this same list, so the list is never
     * replaced.
     */
    List<SliderData> pagerSliderData = new ArrayList<>();
    LinearLayout homeList;
    /**
     * Cards in arrival order across every page; onDiscoverButtonClick and onGoToShopBtnClick look
     * items up here by position.
     */
    List<ProdAndProj> prodAndProjMix = new ArrayList<>();
    /**
     * Tag used only for the Log.isLoggable check inside FacebookLogIn.
     */
    private String LOG = "MainMenuActivity";
    /**
     * Paging cursors: each holds the id of the last product or project read from "rest", and stays
     * 0 until some page has contained an item of that kind.
     */
    int lastProdId = 0;
    int lastProjId = 0;


    /**
     * Bound by ButterKnife.bind in onCreate; showGoToTop and hideGoToTop switch its visibility,
     * and goToTop handles its clicks.
     */
    @BindView(R.id.rl_goto_top)
    RelativeLayout rl_goto_top;

    /**
     * Holds one dot per banner; addBannerDots rebuilds it from scratch.
     */
    @BindView(R.id.ll_slider_dots)
    LinearLayout ll_slider_dots;

    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout has to be set before ButterKnife.bind and the findViewById calls below,
        // otherwise the bound views would not exist.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_menu);
        ButterKnife.bind(this);

        manager = new SessionManager(MainMenuActivity.this);
        //if keepmeloggedin is on the app starts logged in, else it doesnt
        if (manager.KeepMeLoggedIn()) {
            // The flag is set to true before either login call finishes; FacebookLogIn sets it
            // back to false if the server refuses the stored token.
            StaticFunctions.isLoggedIn = true;
            //log in with email and password
            if (manager.getEmail() != null) {
                // The two login paths are separate checks, not else-branches, so when both an
                // e-mail and a token are stored, both requests are sent.
                StaticFunctions.GetCustomerId(MainMenuActivity.this, manager.getEmail(), manager.getPassword());
            }
            //log in with facebook
            if (manager.getFacebookToken() != null) {
                FacebookLogIn(manager.getFacebookToken());
            }

        } else {
            StaticFunctions.isLoggedIn = false;
        }
        // Publishes the session manager so that static helpers working outside this activity can
        // use it.
        StaticFunctions.manager = manager;
        // Finds the header and footer views and attaches their handlers; onPause and onResume
        // later depend on basketItemNumber being set here.
        HeaderAndFooterFunctions();

        drawerBlackLay = (RelativeLayout) findViewById(R.id.drawerBlackLay);
        loadingBgRL = (RelativeLayout) findViewById(R.id.loadingBgRL);
        pagerSlider = (ViewPager) findViewById(R.id.viewSliderImg);
        mViewPager = (ViewPager) findViewById(R.id.viewPager);
        // 20 px gap between neighbouring top-seller pages.
        mViewPager.setPageMargin(20);

        homeList = (LinearLayout) findViewById(R.id.ll_home_list);
        sView = (CustomScrollView) findViewById(R.id.scrollParentView);
        // sView has to be assigned before GetHomeData, because GetHomeData calls
        // sView.bottomCallReady before it sends the request.
        sView.setActivity(MainMenuActivity.this, "MainMenuActivity");


        // The request runs asynchronously, so resizing the pagers right after it still takes
        // effect before any adapter is attached.
        GetHomeData();
        setLayoutWidthAccordingToScreen();
    }

    /**
     * Sizes the pagers from the screen height using integer percentages. For a 1920 px high screen
     * the banner pager gets 1920*35/100 = 672 px and the top-seller pager gets 1920*30/100 = 576
     * px. The casts require both pagers to sit inside a RelativeLayout.
     */
    public void setLayoutWidthAccordingToScreen() {
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        int height = displaymetrics.heightPixels;
        int newHeight = (height * 35) / 100;
        int secondPagerHeight = (height * 30) / 100;
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) pagerSlider.getLayoutParams();
        params.height = newHeight;
        pagerSlider.setLayoutParams(params);
        RelativeLayout.LayoutParams paramsForPager = (RelativeLayout.LayoutParams) mViewPager.getLayoutParams();
        paramsForPager.height = secondPagerHeight;
        mViewPager.setLayoutParams(paramsForPager);
    }

    /**
     * Ignores requestCode and checks only the first grant result; it finishes the share with the
     * Item fields that shareFunction stored before asking for permission.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            System.out.println("Permission granted");
            StaticFunctions.shareItem(MainMenuActivity.this, ItemImgURL, ItemID, ItemNAME, ItemType);
        } else {
            StaticFunctions.alertFunction(MainMenuActivity.this, getString(R.string.share_error_title), getString(R.string.share_error_message), getString(R.string.ok_ttl));
        }
    }


    /**
     * The last share request, kept so that onRequestPermissionsResult can complete it once the
     * permission dialog closes.
     */
    String ItemImgURL, ItemNAME, ItemType;
    int ItemID;

    /**
     * Stores the item before asking for permission. If askForStoragePermission returns true the
     * item is shared at once; if it returns false, only the permission callback can share it, and
     * it uses these stored fields.
     */
    public void shareFunction(String imgUrl, int itemId, String itemName, String type) {
        ItemID = itemId;
        ItemImgURL = imgUrl;
        ItemNAME = itemName;
        ItemType = type;
        boolean sharePermission = StaticFunctions.askForStoragePermission(MainMenuActivity.this);
        System.out.println("Permission granted: " + sharePermission);
        if (sharePermission) {
            StaticFunctions.shareItem(MainMenuActivity.this, imgUrl, itemId, itemName, type);
        }
    }



    /**
     * Loads one page of home content. With no active connection it shows a toast and sends
     * nothing, and it leaves the dialog and bottom loading unchanged. Otherwise it picks the URL
     * from the cursors, pauses bottom loading and queues a GET request whose listeners parse the
     * result and add views.
     */
    public void GetHomeData() {

        ConnectivityManager connMgr = (ConnectivityManager)
                getBaseContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isConnected()) {
            // The dialog appears on the first page. It also appears on any later page while one
            // kind of item has never arrived: with lastProdId 12 and lastProjId 0, for example,
            // the dialog is shown again.
            if (lastProjId == 0 || lastProdId == 0) {
                pDialog = new ProgressDialog(MainMenuActivity.this);
                pDialog.setMessage(getString(R.string.loading));
                pDialog.setIndeterminate(false);
                pDialog.setCancelable(false);
                pDialog.show();
            }
            // Bottom loading is switched back on only by a response whose "rest" array is
            // non-empty. After an error, an empty page or a parse failure in "rest" it stays off.
            sView.bottomCallReady(false);
            String homeDataUrl = GeneralUrl.HOME_URL;
            // The "more" endpoint is used once either cursor is non-zero. For example, with
            // lastProdId 12 and lastProjId 7 the path ends in "more?d=12&j=7", then the pass
            // parameter. If a page brought only products, lastProjId stays 0 and is sent as j=0,
            // so the index page is not requested (and appended) again.
            if (lastProjId != 0 || lastProdId != 0) {
                homeDataUrl += "more?d=" + String.valueOf(lastProdId) + "&j=" + String.valueOf(lastProjId) + "&pass=API_PASS_PLACEHOLDER";
            } else {
                // First page: both cursors are zero.
                homeDataUrl += "index?pass=API_PASS_PLACEHOLDER";
            }


            StringRequest getHomeDataRequest = new StringRequest
                    (Request.Method.GET, homeDataUrl, new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            // The dialog and the loading background are cleared before parsing, so
                            // they disappear even if the JSON turns out to be malformed.
                            pDialog.dismiss();
                            loadingBgRL.setVisibility(View.GONE);
                            try {
                                // A response that is not a JSON object jumps straight to the outer
                                // catch, so the sections, bottom loading and adapter setup are all
                                // skipped.
                                JSONObject jsonObject = new JSONObject(response);

                                // isNull is true for a missing key and for JSON null alike, so
                                // either one skips the banner section.
                                if (!jsonObject.isNull("sliders")) {
                                    try {
                                        JSONArray sliders = jsonObject.getJSONArray("sliders");

                                        for (int i = 0; i < sliders.length(); i++) {
                                            JSONObject slider = sliders.getJSONObject(i);
                                            // Each banner's fields are wrapped in an "s" object.
                                            JSONObject s = slider.getJSONObject("s");
                                            int sId = s.getInt("id");
                                            String sMimage = s.getString("mimage");
                                            String link = "";
                                            // The link defaults to an empty string when api_url is
                                            // missing or null.
                                            if (!s.isNull("api_url")) {
                                                link = s.getString("api_url");
                                            }
                                            // Banners whose image is the text "null" or empty are
                                            // dropped, so pagerSliderData can be shorter than the
                                            // sliders array.
                                            if (!sMimage.equals("null") && !sMimage.equals("")) {
                                                String imgUrl = GeneralUrl.COSALINDO_CDN_URL + "sliders/" + sMimage;
                                                pagerSliderData.add(new SliderData(sId, imgUrl, link));
                                            }
                                        }

                                        // The check uses the raw array length, so dots are rebuilt
                                        // even when every banner was dropped; the number of dots
                                        // follows the whole accumulated pagerSliderData list.
                                        if (sliders.length() > 0)
                                            addBannerDots(pagerSliderData);
                                    } catch (JSONException e) {
                                        // A bad banner entry ends the banner loop but keeps the
                                        // banners already added, and parsing continues with
                                        // "topsellers".
                                        e.printStackTrace();
                                    }
                                }

                                if (!jsonObject.isNull("topsellers")) {
                                    try {
                                        JSONArray topSellers = jsonObject.getJSONArray("topsellers");

                                        for (int i = 0; i < topSellers.length(); i++) {
                                            JSONObject topSeller = topSellers.getJSONObject(i);
                                            // Each top seller pairs a product object "p" with its
                                            // category object "c".
                                            JSONObject p = topSeller.getJSONObject("p");
                                            JSONObject c = topSeller.getJSONObject("c");

                                            int prodId = p.getInt("id");
                                            String prodName = p.getString("name");
                                            String prodPrice = p.getString("price");
                                            // Top sellers always carry "0" as the second price.
                                            String prodPriceNot = "0";
                                            int prodCatId = c.getInt("id");
                                            String prodCatName = c.getString("name");
                                            // The image URL is built from the product id: id 42
                                            // gives the CDN base followed by
                                            // "product/42/first/640/640".
                                            String prodImgUrl = GeneralUrl.COSALINDO_CDN_URL + "product/" + String.valueOf(prodId) + "/first/640/640";

                                            topSellerProducts.add(new Product(prodId, prodName, prodPrice, prodPriceNot, prodCatId, prodCatName, prodImgUrl));

                                        }

                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }

                                // This section has no try of its own. A JSON error here jumps to
                                // the outer catch: cards already appended stay, but
                                // bottomCallReady(true) and the first-time adapter setup below are
                                // skipped.
                                if (!jsonObject.isNull("rest")) {
                                    JSONArray rest = jsonObject.getJSONArray("rest");

                                    for (int i = 0; i < rest.length(); i++) {
                                        JSONObject other = rest.getJSONObject(i);
                                        // Each entry carries "0" with the type, "p" with the item,
                                        // and an optional "pr" object read with optJSONObject.
                                        JSONObject o = other.getJSONObject("0");
                                        JSONObject p = other.getJSONObject("p");
                                        JSONObject pr = other.optJSONObject("pr");
                                        String type = o.getString("type");
                                        // Any type other than "prod" is treated as a project.
                                        if (type.equals("prod")) {
                                            int pId = p.getInt("id");
                                            String pName = p.getString("name");
                                            String pPrice = p.getString("price");
                                            String pPriceNot;
                                            // org.json returns the text "null" for a JSON null,
                                            // and that case is mapped to "0".
                                            if (p.getString("price_not").equals("null")) {
                                                pPriceNot = "0";
                                            } else {
                                                pPriceNot = p.getString("price_not");
                                            }
                                            int pCatId = p.getInt("category_id");
                                            String pImgUrl = GeneralUrl.COSALINDO_CDN_URL + "product/" + String.valueOf(pId) + "/first/640/640";
                                            // Overwritten by each product in turn, so the cursor
                                            // ends on the last product in the page order, not on
                                            // the largest id.
                                            lastProdId = pId;
                                            ProdAndProj prodAndProj = new ProdAndProj(pId, pName, pPrice, pPriceNot, pCatId, pImgUrl, false, false);
                                            prodAndProjMix.add(prodAndProj);

                                            System.out.println("Product: " + pId + "" + pName + "" + pPrice + "" + pPriceNot + "" + pCatId + "" + pImgUrl);
                                            addProdAndProjView(prodAndProj);
                                        } else {
                                            int pId = p.getInt("id");
                                            String pName = p.getString("name");
                                            // For a project, the second line of text comes from
                                            // the name inside "pr".
                                            String pPrice = pr.getString("name");
                                            // Project images take extra path segments: id 7 gives
                                            // "project/7/first/640/640/0/1".
                                            String pImgUrl = GeneralUrl.COSALINDO_CDN_URL + "project/" + String.valueOf(pId) + "/first/640/640/0/1";
                                            lastProjId = pId;
                                            ProdAndProj prodAndProj = new ProdAndProj(pId, pName, pPrice, pImgUrl, true, false);
                                            prodAndProjMix.add(prodAndProj);

                                            System.out.println("Project: " + pId + "" + pName + "" + pImgUrl);
                                            addProdAndProjView(prodAndProj);
                                        }

                                    }
                                    // An empty "rest" array leaves bottom loading off, so no
                                    // further pages are requested.
                                    if (rest.length() > 0)
                                        sView.bottomCallReady(true);
                                }

                                // On the first parsed response both pager adapters are built from
                                // the shared lists; later responses add to those same lists
                                // without building new adapters.
                                if (!firstSliderLoad) {
                                    sliderPagerAdapter = new CustomPagerForBigAdapter(MainMenuActivity.this, pagerSliderData);
                                    pagerSlider.setAdapter(sliderPagerAdapter);
                                    mCustomPagerAdapter = new CustomPagerAdapter(MainMenuActivity.this, topSellerProducts);
                                    mViewPager.setAdapter(mCustomPagerAdapter);
                                    firstSliderLoad = !firstSliderLoad;
                                }
                            } catch (JSONException e) {
                                // After a parse failure, firstSliderLoad stays false, so a later
                                // successful response can still build the adapters.
                                e.printStackTrace();
                            }
                        }

                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // The failure is silent apart from hiding the dialog and the loading
                            // background, and bottom loading stays off.
                            pDialog.dismiss();
                            loadingBgRL.setVisibility(View.GONE);
                        }
                    }) {

                // Volley reads getParams only when a request has a body, so this empty map adds
                // nothing to the GET; the pass parameter travels in the URL instead.
                @Override
                protected Map<String, String> getParams() {
                    return new HashMap<>();
                }

                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    HashMap<String, String> headers = new HashMap<>();
                    headers.put("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
                    return headers;
                }

            };
            // Volley's DefaultRetryPolicy arguments: an initial timeout of 500000 ms, one retry
            // and a backoff multiplier of 1.0, so each attempt waits the same length of time.
            getHomeDataRequest.setRetryPolicy(new DefaultRetryPolicy(
                    500000,
                    1,
                    1.0f));
            volleyRequestQueue.add(getHomeDataRequest);
        } else {
            // Offline: a short toast only, with no retry scheduled.
            Toast toast = Toast.makeText(getBaseContext(), getString(R.string.not_connected), Toast.LENGTH_SHORT);
            toast.show();
        }


    }

    // ADD BANNER DOTS

    private void addBannerDots(final List<SliderData> sliders) {
        // Old dots are removed first, so each call rebuilds one dot per entry in the full
        // accumulated list.
        ll_slider_dots.removeAllViews();

        // The dot size comes from 10 dp: at density 2.0 it is 20 px square, with 10 px side
        // margins and 20 px top and bottom margins.
        int marginSize = (int) dpToPixels(10, this);
        // adding dots
        for (int i = 0; i < sliders.size(); i++) {
            ImageView iv_dot = new ImageView(this);
            // The first dot starts out highlighted to match page 0, whatever page the slider is
            // showing when the dots are rebuilt.
            if (i == 0) {
                iv_dot.setImageResource(R.drawable.icon_slider_dot_active);
            } else {
                iv_dot.setImageResource(R.drawable.icon_slider_dot);
            }

            LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(marginSize, marginSize);
            lparams.setMargins(marginSize / 2, marginSize, marginSize / 2, marginSize);

            // The tag stores the dot's index, and the click listener reads it back to jump the
            // slider to that page.
            iv_dot.setTag(i);
            iv_dot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int i = (int) view.getTag();
                    pagerSlider.setCurrentItem(i);


                }
            });
            iv_dot.setLayoutParams(lparams);

            ll_slider_dots.addView(iv_dot);
        }

        // configure to highlight
        // different colored dot
        // when viewpager page changes

        pagerSlider.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Highlights the dot at the selected page and resets every other dot, but only
                // while the dot row is visible. Each call to addBannerDots registers one more
                // listener of this kind.
                if (ll_slider_dots.getVisibility() == View.VISIBLE) {
                    for (int i = 0; i < ll_slider_dots.getChildCount(); i++) {
                        if (i == position)
                            ((ImageView) ll_slider_dots.getChildAt(i)).setImageResource(R.drawable.icon_slider_dot_active);
                        else
                            ((ImageView) ll_slider_dots.getChildAt(i)).setImageResource(R.drawable.icon_slider_dot);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }


    public static float dpToPixels(int dp, Context context) {
        // Multiplies by the display density: 10 dp at density 3.0 gives 30.0, which callers
        // truncate to an int.
        return dp * (context.getResources().getDisplayMetrics().density);
    }

    /**
     * Inflates one home card, loads its image and fills its texts, then attaches the overlay,
     * like, save and share handlers. The product and project branches differ only in the price
     * text and in the type string ("product" or "project") passed to StaticFunctions.
     */
    public void addProdAndProjView(final ProdAndProj prodAndProj) {
        View prodAndProjView = View.inflate(MainMenuActivity.this, R.layout.item_home_prod_proj, null);
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);

        int width = displaymetrics.widthPixels;
        int itemWidth = (width * 80) / 100;
        // The image and its overlay are made square at 90% of the screen width: a 1080 px wide
        // screen gives 972 px.
        int relWidth = (width * 90) / 100;
        if (!prodAndProj.isProject) {
            final RelativeLayout rl_shadow = (RelativeLayout) prodAndProjView.findViewById(R.id.rl_shadow);
            final ImageView iv_toggle_detail = (ImageView) prodAndProjView.findViewById(R.id.iv_toggle_detail);
            final RelativeLayout shareButton = (RelativeLayout) prodAndProjView.findViewById(R.id.itemShareButtonLay);
            final RelativeLayout saveButton = (RelativeLayout) prodAndProjView.findViewById(R.id.itemSaveButtonLay);
            final RelativeLayout favouriteBtn = (RelativeLayout) prodAndProjView.findViewById(R.id.favouriteBtnLay);
            final RelativeLayout favouriteBtnActive = (RelativeLayout) prodAndProjView.findViewById(R.id.favouriteBtnLayClicked);

            ImageView examineImg = (ImageView) prodAndProjView.findViewById(R.id.imgList2);
            StaticFunctions.GlideSetup(this, prodAndProj.imageUrl, examineImg);
            examineImg.getLayoutParams().height = relWidth;
            rl_shadow.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, relWidth));

            TextView tv_item_name = (TextView) prodAndProjView.findViewById(R.id.tv_item_name);
            TextView tv_item_pr = (TextView) prodAndProjView.findViewById(R.id.tv_item_pr);

            tv_item_name.setText(prodAndProj.name);
            // The price line is hidden for a null price, the text "null" or "0"; any other price
            // is shown with " TL" appended.
            if (prodAndProj.price == null || prodAndProj.price.equals("null") || prodAndProj.price.equals("0")) {
                tv_item_pr.setVisibility(View.GONE);
            } else {
                tv_item_pr.setText(prodAndProj.price + " TL");
            }

            // Tapping the overlay hides it together with all four action buttons.
            rl_shadow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    rl_shadow.setVisibility(View.GONE);
                    favouriteBtnActive.setVisibility(View.GONE);
                    favouriteBtn.setVisibility(View.GONE);
                    shareButton.setVisibility(View.GONE);
                    saveButton.setVisibility(View.GONE);
                }
            });

            // Toggles the overlay. When it opens, the filled or empty like button is chosen from
            // userLike, and share and save are always shown.
            iv_toggle_detail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (rl_shadow.getVisibility() == View.VISIBLE) {
                        rl_shadow.setVisibility(View.GONE);
                        favouriteBtnActive.setVisibility(View.GONE);
                        favouriteBtn.setVisibility(View.GONE);
                        shareButton.setVisibility(View.GONE);
                        saveButton.setVisibility(View.GONE);
                    } else {
                        rl_shadow.setVisibility(View.VISIBLE);
                        if (prodAndProj.userLike) {
                            favouriteBtnActive.setVisibility(View.VISIBLE);
                            favouriteBtn.setVisibility(View.GONE);
                        } else {
                            favouriteBtnActive.setVisibility(View.GONE);
                            favouriteBtn.setVisibility(View.VISIBLE);
                        }
                        shareButton.setVisibility(View.VISIBLE);
                        saveButton.setVisibility(View.VISIBLE);
                    }
                }
            });

            saveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    StaticFunctions.saveItem(MainMenuActivity.this, prodAndProj.id, "product");
                }
            });

            shareButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    shareFunction(prodAndProj.imageUrl, prodAndProj.id, prodAndProj.name, "product");
                }
            });

            // When logged in, the button is swapped and userLike is set before likeItem runs. When
            // logged out, likeItem is still called but the button and userLike stay as they were.
            favouriteBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!prodAndProj.userLike) {
                        if (StaticFunctions.isLoggedIn) {
                            favouriteBtnActive.setVisibility(View.VISIBLE);
                            favouriteBtn.setVisibility(View.GONE);
                            prodAndProj.userLike = true;
                            StaticFunctions.likeItem(MainMenuActivity.this, prodAndProj.id, "product");
                        } else {
                            StaticFunctions.likeItem(MainMenuActivity.this, prodAndProj.id, "product");
                        }
                    }
                }
            });

            // Mirror of the like handler: state changes only while logged in, but unlikeItem is
            // called either way.
            favouriteBtnActive.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (prodAndProj.userLike) {
                        if (StaticFunctions.isLoggedIn) {
                            favouriteBtnActive.setVisibility(View.GONE);
                            favouriteBtn.setVisibility(View.VISIBLE);
                            prodAndProj.userLike = false;
                            StaticFunctions.unlikeItem(MainMenuActivity.this, prodAndProj.id, "product");
                        } else {
                            StaticFunctions.unlikeItem(MainMenuActivity.this, prodAndProj.id, "product");
                        }

                    }
                }
            });
        } else {
            // Project card: the same view ids and handler layout as the product branch, with
            // "project" passed as the type.
            final RelativeLayout rl_shadow = (RelativeLayout) prodAndProjView.findViewById(R.id.rl_shadow);
            final ImageView iv_toggle_detail = (ImageView) prodAndProjView.findViewById(R.id.iv_toggle_detail);
            final RelativeLayout shareButton = (RelativeLayout) prodAndProjView.findViewById(R.id.itemShareButtonLay);
            final RelativeLayout saveButton = (RelativeLayout) prodAndProjView.findViewById(R.id.itemSaveButtonLay);
            final RelativeLayout favouriteBtn = (RelativeLayout) prodAndProjView.findViewById(R.id.favouriteBtnLay);
            final RelativeLayout favouriteBtnActive = (RelativeLayout) prodAndProjView.findViewById(R.id.favouriteBtnLayClicked);

            ImageView examineImg = (ImageView) prodAndProjView.findViewById(R.id.imgList2);
            StaticFunctions.GlideSetup(this, prodAndProj.imageUrl, examineImg);
            examineImg.getLayoutParams().height = relWidth;
            rl_shadow.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, relWidth));

            TextView tv_item_name = (TextView) prodAndProjView.findViewById(R.id.tv_item_name);
            TextView tv_item_pr = (TextView) prodAndProjView.findViewById(R.id.tv_item_pr);
            tv_item_name.setText(prodAndProj.name);
            // The second text is the pr value and is always shown, with no price-style hiding.
            tv_item_pr.setText(prodAndProj.pr);

            rl_shadow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    rl_shadow.setVisibility(View.GONE);
                    favouriteBtnActive.setVisibility(View.GONE);
                    favouriteBtn.setVisibility(View.GONE);
                    shareButton.setVisibility(View.GONE);
                    saveButton.setVisibility(View.GONE);
                }
            });

            iv_toggle_detail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (rl_shadow.getVisibility() == View.VISIBLE) {
                        rl_shadow.setVisibility(View.GONE);
                        favouriteBtnActive.setVisibility(View.GONE);
                        favouriteBtn.setVisibility(View.GONE);
                        shareButton.setVisibility(View.GONE);
                        saveButton.setVisibility(View.GONE);
                    } else {
                        rl_shadow.setVisibility(View.VISIBLE);
                        if (prodAndProj.userLike) {
                            favouriteBtnActive.setVisibility(View.VISIBLE);
                            favouriteBtn.setVisibility(View.GONE);
                        } else {
                            favouriteBtnActive.setVisibility(View.GONE);
                            favouriteBtn.setVisibility(View.VISIBLE);
                        }
                        shareButton.setVisibility(View.VISIBLE);
                        saveButton.setVisibility(View.VISIBLE);
                    }
                }
            });

            saveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    StaticFunctions.saveItem(MainMenuActivity.this, prodAndProj.id, "project");
                }
            });

            shareButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    shareFunction(prodAndProj.imageUrl, prodAndProj.id, prodAndProj.name, "project");
                }
            });

            favouriteBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!prodAndProj.userLike) {
                        if (StaticFunctions.isLoggedIn) {
                            favouriteBtnActive.setVisibility(View.VISIBLE);
                            favouriteBtn.setVisibility(View.GONE);
                            prodAndProj.userLike = true;
                            StaticFunctions.likeItem(MainMenuActivity.this, prodAndProj.id, "project");
                        } else {
                            StaticFunctions.likeItem(MainMenuActivity.this, prodAndProj.id, "project");
                        }
                    }
                }
            });

            favouriteBtnActive.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (prodAndProj.userLike) {
                        if (StaticFunctions.isLoggedIn) {
                            favouriteBtnActive.setVisibility(View.GONE);
                            favouriteBtn.setVisibility(View.VISIBLE);
                            prodAndProj.userLike = false;
                            StaticFunctions.unlikeItem(MainMenuActivity.this, prodAndProj.id, "project");
                        } else {
                            StaticFunctions.unlikeItem(MainMenuActivity.this, prodAndProj.id, "project");
                        }

                    }
                }
            });
        }

        // Tapping the card opens the matching detail screen, sending the id as "projectId" or
        // "productId" along with whoCalls "HomeSel".
        prodAndProjView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (prodAndProj.isProject) {
                    Intent i = new Intent(MainMenuActivity.this, ProjectDetailActivity.class);
                    i.putExtra("projectId", prodAndProj.id);
                    i.putExtra("whoCalls", "HomeSel");
                    startActivity(i);
                } else {
                    Intent i = new Intent(MainMenuActivity.this, ProductActivity.class);
                    i.putExtra("productId", prodAndProj.id);
                    i.putExtra("whoCalls", "HomeSel");
                    startActivity(i);
                }
            }
        });

        // Cards are appended at the end, so homeList keeps the response order and grows with every
        // page.
        homeList.addView(prodAndProjView);
    }


    /*========================HEADER AND FOOTER FUNCTIONS======================*/

    public void HeaderAndFooterFunctions() {
        // Finds the header and footer views, shows the basket count, then attaches the handlers,
        // which need these fields to be set first.
        loginButton = (RelativeLayout) findViewById(R.id.loginButton);
        basketButton = (RelativeLayout) findViewById(R.id.basketButton);
        searchButton = (RelativeLayout) findViewById(R.id.searchButton);
        logo = (RelativeLayout) findViewById(R.id.logo);

        homeButton = (RelativeLayout) findViewById(R.id.homeFooter);
        inspireButton = (RelativeLayout) findViewById(R.id.inspireFooter);
        findProButton = (RelativeLayout) findViewById(R.id.findProFooter);
        shopButton = (RelativeLayout) findViewById(R.id.shopFooter);
        discoverButton = (RelativeLayout) findViewById(R.id.discoverFooter);

        footerIcon = (ImageView) findViewById(R.id.homeIcon);
        footerText = (TextView) findViewById(R.id.homeText);

        basketItemNumber = (TextView) findViewById(R.id.basketItems);
        // A count of zero leaves the badge blank instead of showing "0".
        if (StaticFunctions.shoppingBasketItemCount == 0) {
            basketItemNumber.setText("");
        } else {
            basketItemNumber.setText(String.valueOf(StaticFunctions.shoppingBasketItemCount));
        }

        setFooterOnStart();
        onClickHeaderFunctionHandler(MainMenuActivity.this);
        onClickFooterFunctionHandler(MainMenuActivity.this);
    }

    /**
     * Looks up the top seller at this pager position and opens the shop detail for its category at
     * page 0.
     */
    public void onViewPagerItemClick(int position) {
        Product topSeller = topSellerProducts.get(position);
        Intent i = new Intent(MainMenuActivity.this, ShopDetailActivity.class);
        i.putExtra("cId", topSeller.categoryId);
        i.putExtra("page", 0);
        i.putExtra("whoCalls", "HomeSel");
        startActivity(i);
    }

    /**
     * Opens the project detail for whichever item sits at this position in prodAndProjMix, without
     * checking its type.
     */
    public void onDiscoverButtonClick(int position) {
        ProdAndProj prodAndProj = prodAndProjMix.get(position);
        Intent i = new Intent(MainMenuActivity.this, ProjectDetailActivity.class);
        i.putExtra("projectId", prodAndProj.id);
        i.putExtra("whoCalls", "HomeSel");
        startActivity(i);
    }

    /**
     * Opens the shop detail for the category of the item at this position, starting at page 0.
     */
    public void onGoToShopBtnClick(int position) {
        ProdAndProj prodAndProj = prodAndProjMix.get(position);
        Intent i = new Intent(MainMenuActivity.this, ShopDetailActivity.class);
        i.putExtra("cId", prodAndProj.categoryId);
        i.putExtra("page", 0);
        i.putExtra("whoCalls", "HomeSel");
        startActivity(i);
    }

    /**
     * Sets a ListView's height to the sum of its measured rows, dividers and padding, and returns
     * false when it has no adapter. For example, 3 rows of 100 px, a 2 px divider and 10 px of
     * padding at top and bottom give 300 + 2*2 + 20 = 324 px.
     */
    public static boolean setListViewHeightBasedOnItems(ListView listView) {

        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter != null) {

            int numberOfItems = listAdapter.getCount();

            // Get total height of all items.
            int totalItemsHeight = 0;
            for (int itemPos = 0; itemPos < numberOfItems; itemPos++) {
                View item = listAdapter.getView(itemPos, null, listView);
                // Rows are measured with a width cap of 500 dp (1000 px at density 2.0) and an
                // unlimited height.
                float px = 500 * (listView.getResources().getDisplayMetrics().density);
                item.measure(
                        View.MeasureSpec.makeMeasureSpec((int)px, View.MeasureSpec.AT_MOST),
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

                totalItemsHeight += item.getMeasuredHeight();

            }

            int totalDividersHeight = listView.getDividerHeight() * (numberOfItems - 1);
            int totalPadding = listView.getPaddingTop() + listView.getPaddingBottom();
            ViewGroup.LayoutParams params = listView.getLayoutParams();
            params.height = totalItemsHeight + totalDividersHeight + totalPadding;
            listView.setLayoutParams(params);
            listView.requestLayout();

            return true;

        } else {
            return false;
        }

    }

    /**
     * Marks the home tab as the selected footer item.
     */
    public void setFooterOnStart() {
        footerIcon.setImageResource(R.drawable.home_icon_sel);
        footerText.setTextColor(getResources().getColor(R.color.orange));
    }

    public void onClickHeaderFunctionHandler(final Activity activity) {
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A logged-in tap dims the screen with drawerBlackLay before opening the profile,
                // and onResume clears it again. A logged-out tap opens the login screen.
                if (StaticFunctions.isLoggedIn) {
                    drawerBlackLay.setVisibility(View.VISIBLE);
                    Intent i = new Intent(activity, ProfileActivity.class);
                    i.putExtra("whoCalls", "HomeSel");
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
                i.putExtra("whoCalls", "HomeSel");
                startActivity(i);
            }
        });
        logo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The logo jumps instantly to the top, while the go-to-top button scrolls there
                // smoothly.
                sView.scrollTo(0, 0);
            }
        });
    }

    /**
     * Each footer tab opens its own screen. The home tab, which is the current screen, gets no
     * listener here.
     */
    public void onClickFooterFunctionHandler(final Activity activity) {
        inspireButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(activity, InspireActivity.class);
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


    /**
     * Posts the stored token on a background thread and stores any cookies from the reply. It then
     * handles the reply on the main thread: it saves the session on success and logs out on a
     * refusal. With no connection it shows only a toast.
     */
    public void FacebookLogIn(final String accessToken) {
        Log.d("Cosalindo", "Main FacebookLogIn");
        Log.d("Cosalindo", "Main Facebook Access Token present: " + (accessToken != null));
        ConnectivityManager connMgr = (ConnectivityManager)
                getBaseContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isConnected()) {
            AsyncTask<String, Void, Void> facebookLogInTask = new AsyncTask<String, Void, Void>() {
                // Stays 0 whenever the connection fails before a status is read, and onPostExecute
                // then does nothing.
                private int responseCode;
                private String response = "";

                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                }

                @Override
                protected Void doInBackground(String... params) {
                    HttpURLConnection urlConnection = null;
                    try {
                        // A form body; the token is appended exactly as given.
                        String postParameters = "pass=API_PASS_PLACEHOLDER&accessToken=" + accessToken + "&want_news=1";
                        URL urlToRequest = new URL (GeneralUrl.FACEBOOK_LOG_IN_URL);
                        urlConnection = (HttpURLConnection) urlToRequest.openConnection();
                        urlConnection.setConnectTimeout(20000);
                        urlConnection.setReadTimeout(20000);
                        if (postParameters != null) {
                            if (Log.isLoggable(LOG, Log.INFO)) {
                                Log.i(LOG, "POST parameters length: " + postParameters.length());
                            }

                            urlConnection.setDoOutput(true);
                            urlConnection.setRequestMethod("POST");
                            // The fixed length is the byte count of the body in the platform
                            // default charset, which has to match what the PrintWriter writes.
                            urlConnection.setFixedLengthStreamingMode(postParameters.getBytes().length);
                            urlConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                            PrintWriter out = new PrintWriter(urlConnection.getOutputStream());
                            out.print(postParameters);
                            out.close();
                        }
                        // Reading the headers completes the exchange. For each Set-Cookie header
                        // only the first parsed cookie is added, to the shared store, with no URI.
                        Map<String, List<String>> headerFields = urlConnection.getHeaderFields();
                        List<String> cookiesHeader = headerFields.get("Set-Cookie");
                        if(cookiesHeader != null)
                        {
                            for (String cookie:cookiesHeader)
                            {
                                Cookie.msCookieManager.getCookieStore().add(null, HttpCookie.parse(cookie).get(0));
                            }
                        }
                        responseCode = urlConnection.getResponseCode();
                        if (responseCode != 200) {

                        }
                        // For error statuses getInputStream throws, and the empty catches below
                        // leave response blank while responseCode keeps the status.
                        Scanner inStream = new Scanner(urlConnection.getInputStream());
                        while(inStream.hasNextLine()) {
                            response+=(inStream.nextLine());
                        }
                    } catch( MalformedURLException e ) {

                    } catch (SocketTimeoutException e) {
                    } catch (IOException e) {
                    } finally {
                        if (urlConnection != null)
                            urlConnection.disconnect();
                    }
                    return null;
                }

                @Override
                protected void onPostExecute(Void v) {
                    // Only a 200 reply is parsed; any other status, or a failed connection, leaves
                    // the login flag as onCreate set it.
                    if (responseCode == 200) {
                        System.out.println("JSON: " + response);
                        try {

                            JSONObject obj = new JSONObject(response);
                            // A code of "0" means success: the user id, the token and the session
                            // (empty if absent) are stored, and the static login state is updated.
                            if (obj.getString("code").equals("0")) {
                                JSONObject userObj = obj.getJSONObject("data");
                                String session = obj.optString("session", "");
                                manager.createLoginSession(userObj.getJSONObject("User").getString("id"), accessToken, session, true, true);
                                StaticFunctions.isLoggedIn = true;
                                StaticFunctions.setCustomerId(userObj.getJSONObject("User").getString("id"));
                            } else {
                                // the stored token was refused: log out as a refused stored e-mail login does
                                StaticFunctions.isLoggedIn = false;
                                manager.Logout();
                                StaticFunctions.alertFunction(MainMenuActivity.this, getResources().getString(R.string.error_ttl), getResources().getString(R.string.input_general_error), getResources().getString(R.string.ok_ttl));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();

                        }
                    }
                }

            };
            facebookLogInTask.execute();
        } else {
            Toast toast = Toast.makeText(getBaseContext(), getString(R.string.not_connected), Toast.LENGTH_SHORT);
            toast.show();
        }


    }


    /**
     * Switches between English and Russian depending on the active locale, updates the resource
     * configuration, then restarts this screen so its layouts reload in the new language.
     */
    private void toggleLocale() {
        String lang;
        if (AppHelper.getActiveLocale().equals(AppHelper.LOCALE_RU)) {

            // load English
            lang = "en";

            Locale locale = new Locale(lang);
            Locale.setDefault(locale);
            android.content.res.Configuration config = getBaseContext().getResources().getConfiguration();
            config.locale = locale;
            getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
        } else {

            // load Russian
            lang = "ru";

            Locale locale = new Locale(lang);
            Locale.setDefault(locale);
            android.content.res.Configuration config = getBaseContext().getResources().getConfiguration();
            config.locale = locale;
            getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
        }

        // Finishing and starting the same intent rebuilds the activity, and with it the home data
        // and both cursors from zero.
        Intent intent = getIntent();
        finish();
        startActivity(intent);


    }

    @Override
    public void onPause() {
        super.onPause();
        // Turns off the transition animation, and brings the basket badge up to date with the
        // shared count.
        overridePendingTransition(0, 0);

        //update the basket number
        if (StaticFunctions.shoppingBasketItemCount == 0) {
            basketItemNumber.setText("");
        } else {
            basketItemNumber.setText(String.valueOf(StaticFunctions.shoppingBasketItemCount));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clears the dimming layer that the profile tap showed, and refreshes the basket badge in
        // case it changed on another screen.
        drawerBlackLay.setVisibility(View.GONE);
        overridePendingTransition(0, 0);

        //update the basket number
        if (StaticFunctions.shoppingBasketItemCount == 0) {
            basketItemNumber.setText("");
        } else {
            basketItemNumber.setText(String.valueOf(StaticFunctions.shoppingBasketItemCount));
        }
    }

    public void showGoToTop() {
        // Changes visibility only when the current state differs; hideGoToTop works the same way
        // in reverse.
        if (rl_goto_top.getVisibility() == View.GONE) {
            rl_goto_top.setVisibility(View.VISIBLE);
        }
    }

    public void hideGoToTop() {
        if (rl_goto_top.getVisibility() == View.VISIBLE) {
            rl_goto_top.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.rl_goto_top)
    void goToTop() {
        // Scrolls smoothly back to the top of the home scroll view.
        sView.smoothScrollTo(0, 0);
    }

    @Override
    public void onBackPressed() {
        // When this screen is the root of the task, back goes through StaticFunctions.ExitApp;
        // otherwise it returns to the previous screen.
        if (isTaskRoot()) {
            StaticFunctions.ExitApp(MainMenuActivity.this);
        } else {
            super.onBackPressed();
        }
    }
}
