package it.galmeza.cosalindo.tab.shop;

import static it.galmeza.cosalindo.tab.shop.ShopActivityTest.products;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import it.galmeza.cosalindo.AppTestSupport;
import it.galmeza.cosalindo.GeneralUrl;
import it.galmeza.cosalindo.R;
import it.galmeza.cosalindo.backend.Backend;
import it.galmeza.cosalindo.util.CustomScrollView;

public class ShopDetailActivityTest extends AppTestSupport {

    /**
     * ShopDetailActivity keeps the chosen filters, category and drawer state in static fields, so
     * they are reset here to stop one test's choices from leaking into the next test's request.
     */
    @Before
    public void clearShopChoices() {
        ShopDetailActivity.allFF.clear();
        ShopDetailActivity.selectedBrand = ShopDetailActivity.selectedPriceRange = ShopDetailActivity.categoryId = 0;
        ShopDetailActivity.categoryClick = ShopDetailActivity.isDrawerClosed = false;
    }

    @Test
    public void aShopTileOpensItsCategoryWithSubcategoriesProductsAndBack() throws Exception {
        ShopActivity shop = Robolectric.buildActivity(ShopActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ShopActivity.class)).setup().get();
        // Products arrive asynchronously from the backend, so the test waits for cards before
        // tapping one.
        waitFor(() -> products(shop) > 0);
        ((LinearLayout) shop.findViewById(R.id.catViewLeft)).getChildAt(0).performClick();
        // Robolectric does not launch started activities itself, so the detail screen is built
        // from the intent that the tap started.
        ShopDetailActivity detail = Robolectric.buildActivity(ShopDetailActivity.class, nextStarted(shop)).setup().get();
        waitFor(() -> products(detail) > 0);

        assertEquals("Furniture", ((TextView) detail.findViewById(R.id.categoryBigTitle)).getText().toString());
        // Furniture has three subcategories, split across two columns: two on the left and one on
        // the right, each followed by a newline.
        assertEquals("Sofas\nChairs\n", textOf(detail.findViewById(R.id.catViewLeft)));
        assertEquals("Tables\n", textOf(detail.findViewById(R.id.catViewRight)));
        assertEquals(15, products(detail));
        // The shop tab is drawn in orange while this screen is showing.
        assertEquals(detail.getResources().getColor(R.color.orange), ((TextView) detail.findViewById(R.id.shopText)).getCurrentTextColor());

        detail.findViewById(R.id.backButton).performClick();
        assertTrue(detail.isFinishing());
    }

    @Test
    public void aLinkUrlLoadsItsCategoryAndTheNextPageAsksForThatCategory() throws Exception {
        // The category id, 7, sits in the link's path, and the link asks for page 1.
        Intent link = new Intent(RuntimeEnvironment.getApplication(), ShopDetailActivity.class)
                .putExtra("API_URL", GeneralUrl.SHOP_URL + "7?page=1&pageSize=20&pass=YOUR_API_PASS&ff=0");
        ShopDetailActivity detail = Robolectric.buildActivity(ShopDetailActivity.class, link).setup().get();
        waitFor(() -> products(detail) > 0);
        assertEquals("Lighting", ((TextView) detail.findViewById(R.id.selectedCategory)).getText().toString());
        assertEquals(8, products(detail));

        // The number of requests logged so far is recorded, so that only requests made after the
        // scroll count.
        int asked = Backend.requests().size();
        CustomScrollView scroll = detail.findViewById(R.id.scrollParentView);
        // Scrolling far past the end of the list makes the view ask for the next page.
        scroll.scrollTo(0, 100000);
        // card images reach the backend too: wait for the next page of this category among the new requests
        waitFor(() -> Backend.requests().lastIndexOf("GET category/api/index/7") >= asked);
    }

    @Test
    public void aServerErrorOrABodyThatBreaksOffEndsTheLoadingWithoutACrash() throws Exception {
        Intent furniture = new Intent(RuntimeEnvironment.getApplication(), ShopDetailActivity.class).putExtra("cId", 1);
        // The first load gets a 500 with an empty body.
        Backend.failNext("category/api/index/1", 500);
        ActivityController<ShopDetailActivity> detail = Robolectric.buildActivity(ShopDetailActivity.class, furniture).setup();
        // The progress dialog closing shows that the failed load has ended.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());

        // Status 200 makes the backend send a chunked header and a JSON fragment that stops
        // partway through.
        Backend.failNext("category/api/index/1", 200);
        ShopDetailActivity.isDrawerClosed = true;
        // Pausing and resuming, with isDrawerClosed set, makes the screen load the category again,
        // and this time it gets the broken body.
        detail.pause().resume();
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(0, products(detail.get()));
        assertEquals(detail.get().getString(R.string.input_general_error), ShadowToast.getTextOfLatestToast());
    }
}
