/*
 * Shows one shop category: it fetches the category's name, subcategories and products as JSON page
 * by page, lays the tiles out in two alternating columns, and wires up the shared header and
 * footer navigation. onCreate reads the intent extras, looks up the views and calls GetShopData.
 * GetShopData bumps page, builds the request from cId and the static filter fields, fetches on a
 * background thread and parses in onPostExecute, handing each item to addCategoryView or
 * addProductView. The first page replaces what is shown, and later pages only append products; the
 * scroll view's bottomCallReady flag is switched off while a page loads. The static fields are
 * shared by every instance and can be set from other screens: onResume reloads from page one when
 * isDrawerClosed is set, and opens a new instance for categoryId when categoryClick is set.
 */
package it.galmeza.cosalindo.tab.shop;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import it.galmeza.cosalindo.GeneralUrl;
import it.galmeza.cosalindo.LoginActivity;
import it.galmeza.cosalindo.R;
import it.galmeza.cosalindo.StaticFunctions;
import it.galmeza.cosalindo.activity.BaseActivity;
import it.galmeza.cosalindo.drawers.NewCategoryDrawerActivity;
import it.galmeza.cosalindo.drawers.NewFilterDrawerActivity;
import it.galmeza.cosalindo.models.CategoryData;
import it.galmeza.cosalindo.models.CategoryShopData;
import it.galmeza.cosalindo.models.Product;
import it.galmeza.cosalindo.productdetail.ProductActivity;
import it.galmeza.cosalindo.profile.ProfileActivity;
import it.galmeza.cosalindo.search.SearchActivity;
import it.galmeza.cosalindo.shoppingbasket.ShoppingBasketActivity;
import it.galmeza.cosalindo.tab.discover.DiscoverActivity;
import it.galmeza.cosalindo.tab.homepage.MainMenuActivity;
import it.galmeza.cosalindo.tab.inspire.InspireActivity;
import it.galmeza.cosalindo.tab.profind.ProFindActivity;
import it.galmeza.cosalindo.util.CustomScrollView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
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
 * Started with the extras cId (category to load), page (the page count before the first
 * increment), whoCalls (which footer tab to highlight) and an optional API_URL (a full request URL
 * used once instead of the built one).
 */
public class ShopDetailActivity extends BaseActivity {
    /**
     * Bound by ButterKnife; it is made visible once the scroll offset passes 5000 px, and tapping
     * it runs goToTop.
     */
    @BindView(R.id.rl_goto_top)
    RelativeLayout rl_goto_top;

    /**
     * Its scroll offset drives the go-to-top button, and its bottomCallReady flag is turned off
     * while a page request runs and back on when another page may be asked for.
     */
    @BindView(R.id.scrollParentView)
    CustomScrollView scrollParentView;

    RelativeLayout loadingBgRL, loginButton, basketButton, searchButton, homeButton, inspireButton, findProButton, shopButton, discoverButton;
    ImageView homeIcon, inspireIcon, findProIcon, shopIcon, discoverIcon;
    TextView selectedCategory, categoryBigTitle, selectedFilter;
    TextView homeText, inspireText, findProText, shopText, discoverText, basketItemNumber;
    LinearLayout catViewLeft, catViewRight, prodViewLeft, prodViewRight;
    RelativeLayout filterLay, categoryLay, backButton, drawerBlackLay;
    /**
     * At most one of these becomes true, chosen from whoCalls in onCreate; the chosen one marks
     * the highlighted footer tab and makes a tap on that tab do nothing.
     */
    boolean homeSelected = false;
    boolean inspireSelected = false;
    boolean findProSelected = false;
    boolean shopSelected = false;
    boolean discoverSelected = false;

    /**
     * page is the last page requested: GetShopData increments it before building the URL, so the
     * default of 0 fetches page 1, and a failed response decrements it again. cId is replaced by
     * the id the server returns.
     */
    int page, cId;
    /**
     * filterType holds the comma-joined titles of the chosen filters shown in selectedFilter, and
     * ff the comma-joined filter ids sent as the ff parameter. The other strings keep raw JSON
     * text from the last response and are forwarded to the drawer screens.
     */
    String categoryTree, filterType, filterData, brandFilterData, priceRangeFilterData, ff;

    /**
     * Filled by onPostExecute and cleared whenever a first page arrives, so each holds only the
     * current category's results.
     */
    List<CategoryShopData> categoryDatas = new ArrayList<>();
    List<Product> productData = new ArrayList<>();
    List<CategoryData> listViewCategoryData = new ArrayList<>();

    /**
     * When set, onResume opens a new instance for categoryId and clears it again.
     */
    public static boolean categoryClick = false;
    /**
     * categoryId is also overwritten by every parsed response, so unless another screen sets it,
     * it holds the id of the last loaded category. A value of 0 for selectedPriceRange or
     * selectedBrand means no selection, and no parameter is sent.
     */
    public static int categoryId, selectedPriceRange, selectedBrand;
    /**
     * The chosen filters, read on each request; an empty list sends ff=0 and shows the default
     * "all" label.
     */
    public static List<CategoryData> allFF = new ArrayList<>();
    /**
     * isDrawerClosed is consumed by the first instance that resumes while it is set, which resets
     * paging and reloads.
     */
    public static boolean isChanged = false, isDrawerClosed = false;
    /**
     * Recreated for each request in onPreExecute, so it always refers to the dialog of the most
     * recent request.
     */
    private ProgressDialog pDialog;

    List<String> listDataHeader = new ArrayList<>();
    HashMap<String, List<String>> listDataChild = new HashMap<>();
    List<String>[] expItem = new List[10];
    List<String> listParentData = new ArrayList<>();
    HashMap<String, List<String>> listChildData = new HashMap<>();
    HashMap<String, List<String>> listGrandChildData = new HashMap<>();
    List<String>[] childData, grandChildData[];

    /**
     * Cleared after its first use, so only the first request can use the given URL and every later
     * page is built from cId and the filters.
     */
    String API_URL;

    private String LOG = "ShopDetailActivity";
    /**
     * Stays empty when no extras are given, but can become null when the extras exist without this
     * key; the checks below and in onCreate allow for that.
     */
    String whoCalls = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_detail);
        ButterKnife.bind(this);

        // With no extras at all, cId and page stay 0, so the first request asks for category 0,
        // page 1.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            cId = extras.getInt("cId");
            page = extras.getInt("page");
            whoCalls = extras.getString("whoCalls");
            API_URL = extras.getString("API_URL");
        }

        // Only the first matching tag sets a flag. An unknown or null tag highlights no tab, and
        // then every footer button navigates.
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

        System.out.println("CID: " + cId);

        // Must run after the selected flags are set, because setFooterOnStart reads them while the
        // footer is being set up.
        setIdOfHeaderAndFooterItems();

        // Routed through onBackPressed so that a back tap on the task's root screen also goes
        // through StaticFunctions.ExitApp.
        backButton = (RelativeLayout) findViewById(R.id.backButton);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Default label shown until the first response replaces it with the chosen filter titles.
        filterType = getResources().getString(R.string.all_ttl);

        categoryLay = (RelativeLayout) findViewById(R.id.categoryLay);
        filterLay = (RelativeLayout) findViewById(R.id.filterLay);
        drawerBlackLay = (RelativeLayout) findViewById(R.id.drawerBlackLay);
        loadingBgRL = (RelativeLayout) findViewById(R.id.loadingBgRL);
        selectedCategory = (TextView) findViewById(R.id.selectedCategory);
        selectedFilter = (TextView) findViewById(R.id.selectedFiltr);
        selectedFilter.setText(filterType);
        categoryBigTitle = (TextView) findViewById(R.id.categoryBigTitle);

        // Sends the current cId and the categoryTree text from the last response; before the first
        // response arrives, categoryTree is still null.
        categoryLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(ShopDetailActivity.this, NewCategoryDrawerActivity.class);
                i.putExtra("selectedCategoryId", cId);
                i.putExtra("categoryTree", categoryTree);
                i.putExtra("whoCalls", "ShopDetailActivity");
                startActivity(i);
            }
        });

        // Passes the three raw filter JSON strings from the last response together with the static
        // brand and price-range selections, so the drawer can show what is currently applied.
        filterLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(ShopDetailActivity.this, NewFilterDrawerActivity.class);
                i.putExtra("filterData", filterData);
                i.putExtra("brandFilterData", brandFilterData);
                i.putExtra("priceRangeFilterData", priceRangeFilterData);
                i.putExtra("selectedPriceRangeFilterData", selectedPriceRange);
                i.putExtra("selectedBrandFilterData", selectedBrand);
                i.putExtra("whoCalls", "ShopDetailActivity");
                startActivity(i);
            }
        });

        catViewLeft = (LinearLayout) findViewById(R.id.catViewLeft);
        catViewRight = (LinearLayout) findViewById(R.id.catViewRight);
        prodViewLeft = (LinearLayout) findViewById(R.id.prodViewLeft);
        prodViewRight = (LinearLayout) findViewById(R.id.prodViewRight);

        scrollParentView = (CustomScrollView) findViewById(R.id.scrollParentView);
        scrollParentView.setActivity(this, "ShopDetailActivity");

        // Runs on every scroll change; showGoToTop and hideGoToTop only touch visibility when it
        // actually changes, so repeated calls leave the view as it is.
        scrollParentView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                if (scrollParentView.getScrollY() > 5000) {
                    showGoToTop();
                } else {
                    hideGoToTop();
                }
            }
        });

        // Loads the first page; page is 0 here unless the extras gave another start.
        GetShopData();
    }

    /**
     * Every call advances page by one before requesting, so callers that want the first page set
     * page to 0 beforehand, as onResume does.
     */
    public void GetShopData() {
        page++;

        // Stops the scroll view from asking for more pages while this one loads. It is re-armed
        // when a page returns products, or when the request fails (the next scroll asks for the
        // same page again). With no connection it stays off.
        scrollParentView.bottomCallReady(false);

        // getActiveNetworkInfo returns null when there is no active network, so both checks are
        // needed before making a request.
        ConnectivityManager connMgr = (ConnectivityManager) getBaseContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isConnected()) {

            // onPreExecute and onPostExecute run on the UI thread and doInBackground on a worker
            // thread; the result is passed through the task's response and responseCode fields
            // rather than the Void return value.
            new AsyncTask<String, Void, Void>() {

                // A null response means no body was read and a responseCode of 0 means no status
                // was received; onPostExecute treats both as a failure.
                private String response;
                private int responseCode;


                @Override
                protected void onPreExecute() {
                    super.onPreExecute();

                    // Not cancelable, so it blocks input until onPostExecute dismisses it.
                    pDialog = new ProgressDialog(ShopDetailActivity.this);
                    pDialog.setMessage(getString(R.string.loading));
                    pDialog.setIndeterminate(false);
                    pDialog.setCancelable(false);
                    pDialog.show();
                }

                @Override
                protected Void doInBackground(String... params) {
                    HttpURLConnection conn = null;

                    try {

                        // With two chosen filters titled Red and Large, with ids 3 and 7, each
                        // loop adds a trailing comma, giving "Red,Large," and "3,7,", and the
                        // substrings below remove the last comma.
                        if (allFF.size() > 0) {
                            ff = "";
                            filterType = "";
                            for (int i = 0; i < allFF.size(); i++) {
                                CategoryData f = allFF.get(i);
                                filterType = filterType + f.listTitle + ",";
                                ff = ff + String.valueOf(f.id) + ",";
                            }
                            filterType = filterType.substring(0, filterType.length() - 1);
                            ff = ff.substring(0, ff.length() - 1);
                        } else {
                            filterType = getResources().getString(R.string.all_ttl);
                            ff = "0";
                        }

                        // With cId 12, page 2 and ff "3,7", this yields SHOP_URL followed by
                        // 12?page=2&pageSize=20, the pass parameter and &ff=3,7. Each page holds
                        // at most 20 products.
                        String urlstring = GeneralUrl.SHOP_URL + String.valueOf(cId) + "?page=" + String.valueOf(page) + "&pageSize=20&pass=YOUR_API_PASS&ff=" + ff;

                        // The brand and price-range parameters are appended only for non-zero
                        // selections, since 0 means none.
                        if (selectedBrand != 0) {
                            urlstring += "&bf=" + selectedBrand;
                        }

                        if (selectedPriceRange != 0) {
                            urlstring += "&pr=" + selectedPriceRange;
                        }

                        // Replaces the whole built URL, including page and filters, for this
                        // single request.
                        if (API_URL != null) {
                            urlstring = API_URL;
                            API_URL = null;
                        }

                        URL url = new URL(urlstring);

                        // The pass parameter is masked before logging
                        String loggedUrl = urlstring.replaceAll("pass=[^&]*", "pass=***");
                        Log.d(LOG, loggedUrl + " --will open connection");
                        Log.d(LOG, "URL -> " + loggedUrl + " --will open connection");

                        conn = (HttpURLConnection) url.openConnection();
                        conn.setRequestMethod("GET");

                        // Sends the request and blocks until the status line arrives; if it
                        // throws, responseCode stays 0.
                        responseCode = conn.getResponseCode();

                        InputStream in;

                        // For 4xx and 5xx codes the body comes from the error stream; it is read
                        // and logged, but onPostExecute parses only code 200.
                        if (responseCode >= 400) {
                            Log.d(LOG, "--will get ERROR stream");
                            in = conn.getErrorStream();
                        } else {
                            Log.d(LOG, "--will get input stream");
                            in = conn.getInputStream();
                        }
                        Log.d(LOG, "--will read input stream");
                        // getErrorStream can return null when there is no body; throwing sends
                        // control to the IOException handler with response still null.
                        if (in == null) throw new IOException("no body");
                        BufferedReader br = new BufferedReader(new InputStreamReader(in));
                        StringBuilder sBuilder = new StringBuilder();

                        String line;
                        // readLine drops line terminators, so each line gets "\n" back; the JSON
                        // parser ignores that whitespace.
                        while ((line = br.readLine()) != null) {
                            sBuilder.append(line + "\n");
                        }
                        // If an exception is thrown before this point, response stays null.
                        // responseCode stays 0 if getResponseCode itself failed. Either way
                        // parsing is skipped, even when the code was 200.
                        response = "";
                        response = sBuilder.toString();
                        Log.d(LOG, "--finished reading");
                        Log.d(LOG, response);

                    } catch (MalformedURLException e) {
                        // Both handlers only print the stack trace, so the task still completes
                        // and onPostExecute takes the failure branch.
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    } finally {
                        // Runs after success and failure alike, releasing the connection once the
                        // body has been read or the request has failed.
                        if (conn != null) {
                            conn.disconnect();
                        }
                    }

                    return null;
                }

                // Runs on the UI thread, so it can touch views; the order is dismiss the dialog,
                // reset on a first page, update the filter label, then parse or roll back.
                @Override
                protected void onPostExecute(Void v) {

                    // A screen destroyed meanwhile (e.g. rotated) has lost the dialog's window.
                    if (isDestroyed()) {
                        return;
                    }
                    pDialog.dismiss();
                    loadingBgRL.setVisibility(View.GONE);

                    // After the increment, the first page arrives with page equal to 1, for
                    // example after the reload in onResume; clearing here stops a reload from
                    // appending to the previous category's data.
                    if (page == 0 || page == 1) {
                        productData.clear();
                        categoryDatas.clear();
                        listViewCategoryData.clear();

                        listDataHeader.clear();
                        listDataChild.clear();

                        listParentData.clear();
                        listChildData.clear();
                        listGrandChildData.clear();
                    }

                    // Updated even when the request fails, using the filterType computed on the
                    // worker thread.
                    selectedFilter.setText(filterType);

                    // Any other outcome (a non-200 code, no body, or an exception) goes to the
                    // else branch below.
                    if (responseCode == 200 && response != null) {
                        System.out.println("JSON: " + response);

                        try {
                            JSONObject jsonObject = new JSONObject(response);

                            JSONObject c = jsonObject.getJSONObject("c");

                            // optInt falls back to 0 if id is missing; the value updates both the
                            // instance cId and the static categoryId read by onResume.
                            cId = categoryId = c.optInt("id", 0);

                            String cName = c.getString("name");

                            selectedCategory.setText(cName);
                            categoryBigTitle.setText(cName);

                            // Subcategories come only with the first page; later pages add
                            // products only.
                            if (page == 0 || page == 1) {
                                // Set Subcategories
                                JSONArray subCats = jsonObject.getJSONArray("subCats");

                                // Removing the old tiles first keeps a reload from showing the
                                // subcategories twice.
                                catViewLeft.removeAllViews();
                                catViewRight.removeAllViews();

                                for (int i = 0; i < subCats.length(); i++) {
                                    JSONObject subCat = subCats.getJSONObject(i);
                                    JSONObject cCat = subCat.getJSONObject("c");

                                    int sId = cCat.getInt("id");
                                    String sName = cCat.getString("name");

                                    // The image URL is built from the subcategory id, so id 42
                                    // gives the CDN base followed by category/42/first/640/640.
                                    String imgUrl = GeneralUrl.COSALINDO_CDN_URL + "category/" + sId + "/first/640/640";

                                    CategoryShopData categoryShopData = new CategoryShopData(sId, sName, imgUrl);
                                    categoryDatas.add(categoryShopData);

                                    listViewCategoryData.add(new CategoryData(sId, sName));
                                    // The index i decides the column: even indexes go left and odd
                                    // ones go right.
                                    addCategoryView(categoryShopData, i);
                                }
                            }

                            // Set Products
                            JSONArray products = jsonObject.getJSONArray("products");
                            // Product columns are emptied only for a first page, so later pages
                            // append below the existing tiles.
                            if (page == 0 || page == 1) {
                                prodViewLeft.removeAllViews();
                                prodViewRight.removeAllViews();
                            }

                            // i restarts at 0 on each page; with 20 products per page, index 19 of
                            // one page lands right and index 0 of the next lands left, so the
                            // columns keep alternating.
                            for (int i = 0; i < products.length(); i++) {
                                JSONObject product = products.getJSONObject(i);
                                JSONObject p = product.getJSONObject("p");

                                int pId = p.getInt("id");
                                String pName = p.getString("name");
                                String pDesc = p.getString("description");
                                String pPrice = p.getString("price");
                                JSONObject pr = product.getJSONObject("pr");
                                // getString turns a JSON null into the text "null", which
                                // addProductView checks before showing the color and dimension
                                // icons.
                                String pColor = pr.getString("id");
                                JSONObject pd = product.getJSONObject("pd");
                                String pDimension = pd.getString("id");
                                String pPriceNot;

                                // A JSON null old price is turned into "0", which addProductView
                                // treats as having no old price.
                                if (p.getString("price_not").equals("null")) {
                                    pPriceNot = "0";
                                } else {
                                    pPriceNot = p.getString("price_not");
                                }

                                // Same CDN pattern as the categories, so product 5 maps to
                                // product/5/first/640/640 after the base.
                                String pImgUrl = GeneralUrl.COSALINDO_CDN_URL + "product/" + pId + "/first/640/640";

                                Product newProduct = new Product(pId, pName, pDesc, pPrice, pPriceNot, pImgUrl,pColor,pDimension);
                                productData.add(newProduct);
                                addProductView(newProduct, i);
                            }

                            // An empty page leaves paging switched off, so scrolling to the bottom
                            // asks for nothing more.
                            if (products.length() > 0) {
                                scrollParentView.bottomCallReady(true);
                            }
                            // Category Tree
                            categoryTree = jsonObject.getString("categoryTree");
                            // Filter Data

                            filterData = jsonObject.getString("filters");
                            // These raw JSON strings are what the filter selector forwards to the
                            // filter drawer.
                            brandFilterData = jsonObject.getString("brands");
                            priceRangeFilterData = jsonObject.getString("ranges");

                        } catch (JSONException e) {
                            // A missing key stops parsing at that point: the tiles added so far
                            // stay, the later fields keep their old values, and if the error comes
                            // before the products check, paging stays switched off.
                            e.printStackTrace();
                        }
                    } else {
                        // Rolling back page makes the next scroll-triggered request ask for the
                        // same page again.
                        page--;
                        scrollParentView.bottomCallReady(true);
                        Toast.makeText(getBaseContext(), getString(R.string.input_general_error), Toast.LENGTH_SHORT).show();
                    }
                }
            }.execute();

        } else {
            // Connection Error
            Toast.makeText(getBaseContext(), getString(R.string.not_connected), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Inflates one subcategory tile with a square image sized to 45% of the screen width, so on a
     * 1080 px screen (1080 × 45) / 100 gives 486 px per side.
     */
    public void addCategoryView(final CategoryShopData categoryShopData, final int index) {
        View categoryShopDataView = View.inflate(ShopDetailActivity.this, R.layout.item_shop_category, null);

        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        int width = displaymetrics.widthPixels;
        int newWidth = (width * 45) / 100;

        ImageView gridImg = (ImageView) categoryShopDataView.findViewById(R.id.gridImg);
        gridImg.getLayoutParams().height = newWidth;
        gridImg.getLayoutParams().width = newWidth;

        // Glide shows a half-size thumbnail first, uses the grey color as a placeholder, caches
        // the source image on disk and skips the fade-in.
        Glide.with(this)
                .load(categoryShopData.imgUrl)
                .thumbnail(0.5f)
                .placeholder(R.color.n_grey)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .dontAnimate()
                .into(gridImg);

        TextView gridTitle = (TextView) categoryShopDataView.findViewById(R.id.gridTitle);
        gridTitle.setText(categoryShopData.title);

        // Opens a new instance for the subcategory with no page extra, so it starts at page 0 and
        // loads page 1, and with whoCalls ShopSel, which highlights the shop tab.
        categoryShopDataView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(ShopDetailActivity.this, ShopDetailActivity.class);
                i.putExtra("cId", categoryShopData.id);
                i.putExtra("whoCalls", "ShopSel");
                startActivity(i);
            }
        });

        // Even indexes fill the left column and odd ones the right, so a page of 5 subcategories
        // puts 3 on the left and 2 on the right.
        if (index % 2 == 0) {
            catViewLeft.addView(categoryShopDataView);
        } else {
            catViewRight.addView(categoryShopDataView);
        }
    }

    /**
     * Builds one product tile with the same 45% square image sizing as the category tiles, then
     * sets the title, optional icons and price lines, and attaches a click handler.
     */
    public void addProductView(final Product product, final int index) {
        View productView = View.inflate(ShopDetailActivity.this, R.layout.item_shop_product, null);

        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        int width = displaymetrics.widthPixels;
        int newWidth = (width * 45) / 100;

        ImageView gridImg = (ImageView) productView.findViewById(R.id.gridImg);
        ImageView iv_product_dimension = (ImageView) productView.findViewById(R.id.iv_product_dimension);
        ImageView iv_product_color = (ImageView) productView.findViewById(R.id.iv_product_color);

        gridImg.getLayoutParams().height = newWidth;
        gridImg.getLayoutParams().width = newWidth;

        StaticFunctions.GlideSetup(this, product.imgUrl, gridImg);

        final TextView gridTitle = (TextView) productView.findViewById(R.id.gridTitle);
        gridTitle.setText(product.name);

        TextView newPrice = (TextView) productView.findViewById(R.id.newPrice);
        TextView oldPrice = (TextView) productView.findViewById(R.id.oldPrice);

        // The icons are shown only when the value is neither null nor the text "null"; otherwise
        // they keep whatever visibility the layout sets.
        if (product.color != null) {
            if (!product.color.equals("null")) {
                iv_product_color.setVisibility(View.VISIBLE);
            }
        }
        if (product.dimension != null) {
            if (!product.dimension.equals("null")) {
                iv_product_dimension.setVisibility(View.VISIBLE);
            }
        }

        // A price of "0" shows a blank price and leaves the old-price view untouched. For price
        // "199" with priceNot "249", the tile shows "199 TL" and a struck-through "249 TL"; with
        // priceNot "0", the old price is hidden.
        if (product.price.equals("0")) {
            newPrice.setText(" ");
        } else {
            newPrice.setText(product.price + " TL");

            if (product.priceNot.equals("0")) {
                oldPrice.setVisibility(View.GONE);
            } else {
                oldPrice.setText(product.priceNot + " TL");
                oldPrice.setPaintFlags(oldPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            }
        }

        // Opens the product screen with whoCalls ShopSel so that the shop tab stays highlighted
        // there.
        productView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(ShopDetailActivity.this, ProductActivity.class);
                i.putExtra("productId", product.id);
                i.putExtra("whoCalls", "ShopSel");
                startActivity(i);
            }
        });

        if (index % 2 == 0) {
            prodViewLeft.addView(productView);
        } else {
            prodViewRight.addView(productView);
        }
    }

    /**
     * All lookups come first because setFooterOnStart and both click-handler setups dereference
     * these fields.
     */
    public void setIdOfHeaderAndFooterItems() {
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

        // A count of 0 shows an empty badge instead of "0"; onPause and onResume repeat this check
        // so the badge follows basket changes made on other screens.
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
     * Sizes a GridView to the full height of its content so it does not scroll inside a parent; it
     * returns false and changes nothing when the grid has no adapter.
     */
    public static boolean setListViewHeightBasedOnItems(GridView listView, int itemsInRow) {
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter != null) {
            float px;

            int totalItemsHeight = 0;

            // Rounds up so a partial last row still counts: 7 items with 2 per row give ceil(3.5)
            // = 4 rows.
            int rows = (int) Math.ceil((double) listAdapter.getCount() / itemsInRow);

            int i = 0;
            while (i < rows) {
                // The loop measures adapter items 0 to rows − 1 and takes each item's height as
                // the height of one row.
                View listItem = listAdapter.getView(i, null, listView);

                // The width limit is 500 dp in pixels, so a density of 2 allows up to 1000 px,
                // while the height is unconstrained to get each item's natural height.
                px = listView.getResources().getDisplayMetrics().density * 500;

                listItem.measure(View.MeasureSpec.makeMeasureSpec((int) px, View.MeasureSpec.AT_MOST),
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                totalItemsHeight += listItem.getMeasuredHeight();
                i++;
            }

            // The spacing counts gaps between rows, so 4 rows add 3 spacings and 0 rows add none.
            int totalDividersHeight = listView.getVerticalSpacing() * Math.max(rows - 1, 0);
            int totalPadding = listView.getPaddingTop() + listView.getPaddingBottom();
            ViewGroup.LayoutParams params = listView.getLayoutParams();
            // Rows, gaps and padding together give the height that shows every row; for example, 4
            // rows of 300 px with 10 px spacing and 20 px padding give 1200 + 30 + 20 = 1250 px.
            params.height = totalItemsHeight + totalDividersHeight + totalPadding;
            listView.setLayoutParams(params);

            listView.requestLayout();

            return true;

        } else {

            // Without an adapter there is nothing to measure, so the caller's layout stays as it
            // was.
            return false;

        }
    }

    /**
     * The else-if chain highlights at most one tab by swapping in its selected icon and coloring
     * its label orange; with no flag set, every tab keeps the layout's look.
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
     * The activity argument serves only as the context for the intents; all three buttons start
     * screens on top of this one without finishing it.
     */
    public void onClickHeaderFunctionHandler(final Activity activity) {
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (StaticFunctions.isLoggedIn) {
                    // The dim overlay shown before opening the profile is hidden again by onResume
                    // when this screen returns.
                    drawerBlackLay.setVisibility(View.VISIBLE);

                    Intent i = new Intent(activity, ProfileActivity.class);
                    i.putExtra("whoCalls", whoCalls);
                    startActivity(i);
                } else {
                    Intent i = new Intent(activity, LoginActivity.class);
                    startActivity(i);
                }
            }
        });

        basketButton.setOnClickListener(new View.OnClickListener() {
            @SuppressWarnings("ConstantConditions")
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
                // Forwarding whoCalls lets the search screen keep the same footer tab highlighted.
                i.putExtra("whoCalls", whoCalls);
                startActivity(i);
            }
        });
    }

    /**
     * A tap on the highlighted tab does nothing. Home, inspire and find-pro finish this screen
     * after starting their target, while shop and discover leave it on the back stack.
     */
    public void onClickFooterFunctionHandler(final Activity activity) {
        homeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish() removes this screen, so back from the home screen does not return to
                // it.
                if (!homeSelected) {
                    Intent i = new Intent(activity, MainMenuActivity.class);
                    startActivity(i);
                    finish();
                }
            }
        });

        inspireButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!inspireSelected) {
                    Intent i = new Intent(activity, InspireActivity.class);
                    startActivity(i);
                    finish();
                }
            }
        });

        findProButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!findProSelected) {
                    Intent i = new Intent(activity, ProFindActivity.class);
                    startActivity(i);
                    finish();
                }
            }
        });

        // No finish() here, so back from the shop screen returns to this category.
        shopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!shopSelected) {
                    Intent i = new Intent(activity, ShopActivity.class);
                    startActivity(i);
                }
            }
        });

        discoverButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!discoverSelected) {
                    Intent i = new Intent(activity, DiscoverActivity.class);
                    startActivity(i);
                }
            }
        });
    }

    /**
     * Passing 0 and 0 turns off the transition animation for leaving this screen, matching
     * onResume.
     */
    @Override
    public void onPause() {
        super.onPause();
        overridePendingTransition(0, 0);

        if (StaticFunctions.shoppingBasketItemCount == 0) {
            basketItemNumber.setText("");
        } else {
            basketItemNumber.setText(String.valueOf(StaticFunctions.shoppingBasketItemCount));
        }
    }

    /**
     * Runs after onCreate and whenever the user comes back from another screen, such as a drawer,
     * the profile or the basket.
     */
    @Override
    public void onResume() {
        super.onResume();
        overridePendingTransition(0, 0);

        Log.d("Cosalindo", "ON RESUME");

        drawerBlackLay.setVisibility(View.GONE);

        // Clearing the static flag first keeps other instances from reloading as well; page 0 plus
        // the increment in GetShopData fetches page 1 with the current filters, and scrolling to
        // the top shows the replaced first page.
        if (isDrawerClosed) {
            Log.d("Cosalindo", "GET SHOP DATA !!!!!!!!!!!!");

            isDrawerClosed = false;
            page = 0;
            scrollParentView.scrollTo(0, 0);
            GetShopData();
        }

        if (StaticFunctions.shoppingBasketItemCount == 0) {
            basketItemNumber.setText("");
        } else {
            basketItemNumber.setText(String.valueOf(StaticFunctions.shoppingBasketItemCount));
        }

        // Opens a new instance for categoryId with the same whoCalls and then clears the flag;
        // this runs after any reload above, so both can happen on one resume.
        if (categoryClick) {
            Intent i = new Intent(ShopDetailActivity.this, ShopDetailActivity.class);
            i.putExtra("cId", categoryId);
            i.putExtra("whoCalls", whoCalls);
            startActivity(i);
            categoryClick = false;
        }
    }

    /**
     * Only a GONE button is made visible, so an INVISIBLE state set elsewhere is left unchanged.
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
     * ButterKnife binds this to the go-to-top button; the smooth scroll brings the offset below
     * 5000, so the scroll listener hides the button again.
     */
    @OnClick(R.id.rl_goto_top)
    void goToTop() {
        scrollParentView.smoothScrollTo(0, 0);
    }

    /**
     * Only a screen at the root of its task goes through StaticFunctions.ExitApp; otherwise back
     * returns to the previous screen as usual.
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
