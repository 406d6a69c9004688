/*
 * Shows one shop category: it fetches the category's subcategories and a page of its products as
 * JSON over HTTP, then lays both out as tiles alternating between a left and a right column.
 * onCreate wires the header, the footer, the category and filter drawer launchers and a scroll
 * listener, then calls GetShopData for the first page. Each successful response also stores the
 * category tree and the raw filter, brand and price range strings, which the drawer launchers pass
 * on. Public static fields are read on each request and on resume, so values set outside this
 * class steer the next reload. The `page` counter and the scroll view's paging flag, set by
 * GetShopData and by onResume, control whether a load replaces the lists or appends to them.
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

public class ShopActivity extends BaseActivity {

    RelativeLayout categoryLay, filterLay, drawerBlackLay, loadingBgRL;

    TextView selectedCategory, selectedFilter, categoryBigTitle;

    LinearLayout catViewLeft, catViewRight, prodViewLeft, prodViewRight;

    /**
     * categoryId is read only in onResume, as the target of a pending category tap. When
     * selectedBrand or selectedPriceRange is non-zero, it becomes the bf or pr query parameter;
     * both are also handed to the filter drawer.
     */
    public static int categoryId, selectedBrand, selectedPriceRange;
    String filterType;
    /**
     * Checked in onResume and reset there right after ShopDetailActivity is launched, so each tap
     * opens the detail screen only once.
     */
    public static boolean categoryClick = false;

    /**
     * Filter entries whose ids are joined into the ff request parameter and whose titles are
     * joined into the filter label; an empty list means no filter.
     */
    public static List<CategoryData> allFF = new ArrayList<>();
    /**
     * When isDrawerClosed is true, onResume clears it and reloads from the first page.
     */
    public static boolean isChanged = false, isDrawerClosed = false;

    /**
     * Parsed subcategories, products and name/id pairs; a first-page response clears all three
     * before refilling them.
     */
    List<CategoryShopData> categoryDatas = new ArrayList<CategoryShopData>();
    List<Product> productData = new ArrayList<Product>();
    List<CategoryData> listViewCategoryData = new ArrayList<CategoryData>();

    /**
     * Cleared together with the lists above whenever the first page loads.
     */
    List<String> listDataHeader = new ArrayList<String>();
    HashMap<String, List<String>> listDataChild = new HashMap<String, List<String>>();
    List<String> listParentData = new ArrayList<String>();
    HashMap<String, List<String>> listChildData = new HashMap<String, List<String>>();
    HashMap<String, List<String>> listGrandChildData = new HashMap<String, List<String>>();

    /**
     * filterData, brandFilterData, priceRangeFilterData and categoryTree hold raw JSON strings
     * from the last parsed response and are passed unparsed to the drawers. ff is the comma-joined
     * list of filter ids.
     */
    String filterData, brandFilterData, priceRangeFilterData, ff, categoryTree;

    private String LOG = "ShopActivity";

    RelativeLayout loginButton, basketButton, searchButton, logo;
    RelativeLayout homeButton, inspireButton, findProButton, shopButton, discoverButton;
    TextView basketItemNumber;
    ImageView footerIcon;
    TextView footerText;

    /**
     * cId is the category id put in the request path and sent to the category drawer; page is the
     * number of the last page requested.
     */
    int cId = 0, page = 0;

    @BindView(R.id.scrollParentView)
    CustomScrollView scrollParentView;

    @BindView(R.id.rl_goto_top)
    RelativeLayout rl_goto_top;

    /**
     * Recreated for every request and dismissed in that request's onPostExecute.
     */
    private ProgressDialog pDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop);
        ButterKnife.bind(this);

        // Looks up the header and footer views and attaches their listeners before anything else
        // runs.
        HeaderAndFooterFunctions();

        // Starts the filter label at the "all" title; GetShopData overwrites it from allFF on
        // every request.
        filterType = getResources().getString(R.string.all_ttl);

        categoryLay = (RelativeLayout) findViewById(R.id.categoryLay);
        filterLay = (RelativeLayout) findViewById(R.id.filterLay);
        drawerBlackLay = (RelativeLayout) findViewById(R.id.drawerBlackLay);

        loadingBgRL = (RelativeLayout) findViewById(R.id.loadingBgRL);

        selectedCategory = (TextView) findViewById(R.id.selectedCategory);
        selectedFilter = (TextView) findViewById(R.id.selectedFiltr);
        selectedFilter.setText(filterType);
        categoryBigTitle = (TextView) findViewById(R.id.categoryBigTitle);

        // Opens the category drawer with the current category id and the last category tree, which
        // stays null until a response has been parsed.
        categoryLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(ShopActivity.this, NewCategoryDrawerActivity.class);
                i.putExtra("selectedCategoryId", cId);
                i.putExtra("categoryTree", categoryTree);
                i.putExtra("whoCalls", "ShopActivity");
                startActivity(i);
            }
        });
        // Opens the filter drawer with the raw filter, brand and price range JSON strings and the
        // currently selected brand and price range ids.
        filterLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(ShopActivity.this, NewFilterDrawerActivity.class);
                i.putExtra("filterData", filterData);
                i.putExtra("brandFilterData", brandFilterData);
                i.putExtra("priceRangeFilterData", priceRangeFilterData);

                i.putExtra("selectedPriceRangeFilterData", selectedPriceRange);
                i.putExtra("selectedBrandFilterData", selectedBrand);

                i.putExtra("whoCalls", "ShopActivity");
                startActivity(i);
            }
        });

        catViewLeft = (LinearLayout) findViewById(R.id.catViewLeft);
        catViewRight = (LinearLayout) findViewById(R.id.catViewRight);

        prodViewLeft = (LinearLayout) findViewById(R.id.prodViewLeft);
        prodViewRight = (LinearLayout) findViewById(R.id.prodViewRight);

        scrollParentView = (CustomScrollView) findViewById(R.id.scrollParentView);
        scrollParentView.setActivity(ShopActivity.this, "ShopActivity");

        scrollParentView
                .getViewTreeObserver()
                .addOnScrollChangedListener(
                        new ViewTreeObserver.OnScrollChangedListener() {
                            @Override
                            public void onScrollChanged() {
                                // Shows the go-to-top button once the view is scrolled more than
                                // 5000 pixels down and hides it again above that.
                                if (scrollParentView.getScrollY() > 5000) {
                                    showGoToTop();
                                } else {
                                    hideGoToTop();
                                }
                            }
                        });

        // The first call raises page from 0 to 1, so the first request is a fresh load.
        GetShopData();
    }

    /**
     * page is incremented before the request, so the first load asks for page 1, and onResume
     * resets it to 0 just before calling this to start over. Paging is turned off here and turned
     * back on when a page returns products, or when the request fails (the next scroll asks for
     * the same page again), so an empty page leaves it off.
     */
    public void GetShopData() {
        page++;
        scrollParentView.bottomCallReady(false);
        // Without an active connection no request is made, and only a toast is shown.
        ConnectivityManager connMgr = (ConnectivityManager) getBaseContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();if (networkInfo != null && networkInfo.isConnected()) {
            new AsyncTask<String, Void, Void>() {

                private String response;
                private int responseCode;

                @Override
                protected void onPreExecute() {
                    super.onPreExecute();

                    // The dialog cannot be cancelled, so it blocks the screen until onPostExecute
                    // dismisses it.
                    pDialog = new ProgressDialog(ShopActivity.this);
                    pDialog.setMessage(getString(R.string.loading));
                    pDialog.setIndeterminate(false);
                    pDialog.setCancelable(false);
                    pDialog.show();
                }

                @Override
                protected Void doInBackground(String... params) {
                    URL url;
                    HttpURLConnection conn = null;
                    {
                        try {
                            // Builds the filter label and the ff parameter from allFF. For two
                            // entries with ids 3 and 7 and titles "A" and "B", the loop gives
                            // "A,B," and "3,7,", and the trailing comma is then cut to leave "A,B"
                            // and "3,7".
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
                                // With no entries the label goes back to the "all" title and ff is
                                // "0".
                                filterType = getResources().getString(R.string.all_ttl);
                                ff = "0";
                            }

                            // For category 0 on page 2 with no filters, the path is SHOP_URL
                            // followed by "0?page=2&pageSize=20", then the pass parameter and
                            // "&ff=0".
                            String urlstring = GeneralUrl.SHOP_URL + String.valueOf(cId)
                                    + "?page=" + String.valueOf(page) + "&pageSize=20&pass=YOUR_API_PASS&ff=" + ff;

                            // Zero means nothing is selected, so the brand or price range
                            // parameter is left out.
                            if (selectedBrand != 0 )
                                urlstring += "&bf=" + selectedBrand;

                            if (selectedPriceRange != 0)
                                urlstring += "&pr=" + selectedPriceRange;

                            url = new URL(urlstring);

                            Log.d(LOG, urlstring + " --will open connection");
                            log("Get Product Url -> " + urlstring);
                            conn = (HttpURLConnection) url.openConnection();
                            conn.setRequestMethod("GET");
                            // getResponseCode sends the request and blocks until the status line
                            // arrives; everything after it depends on this code.
                            responseCode = conn.getResponseCode();

                            InputStream inputStream;
                            // For status 400 and above the body comes from the error stream, which
                            // may be null; the next check turns a null stream into an IOException.
                            if (responseCode >= 400) {
                                Log.d(LOG, "--will get ERROR stream");
                                inputStream = conn.getErrorStream();
                            } else {
                                Log.d(LOG, "--will get input stream");
                                inputStream = conn.getInputStream();
                            }

                            Log.d(LOG, "--will read input stream");
                            // read the response
                            if (inputStream == null) throw new IOException("no body");
                            BufferedReader br = new BufferedReader(new InputStreamReader(
                                    inputStream));

                            StringBuilder sBuilder = new StringBuilder();
                            String line;
                            // readLine drops the line breaks, so each line gets a newline added
                            // back.
                            while ((line = br.readLine()) != null) {
                                sBuilder.append(line + "\n");
                            }
                            response = "";
                            response = sBuilder.toString();

                            Log.d(LOG, "--finished reading");
                            Log.d(LOG, response);

                        } catch (MalformedURLException e) {
                            // Exceptions are only printed, so responseCode and response keep
                            // whatever values they had when the exception hit, and onPostExecute
                            // decides from those.
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        } finally {
                            // The connection is released on every path, including after an
                            // exception.
                            if (conn != null) {
                                // disconnect
                                conn.disconnect();
                            }
                        }
                    }
                    return null;
                }

                @Override
                protected void onPostExecute(Void aVoid) {

                    // A screen destroyed meanwhile (e.g. rotated) has lost the dialog's window.
                    if (isDestroyed()) {
                        return;
                    }
                    pDialog.dismiss();
                    loadingBgRL.setVisibility(View.GONE);
                    // The page is 1 for a fresh load, so the parsed lists and the unused
                    // header/child lists are emptied before new data arrives. Later pages keep
                    // them and append.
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

                    // The label reflects the filters built for this request even when the request
                    // fails.
                    selectedFilter.setText(filterType);
                    // responseCode stays 0 if the connection threw, and response stays null if
                    // the body broke off. So only a 200 response read in full is parsed, and any
                    // other outcome updates just the filter label.
                    if (responseCode == 200 && response != null) {
                        System.out.println("JSON: " + response);
                        try {
                            // Expects the keys c.name, subCats, products, categoryTree, filters,
                            // brands and ranges. Any missing key throws a JSONException, caught
                            // below, which skips every later step, including re-enabling paging
                            // and storing the drawer strings.
                            JSONObject jsonObject = new JSONObject(response);

                            JSONObject c = jsonObject.getJSONObject("c");
                            String cName = c.getString("name");

                            // The category name fills both the small selector label and the large
                            // title.
                            selectedCategory.setText(cName);
                            categoryBigTitle.setText(cName);

                            // Subcategories are rebuilt only on a fresh load; old tiles are
                            // removed from both columns first so they don't pile up.
                            if (page == 0 || page == 1) {
                                JSONArray subCats = jsonObject.getJSONArray("subCats");
                                catViewLeft.removeAllViews();
                                catViewRight.removeAllViews();

                                for (int i = 0; i < subCats.length(); i++) {
                                    JSONObject subCat = subCats.getJSONObject(i);

                                    JSONObject cCat = subCat.getJSONObject("c");
                                    int sId = cCat.getInt("id");
                                    String sName = cCat.getString("name");
                                    // The tile image URL is built from the CDN base, the
                                    // subcategory id and a fixed size path.
                                    String imgUrl = GeneralUrl.COSALINDO_CDN_URL + "category/" + sId + "/first/640/640";

                                    CategoryShopData categoryShopData = new CategoryShopData(sId, sName, imgUrl);
                                    categoryDatas.add(categoryShopData);

                                    listViewCategoryData.add(new CategoryData(sId, sName));

                                    // The loop index decides the column: even indices go left and
                                    // odd ones go right.
                                    addCategoryView(categoryShopData, i);
                                }
                            }


                            JSONArray products = jsonObject.getJSONArray("products");
                            // A fresh load replaces the product tiles, and later pages append to
                            // them.
                            if (page == 0 || page == 1) {
                                prodViewLeft.removeAllViews();
                                prodViewRight.removeAllViews();
                            }

                            // The index restarts at 0 on every page. Since each page holds 20
                            // items, an even number, parity still matches the overall position:
                            // the first item of page 2 is overall item 20, which is even, so it
                            // goes left.
                            for (int i = 0; i < products.length(); i++) {
                                JSONObject product = products.getJSONObject(i);

                                JSONObject p = product.getJSONObject("p");
                                int pId = p.getInt("id");
                                String pName = p.getString("name");
                                String pDesc = p.getString("description");
                                String pPrice = p.getString("price");

                                JSONObject pr = product.getJSONObject("pr");
                                // The color and dimension are the id fields of "pr" and "pd" read
                                // as strings. org.json returns the text "null" for a JSON null,
                                // which addProductView checks for.
                                String pColor = pr.getString("id");

                                JSONObject pd = product.getJSONObject("pd");
                                String pDimension = pd.getString("id");

                                String pPriceNot;
                                // A JSON null price_not becomes "0", which addProductView treats
                                // as having no old price.
                                if (p.getString("price_not").equals("null")) {
                                    pPriceNot = "0";
                                } else {
                                    pPriceNot = p.getString("price_not");
                                }
                                String pImgUrl = GeneralUrl.COSALINDO_CDN_URL + "product/" + pId + "/first/640/640";

                                final Product newProduct = new Product(pId, pName, pDesc, pPrice, pPriceNot, pImgUrl, pColor, pDimension);
                                productData.add(newProduct);
                                addProductView(newProduct, i);
                            }

                            // Paging is switched back on only when this page returned products.
                            if (products.length() > 0 ) {
                                scrollParentView.bottomCallReady(true);
                            }

                            // Kept for the next time a drawer is opened.
                            categoryTree = jsonObject.getString("categoryTree");

                            filterData = jsonObject.getString("filters");
                            brandFilterData = jsonObject.getString("brands");
                            priceRangeFilterData = jsonObject.getString("ranges");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    } else {
                        // Rolls the counter back so the failed page number is used again on the
                        // next request.
                        page--;
                        scrollParentView.bottomCallReady(true);
                        // Any non-200 status, an unreachable server or a broken read ends here
                        // with a general error toast.
                        Toast.makeText(getBaseContext(), getString(R.string.input_general_error), Toast.LENGTH_SHORT).show();
                    }

                }

            }.execute();
        } else {
            // No request is sent while offline; the user gets a not-connected toast.
            Toast.makeText(getBaseContext(), getString(R.string.not_connected), Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Inflates one subcategory tile, sizes its image, loads the picture and adds the tile to a
     * column chosen by index.
     */
    public void addCategoryView(final CategoryShopData categoryShopData, int index) {

        View categoryShopDataView = View.inflate(ShopActivity.this, R.layout.item_shop_category, null);

        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        int width = displaymetrics.widthPixels;
        // Each image is a square 45% of the screen width. On a 1080-pixel-wide screen, (1080 * 45)
        // / 100 = 486 pixels per side.
        int newWidth = (width * 45) / 100;

        ImageView gridImg = (ImageView) categoryShopDataView.findViewById(R.id.gridImg);
        gridImg.getLayoutParams().height = newWidth;
        gridImg.getLayoutParams().width = newWidth;

        // Glide first shows a thumbnail at half resolution over a grey placeholder, caches the
        // source image on disk and skips the fade animation.
        Glide.with(this)
                .load(categoryShopData.imgUrl)
                .thumbnail(0.5f)
                .placeholder(R.color.n_grey)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .dontAnimate()
                .into(gridImg);


        TextView gridTitle = (TextView) categoryShopDataView.findViewById(R.id.gridTitle);
        gridTitle.setText(categoryShopData.title);

        // Tapping a tile opens ShopDetailActivity for that subcategory's id.
        categoryShopDataView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(ShopActivity.this, ShopDetailActivity.class);
                i.putExtra("cId", categoryShopData.id);
                i.putExtra("whoCalls", "ShopSel");
                startActivity(i);
            }
        });

        // Index 0 goes left, 1 right, 2 left, and so on.
        if (index % 2 == 0) {
            catViewLeft.addView(categoryShopDataView);
        } else {
            catViewRight.addView(categoryShopDataView);
        }
    }

    /**
     * Inflates one product tile in the same way as a category tile and also sets up its price
     * labels and its color and dimension markers.
     */
    public void addProductView(final Product product, int index) {

        View productView = View.inflate(ShopActivity.this, R.layout.item_shop_product, null);

        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        int width = displaymetrics.widthPixels;
        int newWidth = (width * 45) / 100;

        ImageView gridImg = (ImageView) productView.findViewById(R.id.gridImg);

        ImageView iv_product_dimension = (ImageView) productView.findViewById(R.id.iv_product_dimension);
        ImageView iv_product_color = (ImageView) productView.findViewById(R.id.iv_product_color);

        gridImg.getLayoutParams().height = newWidth;
        gridImg.getLayoutParams().width = newWidth;

        // Image loading for products goes through the shared helper in StaticFunctions instead of
        // a direct Glide call.
        StaticFunctions.GlideSetup(this, product.imgUrl,gridImg);


        TextView gridTitle = (TextView) productView.findViewById(R.id.gridTitle);
        gridTitle.setText(product.name);

        TextView newPrice = (TextView) productView.findViewById(R.id.newPrice);
        TextView oldPrice = (TextView) productView.findViewById(R.id.oldPrice);

        // The color and dimension icons are shown only when the value exists and isn't the text
        // "null" produced for a JSON null.
        if (product.color != null && !product.color.equals("null")) {
            iv_product_color.setVisibility(View.VISIBLE);
        }

        if (product.dimension != null && !product.dimension.equals("null")) {
            iv_product_dimension.setVisibility(View.VISIBLE);
        }

        // A price of "0" leaves the price blank. The old-price branch is then skipped entirely, so
        // that label keeps its layout defaults.
        if (product.price.equals("0")) {
            newPrice.setText(" ");
        } else {
            newPrice.setText(product.price + " TL");
            // With price "120" and priceNot "150", the tile shows "120 TL" and a struck-through
            // "150 TL". A priceNot of "0" hides the old price.
            if (product.priceNot.equals("0")) {
                oldPrice.setVisibility(View.GONE);
            } else {
                oldPrice.setText(product.priceNot + " TL");
                oldPrice.setPaintFlags(oldPrice.getPaintFlags()
                        | Paint.STRIKE_THRU_TEXT_FLAG);
            }
        }

        // Tapping a product opens ProductActivity with that product's id.
        productView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent i = new Intent(ShopActivity.this, ProductActivity.class);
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
     * Has to run before setFooterOnStart and the click handlers, because it assigns the views they
     * use.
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

        footerIcon = (ImageView) findViewById(R.id.shopIcon);
        footerText = (TextView) findViewById(R.id.shopText);

        basketItemNumber = (TextView) findViewById(R.id.basketItems);
        // A basket count of 0 shows an empty badge rather than "0".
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
     * Sets a GridView's height to its full content so it doesn't scroll on its own inside a parent
     * scroll view. It measures as many adapter items as there are rows, one item per row, and adds
     * row spacing and padding. For example, 7 items in 2 columns give ceil(3.5) = 4 rows, so items
     * 0 to 3 are measured, and 3 spacings plus top and bottom padding are added. It returns false
     * and leaves the height alone when there is no adapter.
     */
    public static boolean setListViewHeightBasedOnItems(GridView gridView, int columnCount) {
        boolean heightSet = false;

        ListAdapter listAdapter = gridView.getAdapter();
        if (listAdapter != null) {
            int numberOfItems = listAdapter.getCount();

            // Get total height of all items.
            int totalItemsHeight = 0;
            int numberOfRows = (int) Math.ceil((double) numberOfItems / columnCount);
            for (int itemPos = 0; itemPos < numberOfRows; itemPos++) {
                View item = listAdapter.getView(itemPos, null, gridView);
                // Each item's width is capped at 500 dp, converted to pixels with the screen
                // density, and its height is left unbounded.
                float px = 500 * (gridView.getResources().getDisplayMetrics().density);
                item.measure(View.MeasureSpec.makeMeasureSpec((int) px, View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                totalItemsHeight += item.getMeasuredHeight();
            }

            // Get total height of all item dividers.
            int totalDividersHeight = gridView.getVerticalSpacing() * Math.max(numberOfRows - 1, 0);

            // Set list height.
            int totalPadding = gridView.getPaddingTop() + gridView.getPaddingBottom();
            ViewGroup.LayoutParams params = gridView.getLayoutParams();
            params.height = totalItemsHeight + totalDividersHeight + totalPadding;
            gridView.setLayoutParams(params);
            gridView.requestLayout();

            heightSet = true;
        }
        return heightSet;
    }


    /**
     * Marks the shop tab as the selected footer entry with its selected icon and orange text.
     */
    public void setFooterOnStart() {
        footerIcon.setImageResource(R.drawable.shop_icon_sel);
        footerText.setTextColor(getResources().getColor(R.color.orange));
    }

    public void onClickHeaderFunctionHandler(final Activity activity) {
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (StaticFunctions.isLoggedIn) {
                    // Shows the dark overlay while the profile screen opens; onResume hides it
                    // again.
                    drawerBlackLay.setVisibility(View.VISIBLE);
                    Intent i = new Intent(activity, ProfileActivity.class);
                    i.putExtra("whoCalls", "ShopSel");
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
                i.putExtra("whoCalls", "ShopSel");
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
        findProButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(activity, ProFindActivity.class);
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
    public void onPause(){
        super.onPause();

        // Turns off the exit transition animation and refreshes the basket badge in case its count
        // changed.
        overridePendingTransition(0, 0);
        if (StaticFunctions.shoppingBasketItemCount == 0) {
            basketItemNumber.setText("");
        } else {
            basketItemNumber.setText(String.valueOf(StaticFunctions.shoppingBasketItemCount));
        }
    }

    @Override
    public void onResume(){
        super.onResume();

        overridePendingTransition(0, 0);
        // Hides the overlay shown when the profile screen was opened.
        drawerBlackLay.setVisibility(View.GONE);
        if (isDrawerClosed) {
            isDrawerClosed = false;
            // A closed drawer leads to a fresh load: the view scrolls to the top and page is reset
            // so GetShopData requests page 1.
            scrollParentView.scrollTo(0, 0);
            page = 0;
            GetShopData();
        }

        // Refreshes the basket badge, since the count may have changed on another screen.
        if (StaticFunctions.shoppingBasketItemCount == 0) {
            basketItemNumber.setText("");
        } else {
            basketItemNumber.setText(String.valueOf(StaticFunctions.shoppingBasketItemCount));
        }

        if (categoryClick){
            // Handles a category tap recorded outside this class by opening ShopDetailActivity for
            // categoryId, then clearing the flag.
            Intent i = new Intent(ShopActivity.this, ShopDetailActivity.class);
            i.putExtra("cId", categoryId);
            i.putExtra("whoCalls", "ShopSel");
            startActivity(i);
            categoryClick = false;
        }
    }

    /**
     * Changes visibility only when the button is hidden, so repeated scroll events don't reset it.
     */
    public void showGoToTop(){
        if (rl_goto_top.getVisibility() == View.GONE) {
            rl_goto_top.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Changes visibility only when the button is showing.
     */
    public void hideGoToTop(){
        if (rl_goto_top.getVisibility() == View.VISIBLE) {
            rl_goto_top.setVisibility(View.GONE);
        }
    }

    /**
     * Scrolls smoothly to the top. As the scroll passes back above 5000 pixels, the scroll
     * listener hides the button.
     */
    @OnClick(R.id.rl_goto_top)
    void goToTop(){
        scrollParentView.smoothScrollTo(0, 0);
    }

    @Override
    public void onBackPressed() {

        // When this is the last activity in the task, back goes through StaticFunctions.ExitApp;
        // otherwise it behaves normally.
        if (isTaskRoot()) {
            StaticFunctions.ExitApp(this);
        } else {
            super.onBackPressed();
        }
    }
}
