/*
 * Shows one blog post in a ScrollableWebView and routes the page's links into the app. onCreate
 * reads BlogId and whoCalls from the intent, turns whoCalls into at most one selected-tab flag,
 * wires the header and footer, and then builds the page URL and loads it through webViewProgress.
 * Links clicked in the page go to checkLinkFromApi, which posts the clicked URL to the slug
 * endpoint and opens a shop, product, project or pro screen based on the URL in the reply. Touches
 * are blocked while that request runs. Scrolling past an offset shows a go-to-top control, and
 * scrolling back hides it.
 */
package it.galmeza.cosalindo.tab.discover;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import it.galmeza.cosalindo.R;
import it.galmeza.cosalindo.StaticFunctions;
import it.galmeza.cosalindo.activity.BaseActivity;
import it.galmeza.cosalindo.productdetail.ProductActivity;
import it.galmeza.cosalindo.projectdetail.ProjectDetailActivity;
import it.galmeza.cosalindo.propage.ProActivity;
import it.galmeza.cosalindo.tab.homepage.MainMenuActivity;
import it.galmeza.cosalindo.tab.inspire.InspireActivity;
import it.galmeza.cosalindo.tab.profind.ProFindActivity;
import it.galmeza.cosalindo.tab.shop.ShopActivity;
import it.galmeza.cosalindo.tab.shop.ShopDetailActivity;
import it.galmeza.cosalindo.view.webview.ScrollableWebView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BlogDetailActivity extends BaseActivity {
    private static final String TAG = "Main";

    RelativeLayout backButton;
    RelativeLayout homeButton;
    RelativeLayout inspireButton;
    RelativeLayout findProButton;
    RelativeLayout shopButton;
    RelativeLayout discoverButton;

    ImageView homeIcon;
    ImageView inspireIcon;
    ImageView findProIcon;
    ImageView shopIcon;
    ImageView discoverIcon;

    TextView homeText;
    TextView inspireText;
    TextView findProText;
    TextView shopText;
    TextView discoverText;

    @BindView(R.id.rl_goto_top) RelativeLayout rl_goto_top;

    /**
     * At most one flag is set, from whoCalls; it both highlights a footer tab and disables that
     * tab's button.
     */
    boolean homeSelected = false;
    boolean inspireSelected = false;
    boolean findProSelected = false;
    boolean shopSelected = false;
    boolean discoverSelected = false;

    private ScrollableWebView webview;
    String url = "";
    String whoCalls = "";
    /**
     * Stays 0 when there are no extras, and Bundle.getInt also returns 0 for a missing key, so the
     * URL then ends in "0".
     */
    int blogId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blog);

        // Must run after setContentView so that rl_goto_top and the go-to-top click target can be
        // found in the inflated layout.
        ButterKnife.bind(this);

        Bundle extras = getIntent().getExtras();
        if(extras!=null){
            blogId = extras.getInt("BlogId");
            // getString returns null for a missing key, which is why whoCalls is checked for null
            // below.
            whoCalls = extras.getString("whoCalls");
        }

        // A value that matches none of these sets no flag, so no tab is highlighted and every
        // footer button navigates.
        if(whoCalls != null){
            if (whoCalls.equals("HomeSel")) {
                homeSelected = true;
            }
            else if (whoCalls.equals("InsSel")) {
                inspireSelected = true;
            }
            else if (whoCalls.equals("FindProSel")) {
                findProSelected = true;
            }
            else if (whoCalls.equals("ShopSel")) {
                shopSelected = true;
            }
            else if (whoCalls.equals("DiscoverSel")) {
                discoverSelected = true;
            }
        }

        // Must follow the flag assignments, because setFooterOnStart and the click handlers read
        // them.
        setIdOfHeaderAndFooterItems();

        url = GeneralUrl.KESFET_URL + String.valueOf(blogId) + "?app=1&pass=YOUR_API_PASS";
        // Logs the URL without its query string.
        Log.d("Cosalindo", "WebView Url -> "+GeneralUrl.KESFET_URL + String.valueOf(blogId));
        webview = findViewById(R.id.blogView);
        // webview must be assigned first, since webViewProgress configures and loads it.
        webViewProgress();
    }


    public void webViewProgress(){

        webview.getSettings().setJavaScriptEnabled(true);
        webview.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        webview.setOnScrollChangedCallback(new ScrollableWebView.OnScrollChangedCallback() {
            @Override
            public void onScroll(int l, int t) {
                // The second callback argument is compared with 1500: at 1501 the control shows,
                // and at 1500 or below it hides.
                if(t>1500){
                    showGoToTop();
                }
                else {
                    hideGoToTop();
                }
            }
        });

        // One dialog is created up front and reused for every load error, so repeated errors
        // overwrite the same dialog's title and message.
        final AlertDialog alertDialog = new AlertDialog.Builder(BlogDetailActivity.this).create();
        // Links clicked in the page are resolved through the API instead of loading in the WebView
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, final String url) {
                Log.i(TAG, "Processing webview url click..." + url);
                checkLinkFromApi(url);
                // Returning true stops the WebView from loading the clicked URL itself, leaving
                // all navigation to checkLinkFromApi.
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                Log.i(TAG, "Finished loading URL: " + url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                Log.e(TAG, "Error: " + description);

                alertDialog.setTitle(getResources().getString(R.string.general_error));
                alertDialog.setMessage(description);
                // The listener is empty; the dialog button only dismisses the dialog.
                alertDialog.setButton(getString(R.string.login_warning_btn),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });
                alertDialog.show();
            }
        });

        //use loadUrl to load the initial URL
        webview.loadUrl(url);

    }

    public void checkLinkFromApi(final String url) {

        // Touches stay blocked until onResponse or onErrorResponse calls blockTouchEvent(false);
        // both paths do so before any other work.
        blockTouchEvent(true);

        Log.d("Cosalindo", "Clicked Url -> " + url);
        String get_slug_to_api_request_url = GeneralUrl.SLUG_TO_API_URL + "?pass=YOUR_API_PASS";

        Log.d("Cosalindo", GeneralUrl.SLUG_TO_API_URL);

        StringRequest getSlugToApiRequest = new StringRequest(Request.Method.POST, get_slug_to_api_request_url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        blockTouchEvent(false);
                        Log.d("Cosalindo", "getSlugToApiRequest -> " + response);
                        try {
                            JSONObject jObject = new JSONObject(response);

                            // Acts only when data and data.url are both present and not null;
                            // otherwise nothing opens and the user stays on the page.
                            if (jObject.isNull("data") == false && jObject.getJSONObject("data").isNull("url") == false) {
                                final String apiUrl = jObject.getJSONObject("data").getString("url");

                                // The checks are substring tests taken in order. "product" and
                                // "project" both contain "pro", so the "pro" test has to come last
                                // to reach their own screens. A URL containing both "category" and
                                // "product" opens ShopDetailActivity. A URL matching none of the
                                // four is ignored.
                                if (apiUrl.contains("category")) {
                                    Intent intent = new Intent(BlogDetailActivity.this, ShopDetailActivity.class);
                                    intent.putExtra("API_URL", apiUrl);
                                    startActivity(intent);
                                } else if (apiUrl.contains("product")) {
                                    Intent intent = new Intent(BlogDetailActivity.this, ProductActivity.class);
                                    intent.putExtra("API_URL", apiUrl);
                                    startActivity(intent);
                                } else if (apiUrl.contains("project")) {
                                    Intent intent = new Intent(BlogDetailActivity.this, ProjectDetailActivity.class);
                                    intent.putExtra("API_URL", apiUrl);
                                    startActivity(intent);
                                } else if (apiUrl.contains("pro")) {
                                    Intent intent = new Intent(BlogDetailActivity.this, ProActivity.class);
                                    intent.putExtra("API_URL", apiUrl);
                                    startActivity(intent);
                                }

                            }

                        } catch (JSONException e) {
                            // Malformed JSON is only printed; touches were already unblocked at
                            // the top of onResponse.
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                blockTouchEvent(false);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                // The clicked URL is sent as the form field "url" in the POST body, matching the
                // form-urlencoded Content-Type set in getHeaders.
                params.put("url", url);

                logParams(params);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
                return headers;
            }
        };

        // Volley's initial timeout is in milliseconds, so each attempt may wait 500 seconds, with
        // the library's default retry count and backoff multiplier.
        getSlugToApiRequest.setRetryPolicy(new DefaultRetryPolicy(
                500000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        volleyRequestQueue.add(getSlugToApiRequest);
    }

    public void setIdOfHeaderAndFooterItems(){
        backButton = (RelativeLayout)findViewById(R.id.backButton);
        homeButton = (RelativeLayout)findViewById(R.id.homeFooter);
        inspireButton = (RelativeLayout)findViewById(R.id.inspireFooter);
        findProButton = (RelativeLayout)findViewById(R.id.findProFooter);
        shopButton = (RelativeLayout)findViewById(R.id.shopFooter);
        discoverButton = (RelativeLayout)findViewById(R.id.discoverFooter);

        homeIcon = (ImageView) findViewById(R.id.homeIcon);
        inspireIcon= (ImageView) findViewById(R.id.inspireIcon);
        findProIcon= (ImageView) findViewById(R.id.findProIcon);
        shopIcon= (ImageView) findViewById(R.id.shopIcon);
        discoverIcon= (ImageView) findViewById(R.id.discoverIcon);

        homeText= (TextView) findViewById(R.id.homeText);
        inspireText= (TextView) findViewById(R.id.inspireText);
        findProText= (TextView) findViewById(R.id.findProText);
        shopText= (TextView) findViewById(R.id.shopText);
        discoverText= (TextView) findViewById(R.id.discoverText);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // Highlighting runs first, and then the listeners are attached; both read the selected-tab
        // flags.
        setFooterOnStart();
        onClickFooterFunctionHandler(this);
    }

    /**
     * The first flag that is true wins; with no flag set, nothing is highlighted.
     */
    public void setFooterOnStart(){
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
     * Home, inspire and find-pro call finish() after starting their screen, while shop and
     * discover leave this activity on the back stack.
     */
    public void onClickFooterFunctionHandler(final Activity activity){
        homeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!homeSelected){
                    Intent i = new Intent(activity,MainMenuActivity.class);
                    startActivity(i);
                    finish();
                }
            }
        });
        inspireButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!inspireSelected){
                    Intent i = new Intent(activity,InspireActivity.class);
                    startActivity(i);
                    finish();
                }
            }
        });
        findProButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!findProSelected){
                    Intent i = new Intent(activity,ProFindActivity.class);
                    startActivity(i);
                    finish();
                }
            }
        });
        shopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!shopSelected){
                    Intent i = new Intent(activity,ShopActivity.class);
                    startActivity(i);
                }
            }
        });
        discoverButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!discoverSelected){
                    Intent i = new Intent(activity,DiscoverActivity.class);
                    startActivity(i);
                }
            }
        });
    }

    public void showGoToTop(){
        // Visibility changes only from GONE to VISIBLE, so repeated scroll callbacks do not set
        // the same state again.
        if(rl_goto_top.getVisibility() == View.GONE)
            rl_goto_top.setVisibility(View.VISIBLE);
    }

    public void hideGoToTop(){
        if(rl_goto_top.getVisibility() == View.VISIBLE)
            rl_goto_top.setVisibility(View.GONE);
    }
    @OnClick(R.id.iv_goto_top)
    void goToTop(){
        // Returns the WebView to its top-left origin; the scroll callback then hides the control
        // once the offset drops to 1500 or below.
        webview.scrollTo(0,0);
    }
    @Override
    public void onPause() {
        super.onPause();
        // Turns off transition animations when the activity pauses.
        overridePendingTransition(0,0);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Turns off transition animations when the activity resumes.
        overridePendingTransition(0, 0);
    }

    @Override
    public void onBackPressed(){
        // When this activity is the only one in its task, back calls StaticFunctions.ExitApp
        // instead of the default back handling.
        if (isTaskRoot()) {
            StaticFunctions.ExitApp(this);
        } else {
            super.onBackPressed();
        }
    }
}
