/*
 * Tests the filter drawer from both shop screens. choose opens the drawer and taps a group row to
 * expand it, then a value row; when no group is given it taps clear instead. It then resumes the
 * screen and waits for the latest dialog to close before counts are read. Filter choices and the
 * drawer-closed flag are static on both screen classes, so they are reset before each test.
 * products from ShopActivityTest counts the grid, and label reads the shown filter name.
 */
package it.galmeza.cosalindo.drawers;

import static it.galmeza.cosalindo.tab.shop.ShopActivityTest.products;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import it.galmeza.cosalindo.AppTestSupport;
import it.galmeza.cosalindo.R;
import it.galmeza.cosalindo.tab.shop.ShopActivity;
import it.galmeza.cosalindo.tab.shop.ShopActivityTest;
import it.galmeza.cosalindo.tab.shop.ShopDetailActivity;

public class NewFilterDrawerActivityTest extends AppTestSupport {

    @Before
    public void clearShopChoices() {
        ShopActivity.allFF.clear();
        ShopActivity.selectedBrand = ShopActivity.selectedPriceRange = 0;
        ShopActivity.isDrawerClosed = false;
        ShopDetailActivity.allFF.clear();
        ShopDetailActivity.selectedBrand = ShopDetailActivity.selectedPriceRange = 0;
        ShopDetailActivity.isDrawerClosed = false;
    }

    /** Opens the filter drawer from the screen, taps the group row and then the named row, and returns to the screen. */
    static NewFilterDrawerActivity choose(ActivityController<? extends Activity> screen, String group, String row) throws Exception {
        screen.get().findViewById(R.id.filterLay).performClick();
        Intent intent = nextStarted(screen.get());
        screen.pause();
        NewFilterDrawerActivity drawer = Robolectric.buildActivity(NewFilterDrawerActivity.class, intent).setup().get();
        if (group != null) {
            row(drawer, group).performClick();
            // The value row must be visible once its group has been expanded.
            assertEquals(View.VISIBLE, row(drawer, row).getVisibility());
            row(drawer, row).performClick();
        } else {
            drawer.findViewById(R.id.tv_filter_clear).performClick();
        }
        assertTrue(drawer.isFinishing());
        screen.resume();
        // Waits until the latest dialog has closed before the caller reads product counts.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        // The drawer is returned so a test can inspect its rows as they stood when it opened.
        return drawer;
    }

    static View row(NewFilterDrawerActivity drawer, String title) {
        LinearLayout list = drawer.findViewById(R.id.ll_filter_list);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView t = list.getChildAt(i).findViewById(R.id.tv_filter_title);
            if (t.getText().toString().equals(title)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + title);
    }

    static String label(Activity a) {
        return ((TextView) a.findViewById(R.id.selectedFiltr)).getText().toString();
    }

    @Test
    public void aBrandAndAFeatureNarrowTheShopGridShowInTheLabelAndClearShowsAllAgain() throws Exception {
        ActivityController<ShopActivity> shop = ShopActivityTest.shopFromFooter();
        choose(shop, "Brands", "Casa Ferro");
        assertEquals(13, products(shop.get()));
        // A brand narrows the grid from 20 to 13 products but leaves the label at "All", while a
        // feature such as Metal is named in it.
        assertEquals("All", label(shop.get()));

        choose(shop, "Material", "Metal");
        assertEquals(11, products(shop.get()));
        assertEquals("Metal", label(shop.get()));

        // A null group taps clear instead of a row.
        NewFilterDrawerActivity drawer = choose(shop, null, null);
        // The brand marker is still on, because this drawer was opened before clear was tapped.
        assertEquals(View.VISIBLE, row(drawer, "Casa Ferro").findViewById(R.id.iv_filter_active).getVisibility());

        assertEquals(20, products(shop.get()));
        assertEquals("All", label(shop.get()));
    }

    @Test
    public void aPriceRangeNarrowsACategoryPageAndClearShowsAllAgain() throws Exception {
        Intent tile = new Intent(RuntimeEnvironment.getApplication(), ShopDetailActivity.class)
                .putExtra("cId", 1).putExtra("whoCalls", "ShopSel");
        ActivityController<ShopDetailActivity> detail = Robolectric.buildActivity(ShopDetailActivity.class, tile).setup();
        waitFor(() -> products(detail.get()) == 15);

        choose(detail, "Price range", "1000 - 5000");
        assertEquals(7, products(detail.get()));
        choose(detail, "Style", "Industrial");
        // Filters combine: the price range leaves 7 of 15 products, and the style then leaves 1.
        assertEquals(1, products(detail.get()));
        assertEquals("Industrial", label(detail.get()));

        choose(detail, null, null);
        assertEquals(15, products(detail.get()));
        assertEquals("All", label(detail.get()));
    }
}
