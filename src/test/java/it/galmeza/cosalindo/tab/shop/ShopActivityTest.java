/*
 * Robolectric tests of the shop tab opened from the home footer. They cover its category tiles and
 * two-column product grid, price labels in TL, scroll paging in pages of 20 until an empty page,
 * navigation to category and product screens, and how a failing category load ends. The shop's
 * selection state lives in statics reset before each test. `products` counts tiles across both
 * columns, and the tests wait on that count or on the size of the whole backend request log.
 */
package it.galmeza.cosalindo.tab.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Paint;
import android.view.View;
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
import it.galmeza.cosalindo.R;
import it.galmeza.cosalindo.backend.Backend;
import it.galmeza.cosalindo.productdetail.ProductActivity;
import it.galmeza.cosalindo.tab.homepage.MainMenuActivity;
import it.galmeza.cosalindo.util.CustomScrollView;

public class ShopActivityTest extends AppTestSupport {

    @Before
    public void clearShopChoices() {
        ShopActivity.allFF.clear();
        // Brand, price range and category go back to 0, and both flags go back to false.
        ShopActivity.selectedBrand = ShopActivity.selectedPriceRange = ShopActivity.categoryId = 0;
        ShopActivity.categoryClick = ShopActivity.isDrawerClosed = false;
    }

    /** The shop tab as the home screen's footer opens it, with its first page shown. */
    public static ActivityController<ShopActivity> shopFromFooter() throws Exception {
        MainMenuActivity home = Robolectric.buildActivity(MainMenuActivity.class).setup().get();
        home.findViewById(R.id.shopFooter).performClick();
        ActivityController<ShopActivity> shop = Robolectric.buildActivity(ShopActivity.class, nextStarted(home)).setup();
        // Any tile in either column means the first page has been bound.
        waitFor(() -> products(shop.get()) > 0);
        return shop;
    }

    static ShopActivity openFromFooter() throws Exception {
        return shopFromFooter().get();
    }

    /** Product tiles in both columns of a shop screen. */
    public static int products(android.app.Activity a) {
        return ((LinearLayout) a.findViewById(R.id.prodViewLeft)).getChildCount()
                + ((LinearLayout) a.findViewById(R.id.prodViewRight)).getChildCount();
    }

    @Test
    public void footerOpensTheShopWithCategoryZerosTilesAndFirstPage() throws Exception {
        ShopActivity shop = openFromFooter();
        assertEquals("All products", ((TextView) shop.findViewById(R.id.categoryBigTitle)).getText().toString());
        // Category tiles alternate between the two columns: the first and third go left, the
        // second and fourth go right.
        assertEquals("Furniture\nDecoration\n", textOf(shop.findViewById(R.id.catViewLeft)));
        assertEquals("Lighting\nKitchen\n", textOf(shop.findViewById(R.id.catViewRight)));
        assertEquals(20, products(shop));
        // The first product tile shows its name, the current price and then the old price.
        assertTrue(textOf(shop.findViewById(R.id.prodViewLeft)).startsWith("Oslo Corner Sofa\n12490 TL\n14990 TL\n"));
        assertEquals(View.GONE, shop.findViewById(R.id.loadingBgRL).getVisibility());
    }

    @Test
    public void pricesShowInTlWithTheOldPriceStruckThroughOrHidden() throws Exception {
        ShopActivity shop = openFromFooter();
        View first = ((LinearLayout) shop.findViewById(R.id.prodViewLeft)).getChildAt(0);
        View second = ((LinearLayout) shop.findViewById(R.id.prodViewRight)).getChildAt(0);
        TextView oldPrice = first.findViewById(R.id.oldPrice);
        assertEquals("14990 TL", oldPrice.getText().toString());
        // An old price is drawn with the strike-through paint flag. A product without one hides
        // the old-price view entirely.
        assertTrue((oldPrice.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
        assertEquals("15990 TL", ((TextView) second.findViewById(R.id.newPrice)).getText().toString());
        assertEquals(View.GONE, second.findViewById(R.id.oldPrice).getVisibility());
    }

    @Test
    public void scrollingLoadsTwentyAPageUntilAnEmptyPageEndsPaging() throws Exception {
        ShopActivity shop = openFromFooter();
        CustomScrollView scroll = shop.findViewById(R.id.scrollParentView);
        View grid = shop.findViewById(R.id.prodViewLeft);
        // Scrolling well past the bottom of the left column triggers the next page: 20 + 20 = 40,
        // then a short page of 5 gives 45.
        for (int expected : new int[] {40, 45}) {
            scroll.scrollTo(0, 0);
            scroll.scrollTo(0, grid.getBottom() + 100000);
            waitFor(() -> products(shop) == expected);
        }
        // This counts every backend request, not just product pages, so the check only holds if no
        // other request runs during these scrolls.
        int asked = Backend.requests().size();
        scroll.scrollTo(0, 0);
        scroll.scrollTo(0, grid.getBottom() + 100000);
        waitFor(() -> Backend.requests().size() > asked && !ShadowDialog.getLatestDialog().isShowing());
        // The page after 45 came back empty, and after it no scroll makes a further request.
        int afterEmptyPage = Backend.requests().size();
        scroll.scrollTo(0, 0);
        scroll.scrollTo(0, grid.getBottom() + 100000);
        Thread.sleep(300);
        waitFor(() -> true);
        assertEquals(45, products(shop));
        assertEquals(afterEmptyPage, Backend.requests().size());
    }

    @Test
    public void aTileOpensItsCategoryAndAProductTileOpensTheProduct() throws Exception {
        ShopActivity shop = openFromFooter();
        ((LinearLayout) shop.findViewById(R.id.catViewLeft)).getChildAt(0).performClick();
        Intent tile = nextStarted(shop);
        assertEquals(ShopDetailActivity.class.getName(), tile.getComponent().getClassName());
        // The first category tile carries category id 1 and the shop's caller tag.
        assertEquals(1, tile.getIntExtra("cId", -1));
        assertEquals("ShopSel", tile.getStringExtra("whoCalls"));

        ((LinearLayout) shop.findViewById(R.id.prodViewRight)).getChildAt(0).performClick();
        Intent product = nextStarted(shop);
        assertEquals(ProductActivity.class.getName(), product.getComponent().getClassName());
        // The first tile of the right column is product 102. Building the product screen from this
        // Intent checks that the extras are enough to start it.
        assertEquals(102, product.getIntExtra("productId", -1));
        assertEquals("ShopSel", product.getStringExtra("whoCalls"));
        Robolectric.buildActivity(ProductActivity.class, product).setup();
    }

    @Test
    public void aServerErrorOrABodyThatBreaksOffEndsTheLoadingWithoutACrash() throws Exception {
        // The shop's first load fails with 500 before the activity is created; the wait ends once
        // its progress dialog closes.
        Backend.failNext("category/api/index/0", 500);
        ActivityController<ShopActivity> shop = Robolectric.buildActivity(ShopActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ShopActivity.class)).setup();
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());

        Backend.failNext("category/api/index/0", 200);
        // With the flag set, resuming loads again. This time the response is armed with status 200
        // and also fails. The result is no tiles and the general error toast.
        ShopActivity.isDrawerClosed = true;
        shop.pause().resume();
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(0, products(shop.get()));
        assertEquals(shop.get().getString(R.string.input_general_error), ShadowToast.getTextOfLatestToast());
    }
}
