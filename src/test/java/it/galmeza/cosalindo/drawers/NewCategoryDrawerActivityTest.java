/*
 * Tests the category drawer as opened from both shop screens. pick opens the drawer from a screen,
 * walks its rows until the drawer finishes, resumes the screen and returns the category page it
 * starts. Both screen classes keep category and filter choices in static fields, and
 * clearShopChoices resets them before each test so one test's picks don't reach the next. row
 * finds drawer rows by title text, both for tapping and for checking visibility.
 */
package it.galmeza.cosalindo.drawers;

import static it.galmeza.cosalindo.tab.shop.ShopActivityTest.products;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import it.galmeza.cosalindo.AppTestSupport;
import it.galmeza.cosalindo.R;
import it.galmeza.cosalindo.tab.shop.ShopActivity;
import it.galmeza.cosalindo.tab.shop.ShopActivityTest;
import it.galmeza.cosalindo.tab.shop.ShopDetailActivity;

public class NewCategoryDrawerActivityTest extends AppTestSupport {

    @Before
    public void clearShopChoices() {
        // The chained assignment sets both classes' flags to false.
        ShopActivity.categoryClick = ShopDetailActivity.categoryClick = false;
        ShopActivity.allFF.clear();
        ShopDetailActivity.allFF.clear();
        ShopActivity.selectedBrand = ShopActivity.selectedPriceRange = 0;
        ShopDetailActivity.selectedBrand = ShopDetailActivity.selectedPriceRange = 0;
    }

    /** Opens the category drawer from the screen, taps the rows named (an expand arrow for all but the last) and returns to the screen. */
    static Intent pick(ActivityController<?> screen, String... titles) throws Exception {
        screen.get().findViewById(R.id.categoryLay).performClick();
        Intent intent = nextStarted(screen.get());
        // The screen is paused before the drawer runs and resumed after, so it handles the pick in
        // its resume step, as a real return from the drawer would.
        screen.pause();
        NewCategoryDrawerActivity drawer = Robolectric.buildActivity(NewCategoryDrawerActivity.class, intent).setup().get();
        for (int i = 0; i < titles.length; i++) {
            View row = row(drawer, titles[i]);
            assertEquals(View.VISIBLE, row.getVisibility());
            (i < titles.length - 1 ? row.findViewById(R.id.iv_category_expand) : row).performClick();
        }
        assertTrue(drawer.isFinishing());
        screen.resume();
        // The category page is whatever the resumed screen starts next.
        return nextStarted(screen.get());
    }

    static View row(NewCategoryDrawerActivity drawer, String title) {
        LinearLayout list = drawer.findViewById(R.id.ll_category_list);
        for (int i = 0; i < list.getChildCount(); i++) {
            // The first match wins, so when titles repeat only the earliest row is found.
            if (((TextView) list.getChildAt(i).findViewById(R.id.tv_category_title)).getText().toString().equals(title)) {
                return list.getChildAt(i);
            }
        }
        // Fails with the title instead of returning null, so a missing or misspelt row names
        // itself.
        throw new AssertionError("no row " + title);
    }

    @Test
    public void aCategoryPickedInTheDrawerOpensItsPageFromBothShopScreens() throws Exception {
        ActivityController<ShopActivity> shop = ShopActivityTest.shopFromFooter();
        Intent lighting = pick(shop, "Lighting");
        assertEquals(ShopDetailActivity.class.getName(), lighting.getComponent().getClassName());
        // Lighting is expected to open category id 7, tagged as coming from the shop.
        assertEquals(7, lighting.getIntExtra("cId", -1));
        assertEquals("ShopSel", lighting.getStringExtra("whoCalls"));

        ActivityController<ShopDetailActivity> detail = Robolectric.buildActivity(ShopDetailActivity.class, lighting).setup();
        waitFor(() -> products(detail.get()) == 8);
        // Furniture is only expanded, and tapping Sofas then picks the subcategory.
        Intent sofas = pick(detail, "Furniture", "Sofas");
        assertEquals(2, sofas.getIntExtra("cId", -1));
        ShopDetailActivity next = Robolectric.buildActivity(ShopDetailActivity.class, sofas).setup().get();
        waitFor(() -> products(next) == 7);
        assertEquals("Sofas", ((TextView) next.findViewById(R.id.categoryBigTitle)).getText().toString());
        // The shop tab text is expected in orange on the category page.
        assertEquals(next.getResources().getColor(R.color.orange), ((TextView) next.findViewById(R.id.shopText)).getCurrentTextColor());
    }

    @Test
    public void collapsingARowAlsoHidesTheRowsOfItsOpenSubtree() throws Exception {
        ActivityController<ShopActivity> shop = ShopActivityTest.shopFromFooter();
        shop.get().findViewById(R.id.categoryLay).performClick();
        NewCategoryDrawerActivity drawer = Robolectric.buildActivity(NewCategoryDrawerActivity.class, nextStarted(shop.get())).setup().get();
        row(drawer, "Furniture").findViewById(R.id.iv_category_expand).performClick();
        row(drawer, "Sofas").findViewById(R.id.iv_category_expand).performClick();
        assertEquals(View.VISIBLE, row(drawer, "Corner sofas").getVisibility());

        // Tapping the arrow of an expanded row collapses it.
        row(drawer, "Furniture").findViewById(R.id.iv_category_expand).performClick();
        assertEquals(View.GONE, row(drawer, "Sofas").getVisibility());
        // The grandchild row hides too, though only its grandparent was collapsed, while a
        // top-level sibling stays visible.
        assertEquals(View.GONE, row(drawer, "Corner sofas").getVisibility());
        assertEquals(View.VISIBLE, row(drawer, "Lighting").getVisibility());
    }
}
