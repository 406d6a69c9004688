/*
 * Shows one product's detail screen. On create it reads a product id, an optional full request URL
 * and the calling tab from the intent, wires the header, footer and button listeners, and sizes
 * the image pager. It then fetches the product JSON on a background task. When the response
 * arrives, the main thread fills the title, prices, quantity spinner and image slider, and keeps
 * the raw JSON in productToString for the detail, seller, cargo and comments screens. A
 * Handler-posted Runnable advances the slider every few seconds; touches, onPause and onResume
 * stop and restart it through the shared stopSliding flag. Basket, favourite, save, share and
 * see-in-room actions go through StaticFunctions, and the share and camera flows can finish in
 * onRequestPermissionsResult.
 */
package it.galmeza.cosalindo.productdetail;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.OnClick;

import it.galmeza.cosalindo.GeneralUrl;
import it.galmeza.cosalindo.LoginActivity;
import it.galmeza.cosalindo.R;
import it.galmeza.cosalindo.StaticFunctions;
import it.galmeza.cosalindo.activity.BaseActivity;
import it.galmeza.cosalindo.models.BasketListViewData;
import it.galmeza.cosalindo.models.SliderData;
import it.galmeza.cosalindo.productdetail.seeinroom.SeeInRoomActivity;
import it.galmeza.cosalindo.profile.ProfileActivity;
import it.galmeza.cosalindo.projectdetail.CustomPagerForBigAdapter;
import it.galmeza.cosalindo.search.SearchActivity;
import it.galmeza.cosalindo.shoppingbasket.ShoppingBasketActivity;
import it.galmeza.cosalindo.tab.discover.DiscoverActivity;
import it.galmeza.cosalindo.tab.homepage.MainMenuActivity;
import it.galmeza.cosalindo.tab.inspire.InspireActivity;
import it.galmeza.cosalindo.tab.profind.ProFindActivity;
import it.galmeza.cosalindo.tab.shop.ShopActivity;
import it.galmeza.cosalindo.util.pageindicator.CirclePageIndicator;
import it.galmeza.cosalindo.util.pageindicator.PageIndicator;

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
 * Holds every view reference and all product state as fields, so the touch listener, the spinner
 * listener, the slider runnable and the button handlers all read what onPostExecute wrote.
 */
public class ProductActivity extends BaseActivity {
    /**
     * The two favourite layouts are toggled as a pair, with one visible and the other gone, to
     * show whether the product is liked.
     */
    RelativeLayout seeBtn, backButton, saveButton, shareButton, priceLay, addToBasketButton, loadingBgRL,
            outOfStockBtn, favouriteButton, favouriteButtonActive;
    TextView outOfStockBtnText, basketItemNumber;
    private ProgressDialog pDialog;
    ScrollView scrollView;
    Spinner numberSpinner;

    /**
     * detailImgSrc is the 320x320 first-image URL, which is handed to the basket. detailNumber is
     * the quantity text taken from the spinner. productToString is the whole response body that is
     * passed to the sub-screens.
     */
    String detailImgSrc, detailNumber, productToString, productName;
    TextView detailTitle, detailPrice, detailOldPrice;
    RelativeLayout rl_spinner_layout;

    /**
     * stock is 0 whenever stock_qty is null or zero, and the add-to-basket handler does nothing in
     * that case. numberSpinner is only looked up when stock is non-zero, so the two stay in step.
     */
    int productId, brandId, stock;
    /**
     * Unit price string from the response. It keeps "0.0" until a load succeeds, and the spinner
     * listener multiplies it by the chosen quantity.
     */
    String priceDetail = "0.0";

    /**
     * Tag used by the Log.d calls in the background request.
     */
    private String LOG = "ShopActivity";

    //IMAGES
    CustomPagerForBigAdapter mCustomBigPagerAdapter;
    PageIndicator mIndicator;
    /**
     * Filled once per productImages entry. Its size drives the wrap-around in both the slider
     * runnable and the touch handler, and an empty list keeps the touch handler from restarting
     * the slider.
     */
    List<SliderData> sliderBigData = new ArrayList<>();

    /**
     * False until the first onResume, which directly follows onCreate. Sliding for that first
     * start is begun by onPostExecute instead.
     */
    boolean isResume = false;
    /**
     * cameraPer and storagePer are only ever set to true, in onRequestPermissionsResult, so a
     * grant is remembered for the life of the activity.
     */
    boolean cameraPer = false;
    boolean storagePer = false;
    /**
     * Chooses what a storage grant in onRequestPermissionsResult leads to: the share button sets
     * it to true, and the see-in-room button sets it to false.
     */
    boolean isSharing = false;

    //ANIMATE VIEWPAGER
    private Handler handler;
    /**
     * Replaced on every runnable() call, so removeCallbacks can only cancel the instance that is
     * currently stored here.
     */
    private Runnable animateViewPager;
    /**
     * Delay in milliseconds between automatic slides.
     */
    private static final long ANIM_VIEWPAGER_DELAY = 4000;
    /**
     * Longer delay, in milliseconds, before sliding resumes after the user has touched the pager.
     */
    private static final long ANIM_VIEWPAGER_DELAY_USER_VIEW = 8000;
    /**
     * When true, the posted runnable neither changes page nor reposts itself. Touches set it, and
     * the restart paths clear it.
     */
    boolean stopSliding = false;

    ViewPager mViewBigPager;

    //API
    String API_URL;

    //HEADER VIEWs
    RelativeLayout loginButton, basketButton, searchButton, basketRL, drawerBlackLay;

    //FOOTER VIEWs
    RelativeLayout homeButton, inspireButton, findProButton, shopButton, discoverButton;

    //FOOTER ICONSs
    ImageView homeIcon, inspireIcon, findProIcon, shopIcon, discoverIcon;

    //FOOTER TEXTs
    TextView homeText, inspireText, findProText, shopText, discoverText;

    //FLAGS
    boolean homeSelected = false, inspireSelected = false, findProSelected = false, shopSelected = false, discoverSelected = false;

    //Where is called
    String whoCalls = "";

    /**
     * Setup order matters. The footer flags must be set before HeaderAndFooterFunction highlights
     * a tab, and all views must be bound before GetProductData, whose callback writes to them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product);
        ButterKnife.bind(this);

        scrollView = (ScrollView) findViewById(R.id.scrollParentView);

        // If there are no extras, productId stays 0, whoCalls stays "" and API_URL stays null. If
        // extras exist but a key is missing, getString yields null.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            productId = extras.getInt("productId");
            whoCalls = extras.getString("whoCalls");
            API_URL = extras.getString("API_URL");
        }
        // At most one selection flag is set. It decides which footer tab is highlighted and which
        // footer buttons do nothing; any other value leaves all five false.
        if (whoCalls != null) {
            if (whoCalls.equals("HomeSel")) {
                homeSelected = true;
            } else if (whoCalls.equals("InsSel")) {
                inspireSelected = true;
            } else if (whoCalls.equals("FindProSel")) {
                findProSelected = true;
            } else if (whoCalls.equals("ShopSel")) {
                shopSelected = true;
            } else if (whoCalls.equals("DiscoverSel")) {
                discoverSelected = true;
            }
        }

        // Reads the selection flags through setFooterOnStart, so it has to run after the block
        // above.
        HeaderAndFooterFunction();
        detailTitle = (TextView) findViewById(R.id.detailTitle);
        detailPrice = (TextView) findViewById(R.id.detailPrice);
        detailOldPrice = (TextView) findViewById(R.id.detailOldPrice);

        rl_spinner_layout = (RelativeLayout) findViewById(R.id.rl_spinner_layout);

        saveButton = (RelativeLayout) findViewById(R.id.saveButtonLay);
        shareButton = (RelativeLayout) findViewById(R.id.shareButtonLay);
        addToBasketButton = (RelativeLayout) findViewById(R.id.addToBasketButton);
        priceLay = (RelativeLayout) findViewById(R.id.priceLay);
        outOfStockBtn = (RelativeLayout) findViewById(R.id.outOfStockBtn);
        outOfStockBtnText = (TextView) findViewById(R.id.outOfStockBtnText);
        backButton = (RelativeLayout) findViewById(R.id.backButton);
        loadingBgRL = (RelativeLayout) findViewById(R.id.loadingBgRL);

        seeBtn = (RelativeLayout) findViewById(R.id.seeBtn);

        favouriteButton = (RelativeLayout) findViewById(R.id.favouriteButtonLay);
        favouriteButtonActive = (RelativeLayout) findViewById(R.id.favouriteButtonLayClicked);

        // The visible liked state changes only when the user is logged in, but likeItem is called
        // in both cases with the same id and the "product" type.
        favouriteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if(StaticFunctions.isLoggedIn) {
                    favouriteButtonActive.setVisibility(View.VISIBLE);
                    favouriteButton.setVisibility(View.GONE);
                    StaticFunctions.likeItem(ProductActivity.this, productId, "product");
                }
                else
                    StaticFunctions.likeItem(ProductActivity.this, productId, "product");
            }
        });

        // Mirror of the favourite handler. It hides the active layout and calls unlikeItem, and
        // again changes visibility only when the user is logged in.
        favouriteButtonActive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(StaticFunctions.isLoggedIn) {
                    favouriteButtonActive.setVisibility(View.GONE);
                    favouriteButton.setVisibility(View.VISIBLE);
                    StaticFunctions.unlikeItem(ProductActivity.this, productId, "product");
                }
                else
                    StaticFunctions.unlikeItem(ProductActivity.this, productId, "product");

            }
        });


            /*
            * ---------- CLICK LISTENERS ---------- */

        onClickFunctionHandler();

        // The indicator is attached to the pager in onPostExecute, after the adapter exists.
        mIndicator = (CirclePageIndicator) findViewById(R.id.indicator);
        mViewBigPager = (ViewPager) findViewById(R.id.viewPagerBig);
        viewPagerTouchFunction();

        // Makes the image pager a square 80% of the screen width. For example, a 1080 px wide
        // screen gives an 864 x 864 pager.
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        final int width = displaymetrics.widthPixels;
        final int newWidth = width * 80 / 100;
        mViewBigPager.getLayoutParams().height = newWidth;
        mViewBigPager.getLayoutParams().width = newWidth;

        // Runs last, so all views and listeners exist before the asynchronous callback uses them.
        GetProductData();
    }

    /**
     * Replaces the pager's own swiping. The listener returns true for every event, so pages change
     * only through the setCurrentItem calls made on ACTION_UP, and each touch pauses the automatic
     * sliding.
     */
    public void viewPagerTouchFunction() {
        mViewBigPager.setOnTouchListener(new View.OnTouchListener() {

            // These fields live on the single listener instance, so the start point recorded on
            // ACTION_DOWN is still there when ACTION_MOVE and ACTION_UP read it.
            int downX, downY;
            int dragthreshold = 30;
            boolean isMoveDetected = false;

            @Override
            public boolean onTouch(View view, MotionEvent event) {

                switch (event.getAction()) {
                    // The first move of a gesture cancels the pending slide. The stopSliding check
                    // makes sure this happens only once per gesture.
                    case MotionEvent.ACTION_MOVE: {
                        isMoveDetected = true;
                        if (handler != null && !stopSliding) {
                            stopSliding = true;
                            handler.removeCallbacks(animateViewPager);
                        }

                        int distanceX = Math.abs((int) event.getRawX() - downX);
                        int distanceY = Math.abs((int) event.getRawY() - downY);

                        // Locks the gesture's direction once it passes 30 px. For example, going
                        // from (100,200) to (110,260) gives dy 60 > dx 10, so the pager's parent
                        // may intercept and the scroll view scrolls. A mostly sideways drag keeps
                        // the events with the pager. Smaller movements change nothing.
                        if (distanceY > distanceX && distanceY > dragthreshold) {
                            mViewBigPager.getParent().requestDisallowInterceptTouchEvent(false);
                            scrollView.getParent().requestDisallowInterceptTouchEvent(true);
                        } else if (distanceX > distanceY && distanceX > dragthreshold) {
                            mViewBigPager.getParent().requestDisallowInterceptTouchEvent(true);
                            scrollView.getParent().requestDisallowInterceptTouchEvent(false);
                        }

                        break;
                    }

                    // A cancelled gesture stops the slider and restarts it after the longer
                    // user-view delay, as long as any images are loaded.
                    case MotionEvent.ACTION_CANCEL: {
                        if (handler != null && !stopSliding) {
                            stopSliding = true;
                            handler.removeCallbacks(animateViewPager);
                        }
                        if (sliderBigData != null && sliderBigData.size() != 0) {
                            stopSliding = false;
                            runnable(sliderBigData.size());
                            handler.postDelayed(animateViewPager, ANIM_VIEWPAGER_DELAY_USER_VIEW);
                        }
                        break;
                    }


                    // Raw screen coordinates are used so that the later distance checks are not
                    // affected by the pager's own position.
                    case MotionEvent.ACTION_DOWN: {
                        downX = (int) event.getRawX();
                        downY = (int) event.getRawY();
                        if (handler != null && !stopSliding) {
                            stopSliding = true;
                            handler.removeCallbacks(animateViewPager);
                        }
                        break;
                    }

                    // Releases both intercept requests, so the next gesture starts with no
                    // direction lock.
                    case MotionEvent.ACTION_UP: {
                        scrollView.getParent().requestDisallowInterceptTouchEvent(false);
                        mViewBigPager.getParent().requestDisallowInterceptTouchEvent(false);

                        int action = event.getAction();
                        int pureaction = action & MotionEvent.ACTION_MASK;
                        // sliderBigData is filled in onPostExecute just before the adapter is set,
                        // so a non-empty list lets getAdapter() be used here.
                        if (sliderBigData != null && sliderBigData.size() != 0) {
                            stopSliding = false;
                            int count = mViewBigPager.getAdapter().getCount();
                            {
                                // A positive downX minus the current x means the finger moved
                                // left, which goes to the next page, wrapping from last to first.
                                // A negative value goes back, wrapping from first to last. For
                                // example, with 3 images on page 2, a left swipe shows page 0. A
                                // tap with no move changes nothing.
                                if (mViewBigPager.getCurrentItem() >= 0 && downX - event.getRawX() > 0) {
                                    if (isMoveDetected) {
                                        if (pureaction == MotionEvent.ACTION_CANCEL) {
                                        } else {
                                            if (mViewBigPager.getCurrentItem() == sliderBigData.size() - 1) {
                                                mViewBigPager.setCurrentItem(0);
                                            } else {
                                                mViewBigPager.setCurrentItem(mViewBigPager.getCurrentItem() + 1);
                                            }
                                        }

                                    }
                                } else if (mViewBigPager.getCurrentItem() <= count - 1 && downX - event.getRawX() < 0) {
                                    if (isMoveDetected) {
                                        if (pureaction == MotionEvent.ACTION_CANCEL) {
                                        } else {
                                            if (mViewBigPager.getCurrentItem() == 0) {
                                                mViewBigPager.setCurrentItem(sliderBigData.size() - 1);
                                            } else {
                                                mViewBigPager.setCurrentItem(mViewBigPager.getCurrentItem() - 1);
                                            }

                                        }
                                    }
                                }
                            }
                            // Clears the move flag for the next gesture, then restarts sliding
                            // with the 8-second delay so the user has time on the chosen image.
                            isMoveDetected = false;
                            view.getParent().requestDisallowInterceptTouchEvent(true);
                            runnable(sliderBigData.size());
                            handler.postDelayed(animateViewPager, ANIM_VIEWPAGER_DELAY_USER_VIEW);
                        }

                        break;
                    }
                }
                return true;
            }
        });
    }

    /**
     * Without an active connection, only a toast is shown. The loading background stays visible,
     * because only onPostExecute hides it.
     */
    public void GetProductData() {
        ConnectivityManager connMgr = (ConnectivityManager)
                getBaseContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isConnected()) {
            // The task keeps its own response and responseCode. If the request fails before a
            // status is read, responseCode stays 0 and onPostExecute shows the general error.
            new AsyncTask<String, Void, Void>() {
                private String response;
                private int responseCode;

                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                    // The dialog cannot be cancelled and blocks the screen until onPostExecute
                    // dismisses it, whatever the outcome.
                    pDialog = new ProgressDialog(ProductActivity.this);
                    pDialog.setMessage(getString(R.string.loading));
                    pDialog.setIndeterminate(false);
                    pDialog.setCancelable(false);
                    pDialog.show();
                }

                @Override
                protected Void doInBackground(String... arg0) {
                    HttpURLConnection conn = null;
                    try {
                        // The default URL is GeneralUrl.PRODUCT_URL followed by the product id and
                        // a fixed query string.
                        String urlstring = GeneralUrl.PRODUCT_URL + String.valueOf(productId) + "?pass=API_PASS_PLACEHOLDER";

                        System.out.println("Product url: " + urlstring);
                        // A URL passed in the intent overrides the default for one request only.
                        // Clearing it makes any later call build the URL from productId.
                        if (API_URL != null) {
                            urlstring = API_URL;
                            API_URL = null;
                        }
                        java.net.URL url = new URL(urlstring);
                        Log.d(LOG, urlstring + " --will open connection");
                        conn = (HttpURLConnection) url.openConnection();
                        conn.setRequestMethod("GET");

                        // handle the response
                        this.responseCode = conn.getResponseCode();
                        InputStream inputStream;
                        // get stream
                        if (this.responseCode >= 400) {
                            Log.d(LOG, "--will get ERROR stream");
                            inputStream = conn.getErrorStream();
                        } else {
                            Log.d(LOG, "--will get input stream");
                            inputStream = conn.getInputStream();
                        }

                        // read response
                        Log.d(LOG, "--will read input stream");
                        // If there is no body stream, the IOException branch below handles it,
                        // leaving response null.
                        if (inputStream == null) throw new IOException("no body");
                        BufferedReader br = new BufferedReader(new InputStreamReader(inputStream));
                        StringBuilder sBuilder = new StringBuilder();
                        String line;
                        // Rebuilds the body line by line. Each line ends with "\n", which the JSON
                        // parser accepts as whitespace.
                        while ((line = br.readLine()) != null) {
                            sBuilder.append(line + "\n");
                        }
                        this.response = "";
                        this.response = sBuilder.toString();
                        Log.d(LOG, "--finished reading");
                        Log.d(LOG, this.response);
                    } catch (MalformedURLException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    } finally {
                        if (conn != null) {
                            conn.disconnect();
                        }
                    }
                    return null;
                }

                @Override
                protected void onPostExecute(Void v) {
                    // Runs on the main thread whether the request succeeded or not, so the
                    // progress dialog and the loading cover are always removed here.
                    pDialog.dismiss();
                    loadingBgRL.setVisibility(View.GONE);
                    // Only a 200 with a body read in full fills the screen. Anything else leaves
                    // the default layout contents and shows the general error.
                    if (this.responseCode == 200 && this.response != null) {
                        System.out.println("JSON: " + this.response);
                        try {
                            // Expected shape: product.Product, pro.p, shippableCities.white and
                            // productImages[].ProductImage. Any missing required key throws. The
                            // steps after it are then skipped, leaving the rest of the screen
                            // unfilled, and the general error is shown.
                            JSONObject responseObj = new JSONObject(response);
                            JSONObject productObj = responseObj.getJSONObject("product");
                            JSONObject productObj2 = productObj.getJSONObject("Product");
                            productToString = response;
                            // Overwrites the id from the intent with the one in the response. This
                            // matters when API_URL replaced the default request, because the image
                            // URLs and later actions all use productId.
                            productId = productObj2.getInt("id");
                            productName = productObj2.getString("name");
                            String name = productObj2.getString("name");
                            String description = productObj2.getString("description");
                            String price = productObj2.getString("price");
                            String cargoDescription = productObj2.getString("cargo_description");
                            // optInt returns 0 when the key is absent. A missing brand_id
                            // therefore gives brand 0, which the basket's brand check compares
                            // against.
                            int delivery = productObj2.optInt("delivery");
                            brandId = productObj2.optInt("brand_id");
                            //Pro details
                            JSONObject proObj = responseObj.getJSONObject("pro");
                            JSONObject proObj2 = proObj.getJSONObject("p");
                            String proName = proObj2.getString("name");
                            String proDescription = proObj2.getString("description");

                            JSONArray shippableCitiesArr = responseObj.getJSONObject("shippableCities").getJSONArray("white");

                            String priceNew, imgUrl;
                            // JSONObject.getString returns the text "null" for a JSON null. That
                            // case becomes "0", which means there is no old price and keeps the
                            // strikethrough label hidden.
                            if (productObj2.getString("price_not").equals("null"))
                                priceNew = "0";
                            else
                                priceNew = productObj2.getString("price_not");

                            // The first image at 320x320 is used as the basket thumbnail through
                            // detailImgSrc.
                            imgUrl = GeneralUrl.COSALINDO_CDN_URL + "product/" + String.valueOf(productId) + "/first/320/320";

                            // Out-of-stock branch, taken when stock_qty is null or 0. The basket
                            // button is swapped for the out-of-stock button. If sold_out is set,
                            // the sold-out text is shown. If it is not set and product_type is
                            // "PRONFS", the price is hidden and the special text is shown.
                            // Otherwise the layout's default text stays.
                            if(productObj2.isNull("stock_qty") || productObj2.getInt("stock_qty") == 0) {
                                stock = 0;

                                addToBasketButton.setVisibility(View.GONE);
                                outOfStockBtn.setVisibility(View.VISIBLE);

                                if(productObj2.isNull("sold_out") || productObj2.getInt("sold_out") == 0) {
                                    if(!productObj2.isNull("product_type")) {
                                        if(productObj2.getString("product_type").equals("PRONFS")) {
                                            priceLay.setVisibility(View.GONE);
                                            outOfStockBtnText.setText(getResources().getString(R.string.product_speacial));
                                        }
                                    }
                                } else {
                                    outOfStockBtnText.setText(getResources().getString(R.string.product_soldout));
                                }

                                rl_spinner_layout.setVisibility(View.GONE);
                            } else {
                                // In stock: 10 or more units use the fixed resource list. Fewer
                                // units get one entry per unit; for example, stock 3 gives "1 ",
                                // "2 " and "3 " followed by the quantity label. The add-to-basket
                                // handler takes the text before the first space as the quantity.
                                stock = productObj2.getInt("stock_qty");
                                numberSpinner = (Spinner) findViewById(R.id.numberSpinner);
                                ArrayAdapter<?> adapter;
                                if (productObj2.getInt("stock_qty") >= 10) {
                                    adapter = ArrayAdapter.createFromResource(ProductActivity.this,
                                            R.array.number_arrays, R.layout.spinner_item);
                                } else {
                                    ArrayList<String> list = new ArrayList<>();
                                    for (int i = 0; i < productObj2.getInt("stock_qty"); i++) {
                                        list.add((i + 1) + " " + getResources().getString(R.string.general_qty));
                                    }
                                    adapter = new ArrayAdapter<>(ProductActivity.this,
                                            R.layout.spinner_item, list);
                                }

                                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                numberSpinner.setAdapter(adapter);
                                numberSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                    @Override
                                    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                                        try {
                                            int priceInt = Integer.parseInt(priceDetail);
                                            priceInt = priceInt * (position + 1);
                                            detailPrice.setText(String.valueOf(priceInt) + " TL");
                                        } catch (NumberFormatException e) {
                                            float priceFloat = Float.parseFloat(priceDetail);
                                            priceFloat = priceFloat * (position + 1);
                                            detailPrice.setText(String.valueOf(priceFloat) + " TL");
                                        }
                                    }

                                    @Override
                                    public void onNothingSelected(AdapterView<?> adapterView) {

                                    }
                                });
                            }

                            // Assigned before this callback returns. The spinner's selection
                            // callback also runs on the main thread, so it can only run later and
                            // always sees the loaded price.
                            priceDetail = price;
                            detailImgSrc = imgUrl;

                            // SET PRODUCT DETAILS
                            detailPrice.setText(price + " TL");
                            Log.d("Cosalindo", "PPrice -> " + price);
                            detailTitle.setText(name);
                            if (!priceNew.equals("0")) {
                                detailOldPrice.setVisibility(View.VISIBLE);
                                detailOldPrice.setText(priceNew + " TL");
                                detailOldPrice.setPaintFlags(detailOldPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                            }

                            // SET IMAGES
                            JSONArray productImages = responseObj.getJSONArray("productImages");
                            for (int i = 0; i < productImages.length(); i++) {
                                JSONObject productRow = productImages.getJSONObject(i);
                                productObj = productRow.getJSONObject("ProductImage");

                                String pos = productObj.getString("position");
                                String pImgUrl = GeneralUrl.COSALINDO_CDN_URL + "product/" + String.valueOf(productId)
                                        + "/" + pos + "/640/640";
                                sliderBigData.add(new SliderData(Integer.valueOf(pos), pImgUrl, ""));
                            }
                            mCustomBigPagerAdapter = new CustomPagerForBigAdapter(ProductActivity.this, sliderBigData);
                            mViewBigPager.setAdapter(mCustomBigPagerAdapter);

                            mIndicator.setViewPager(mViewBigPager);
                            // Auto-sliding starts only after the adapter and indicator are
                            // attached. A slide posted by a resume during loading is removed first.
                            if (handler != null)
                                handler.removeCallbacks(animateViewPager);
                            runnable(sliderBigData.size());
                            handler.postDelayed(animateViewPager, ANIM_VIEWPAGER_DELAY);

                        } catch (JSONException e) {
                            e.printStackTrace();
                            showMessage(getString(R.string.general_error), getString(R.string.input_general_error));
                        }
                    } else {
                        showMessage(getString(R.string.general_error), getString(R.string.input_general_error));
                    }
                }

            }.execute();
        } else {
            // getBaseContext is used for the toast, and no retry is scheduled.
            Toast.makeText(getBaseContext(), getString(R.string.not_connected), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The sub-screens receive the raw JSON. If they are opened before a successful load,
     * productToString is still null.
     */
    @OnClick(R.id.rl_product_details)
    public void openProductDetails() {
        Intent in = new Intent(this, ProductDetailActivity.class);
        in.putExtra("product", productToString);
        startActivity(in);
    }

    @OnClick(R.id.rl_product_seller)
    public void openProductSeller() {
        Intent in = new Intent(this, ProductSellerActivity.class);
        in.putExtra("product", productToString);
        startActivity(in);
    }

    @OnClick(R.id.rl_product_cargo)
    public void openProductCargo() {
        Intent in = new Intent(this, ProductDeliveryActivity.class);
        in.putExtra("product", productToString);
        startActivity(in);
    }

    @OnClick(R.id.rl_product_comments)
    public void openProductComments() {
        Intent in = new Intent(this, ProductCommentsActivity.class);
        in.putExtra("product", productToString);
        startActivity(in);
    }

    /**
     * Creates a new Handler on the calling thread and a runnable that captures the image count.
     * While stopSliding is false, it moves one page forward and reposts itself every 4 seconds.
     * With 3 images on page 2, the next page is 0. Because both fields are replaced, an already
     * posted runnable must be removed before calling this.
     */
    public void runnable(final int size) {
        handler = new Handler();
        animateViewPager = new Runnable() {
            @Override
            public void run() {
                if (!stopSliding) {
                    // The jump back to page 0 is not animated, whereas the forward step below uses
                    // smooth scrolling.
                    if (mViewBigPager.getCurrentItem() == size - 1) {
                        mViewBigPager.setCurrentItem(0);
                    } else {
                        mViewBigPager.setCurrentItem(mViewBigPager.getCurrentItem() + 1, true);
                    }
                    handler.postDelayed(animateViewPager, ANIM_VIEWPAGER_DELAY);
                }
            }
        };
    }

    /**
     * Binds the shared header and footer views, shows the basket count (blank when it is zero),
     * then highlights the tab and attaches the header and footer click handlers.
     */
    public void HeaderAndFooterFunction() {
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
        if (StaticFunctions.shoppingBasketItemCount == 0)
            basketItemNumber.setText("");
        else
            basketItemNumber.setText(String.valueOf(StaticFunctions.shoppingBasketItemCount));
        drawerBlackLay = (RelativeLayout) findViewById(R.id.drawerBlackLay);
        basketRL = (RelativeLayout) findViewById(R.id.basketRL);
        setFooterOnStart();
        onClickHeaderFunctionHandler(this);
        onClickFooterFunctionHandler(this);
    }

    /**
     * Only request code 1 is handled here. The call permission asked for in callUs uses code 0, so
     * its result is ignored, and the user has to tap call again after granting it.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Match request code
        if (requestCode == 1) {
            // Each result is checked on its own. A grant sets the matching flag and a denial shows
            // an alert explaining what the permission is needed for.
            for (int i = 0; i < permissions.length; i++) {
                String p = permissions[i];
                int result = grantResults[i];

                if (p.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    if (result == PackageManager.PERMISSION_GRANTED) {
                        storagePer = true;
                    } else
                        StaticFunctions.alertFunction(ProductActivity.this, getString(R.string.share_error_title), getString(R.string.share_error_message), getString(R.string.ok_ttl));
                }

                if (p.equals(Manifest.permission.CAMERA)) {
                    if (result == PackageManager.PERMISSION_GRANTED) {
                        cameraPer = true;
                    } else
                        StaticFunctions.alertFunction(ProductActivity.this, getString(R.string.share_error_title), getString(R.string.camera_error_message), getString(R.string.ok_ttl));
                }

                // See-in-room opens only once both camera and storage have been granted at some
                // point during this activity.
                if (cameraPer && storagePer) {
                    Intent in = new Intent(this, SeeInRoomActivity.class);
                    in.putExtra("productId", productId);
                    startActivity(in);
                }

                // A storage grant triggers sharing only when the share button started the flow.
                // This path shares the 320x320 first image, while a direct share from the button
                // uses 640x640.
                if (storagePer) {
                    if(isSharing) {
                        System.out.println("Permission granted");
                        String imgUrl = GeneralUrl.COSALINDO_CDN_URL + "product/" + String.valueOf(productId) + "/1/320/320";
                        it.galmeza.cosalindo.StaticFunctions.shareItem(ProductActivity.this, imgUrl, productId, detailTitle.getText().toString(), "product");
                    }
                }
            }
        }
    }

    /**
     * Wires the back, save, share, add-to-basket and see-in-room buttons. They all read productId
     * and other fields at click time, so they act on the loaded product once the request has
     * finished.
     */
    public void onClickFunctionHandler() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StaticFunctions.saveItem(ProductActivity.this, productId, "product");
            }
        });

        // isSharing is set even when permission is still pending, so that a grant in
        // onRequestPermissionsResult completes the share. If permission is already granted, the
        // share happens immediately.
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean sharePermission = StaticFunctions.askForStoragePermission(ProductActivity.this);
                System.out.println("Permission granted: " + sharePermission);
                isSharing = true;
                if (sharePermission) {
                    String imgUrl = GeneralUrl.COSALINDO_CDN_URL + "product/" + String.valueOf(productId) + "/1/640/640";
                    it.galmeza.cosalindo.StaticFunctions.shareItem(ProductActivity.this, imgUrl, productId, detailTitle.getText().toString(), "product");
                }
            }
        });

        // Does nothing when stock is 0. Otherwise it parses the leading number of the chosen
        // spinner entry and checks that every basket item has this product's brand. For example, a
        // basket holding brand 5 while this product is brand 7 triggers the confirmation dialog.
        // An empty basket never does.
        addToBasketButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (stock != 0) {
                    String[] spData = numberSpinner.getSelectedItem().toString().split(" ");
                    detailNumber = spData[0];
                    boolean brandError = false;
                    for (BasketListViewData basketItem : StaticFunctions.listViewData) {
                        if (basketItem.brandId != brandId) {
                            brandError = true;
                            break;
                        }
                    }
                    if (brandError) {
                        showMessage(getString(R.string.general_warning), getString(R.string.cart_brand_error),
                                getResources().getString(R.string.general_confirm),
                                getResources().getString(R.string.general_cancel),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        // Confirming empties the basket first, so after this add
                                        // the basket holds a single brand again.
                                        it.galmeza.cosalindo.StaticFunctions.clearBasket();
                                        it.galmeza.cosalindo.StaticFunctions.addItemToBasket(ProductActivity.this, productId, brandId, detailImgSrc,
                                                detailTitle.getText().toString(), Integer.valueOf(detailNumber), stock, priceDetail);
                                        Animation anim = AnimationUtils.loadAnimation(ProductActivity.this, R.anim.scale);
                                        basketRL.startAnimation(anim);
                                        dialog.dismiss();
                                    }
                                }, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        dialog.dismiss();
                                    }
                                });
                    } else {
                        // Same add and basket bounce animation as the confirm path, but without
                        // clearing the basket.
                        it.galmeza.cosalindo.StaticFunctions.addItemToBasket(ProductActivity.this, productId, brandId, detailImgSrc,
                                detailTitle.getText().toString(), Integer.valueOf(detailNumber), stock, priceDetail);
                        Animation anim = AnimationUtils.loadAnimation(ProductActivity.this, R.anim.scale);
                        basketRL.startAnimation(anim);
                    }
                }
            }
        });

        // isSharing is cleared so that a storage grant from this flow opens the room view instead
        // of sharing. Both permissions are asked for, and the activity starts here only if both
        // are already granted.
        seeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isSharing = false;
                boolean camPermission = StaticFunctions.askForCameraPermission(ProductActivity.this);
                boolean storagePermission = StaticFunctions.askForStoragePermission(ProductActivity.this);
                System.out.println("Permission granted: " + camPermission);
                if(camPermission && storagePermission) {
                    Intent i = new Intent(ProductActivity.this, SeeInRoomActivity.class);
                    i.putExtra("productId", productId);
                    startActivity(i);
                }
            }
        });
    }

    /*
    * ---------- CHAT TEXT BUTTON FUNCTION ---------- */
    @OnClick(R.id.iv_message)
    void sendMessage() {
        Intent i = new Intent(this, ProductMessageActivity.class);
        i.putExtra("whoCalls",whoCalls);
        i.putExtra("productId",productId);
        i.putExtra("productName",productName);
        startActivity(i);
    }

    /*
    * ---------- CALL BUTTON FUNCTION ---------- */
    @OnClick(R.id.iv_call)
    void callUs() {
        if (android.support.v4.content.ContextCompat.checkSelfPermission(this,
                Manifest.permission.CALL_PHONE)
                != PackageManager.PERMISSION_GRANTED) {

            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.CALL_PHONE},
                    0);

        } else {
            Intent callIntent = new Intent(Intent.ACTION_CALL);
            callIntent.setData(Uri.parse("tel:"+getString(R.string.tel_info)));
            startActivity(callIntent);
        }
    }

    /**
     * Highlights at most one tab, with its selected icon and orange text. The first set flag wins,
     * and no flag means nothing is highlighted.
     */
    public void setFooterOnStart() {
        if (homeSelected) {
            homeIcon.setImageResource(R.drawable.home_icon_sel);
            homeText.setTextColor(getResources().getColor(R.color.orange));
        } else if (inspireSelected) {
            inspireIcon.setImageResource(R.drawable.inspire_icon_sel);
            inspireText.setTextColor(getResources().getColor(R.color.orange));
        } else if (findProSelected) {
            findProIcon.setImageResource(R.drawable.find_pro_icon_sel);
            findProText.setTextColor(getResources().getColor(R.color.orange));
        } else if (shopSelected) {
            shopIcon.setImageResource(R.drawable.shop_icon_sel);
            shopText.setTextColor(getResources().getColor(R.color.orange));
        } else if (discoverSelected) {
            discoverIcon.setImageResource(R.drawable.discover_icon_sel);
            discoverText.setTextColor(getResources().getColor(R.color.orange));
        }
    }

    /**
     * When the user is logged in, the profile opens over a darkened overlay, which onResume hides
     * again on return. Otherwise the login screen opens.
     */
    public void onClickHeaderFunctionHandler(final Activity activity) {
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (StaticFunctions.isLoggedIn) {
                    drawerBlackLay.setVisibility(View.VISIBLE);
                    Intent i = new Intent(activity, ProfileActivity.class);
                    i.putExtra("whoCalls",whoCalls);
                    startActivity(i);
                } else {
                    Intent i = new Intent(activity, LoginActivity.class);
                    startActivity(i);
                }
            }
        });
        basketButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(activity, ShoppingBasketActivity.class);
                startActivity(i);
            }
        });
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(activity, SearchActivity.class);
                i.putExtra("whoCalls", whoCalls);
                startActivity(i);
            }
        });
    }

    /**
     * Home, inspire and find-pro do nothing when they are the calling tab; otherwise they open
     * that tab and finish this screen. Shop opens without finishing this screen, and discover
     * always opens.
     */
    public void onClickFooterFunctionHandler(final Activity activity) {
        homeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!homeSelected) {
                    Intent i = new Intent(activity, MainMenuActivity.class);
                    startActivity(i);
                    finish();
                }
            }
        });
        inspireButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!inspireSelected) {
                    Intent i = new Intent(activity, InspireActivity.class);
                    startActivity(i);
                    finish();
                }
            }
        });
        findProButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!findProSelected) {
                    Intent i = new Intent(activity, ProFindActivity.class);
                    startActivity(i);
                    finish();
                }
            }
        });
        shopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!shopSelected) {
                    Intent i = new Intent(activity, ShopActivity.class);
                    startActivity(i);
                }
            }
        });
        discoverButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(activity, DiscoverActivity.class);
                startActivity(i);
            }
        });
    }

    /**
     * Writes the count as it is, so zero shows as "0", unlike the other refreshes, which blank it.
     */
    public void setBasketNumber() {
        basketItemNumber.setText(String.valueOf(StaticFunctions.shoppingBasketItemCount));
    }

    /**
     * Refreshes the basket badge and cancels the pending slide, so the slider does not keep
     * running while the screen is hidden.
     */
    @Override
    public void onPause() {
        overridePendingTransition(0, 0);
        if (StaticFunctions.shoppingBasketItemCount == 0)
            basketItemNumber.setText("");
        else
            basketItemNumber.setText(String.valueOf(StaticFunctions.shoppingBasketItemCount));
        if (handler != null)
            handler.removeCallbacks(animateViewPager);
        super.onPause();
    }

    /**
     * Removes the profile overlay and refreshes the badge. The first resume is skipped because
     * onPostExecute starts the slider after loading. Later resumes rebuild the runnable and
     * restart it after 4 seconds.
     */
    @Override
    public void onResume() {
        drawerBlackLay.setVisibility(View.GONE);
        overridePendingTransition(0, 0);
        if (StaticFunctions.shoppingBasketItemCount == 0)
            basketItemNumber.setText("");
        else
            basketItemNumber.setText(String.valueOf(StaticFunctions.shoppingBasketItemCount));
        if (isResume) {
            runnable(sliderBigData.size());
            handler.postDelayed(animateViewPager, ANIM_VIEWPAGER_DELAY);
        } else {
            isResume = true;
        }
        super.onResume();
    }

    /**
     * When this screen is the root of its task, pressing back goes through StaticFunctions.ExitApp
     * rather than the default back handling.
     */
    @Override
    public void onBackPressed() {
        if (isTaskRoot()) {
            StaticFunctions.ExitApp(this);
        } else {
            super.onBackPressed();
        }
    }
}
