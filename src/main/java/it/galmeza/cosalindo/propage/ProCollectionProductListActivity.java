/*
 * Shows the products of one collection in a grid. onCreate reads a collection id, a name and a
 * JSON product list from intent extras, sets the title, then calls setProductListView. That method
 * parses the list, keeps only items whose collection id equals the requested one, and hands them
 * to CustomGridShopItemsAdapter. A tap on a grid cell opens ProductActivity for the product at the
 * same index in productData, so the list and the adapter share one order. A static helper sizes a
 * GridView to the full height of its rows. The back control and system back both finish with a
 * slide-down animation.
 */
package it.galmeza.cosalindo.propage;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import it.galmeza.cosalindo.GeneralUrl;
import it.galmeza.cosalindo.R;
import it.galmeza.cosalindo.activity.BaseActivity;
import it.galmeza.cosalindo.models.Product;
import it.galmeza.cosalindo.productdetail.ProductActivity;
import it.galmeza.cosalindo.tab.shop.CustomGridShopItemsAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProCollectionProductListActivity extends BaseActivity {

    @BindView(R.id.tv_page_title)
    TextView tv_page_title;

    @BindView(R.id.shopGridView)
    GridView gridViewShopItems;

    /**
     * Stays 0 when the extras bundle or the collectionId key is absent.
     */
    int collectionId;
    String collectionName;
    String productListData;

    /**
     * This one list backs both the adapter and the click handler, so indexes in the two match.
     */
    List<Product> productData = new ArrayList<>();
    CustomGridShopItemsAdapter adapterItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pro_collection_product_list);
        ButterKnife.bind(this);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            collectionId = extras.getInt("collectionId");
            collectionName = extras.getString("collectionName");
            productListData = extras.getString("productListData");
        }

        // Without a name, the title keeps the text set in the layout.
        if (collectionName != null) {
            tv_page_title.setText(collectionName);
        }

        log(collectionId);
        log(collectionName);
        log(productListData);

        // Must run after ButterKnife.bind, because it uses the bound grid view.
        setProductListView();

    }

    public void setProductListView() {
        JSONArray products = null;
        try {
            // Each element needs objects "p", "0", "pr" and "pd". A missing key throws
            // JSONException, which skips that element only.
            products = new JSONArray(productListData);
            for (int i = 0; i < products.length(); i++) {
                try {
                    JSONObject product = products.getJSONObject(i);
                    JSONObject prd = product.getJSONObject("p");
                    int pCollectionId;
                    // isNull is true for an absent key or a JSON null. Such elements get
                    // collection id 0 and are kept only when the requested collectionId is also 0.
                    if (!product.getJSONObject("0").isNull("collections")) {
                        pCollectionId = product.getJSONObject("0").getInt("collections");
                    } else {
                        pCollectionId = 0;
                        Log.d("Cosalindo", "Null is -> " + prd.getInt("id") + " i -> " + i);
                    }
                    int pId = prd.getInt("id");
                    String pName = prd.getString("name");
                    String pDesc = prd.getString("description");
                    String pPrice = prd.getString("price");
                    String pColor = product.getJSONObject("pr").getString("id");
                    String pDimension = product.getJSONObject("pd").getString("id");
                    String pPriceNot;
                    // Android's org.json returns the text "null" from getString for a JSON null,
                    // so that case is stored as "0".
                    if (prd.getString("price_not").equals("null")) {
                        pPriceNot = "0";
                    } else {
                        pPriceNot = prd.getString("price_not");
                    }
                    // For example, product id 42 gives the CDN base followed by
                    // "product/42/first/640/640".
                    String pImgUrl = GeneralUrl.COSALINDO_CDN_URL + "product/" + pId + "/" + "first/640/640";

                    if (pCollectionId == collectionId) {
                        productData.add(new Product(pId, pName, pDesc, pPrice, pPriceNot, pImgUrl, pColor, pDimension));
                    }
                    // The adapter is rebuilt over the same productData list after each element, so
                    // the grid always reflects the products gathered so far.
                    setAdapterForProducts();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        gridViewShopItems.setFocusable(false);
        gridViewShopItems.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes productData directly, which works because the adapter was built
                // on this same list.
                Product gData = productData.get(position);
                Intent intent = new Intent(ProCollectionProductListActivity.this, ProductActivity.class);
                intent.putExtra("productId", gData.id);
                startActivity(intent);
            }
        });
    }

    public void setAdapterForProducts() {
        adapterItem = new CustomGridShopItemsAdapter(ProCollectionProductListActivity.this, productData);
        gridViewShopItems.setAdapter(adapterItem);
    }

    /**
     * Sets the grid's height to the total of its rows so it shows everything without scrolling
     * itself: measured item heights, plus vertical spacing between rows, plus top and bottom
     * padding. It returns false and changes nothing when the grid has no adapter.
     */
    public static boolean setListViewHeightBasedOnItems(GridView gridView, int numberOfColumns) {

        ListAdapter listAdapter = gridView.getAdapter();
        if (listAdapter != null) {
            int totalItemsHeight = 0;
            int numberOfRows = 0;

            // Casting to double avoids integer division. For example, 7 items in 3 columns gives
            // ceil(2.33) = 3 rows and 2 gaps, where integer division would give 2.
            numberOfRows = (int) Math.ceil((double) listAdapter.getCount() / numberOfColumns);

            // Measures one item per row, each at most 500dp wide
            for (int itemPos = 0; itemPos < numberOfRows; itemPos++) {
                // Builds a fresh view for each of the first numberOfRows positions by passing a
                // null convertView.
                View item = listAdapter.getView(itemPos, null, gridView);

                // Width is capped at 500dp in pixels, for example 1000 px at density 2. Height is
                // UNSPECIFIED so each item reports its natural height.
                float px = 500 * (gridView.getResources().getDisplayMetrics().density);
                item.measure(View.MeasureSpec.makeMeasureSpec((int) px, View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

                totalItemsHeight += item.getMeasuredHeight();
            }

            int totalDividersHeight = gridView.getVerticalSpacing() * (numberOfRows - 1);
            int totalPadding = gridView.getPaddingTop() + gridView.getPaddingBottom();

            ViewGroup.LayoutParams params = gridView.getLayoutParams();
            params.height = totalItemsHeight + totalDividersHeight + totalPadding;
            gridView.setLayoutParams(params);
            gridView.requestLayout();

            return true;

        } else {
            return false;
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Plays the slide-up enter animation each time the screen resumes.
        overridePendingTransition(R.anim.anim_slide_up, 0);
    }

    @Override
    @OnClick(R.id.rl_back)
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.anim_slide_up, R.anim.anim_slide_down);
    }

}
