/*
 * Exercises the product page and its sub-pages against the test backend. open starts a page as a
 * home feed tile would and waits until its loading layer is gone; addToBasket picks a quantity and
 * taps add. Basket lines and the item count live in StaticFunctions, so additions carry from page
 * to page and show on every screen's badge. latestAlert and messageOf read the dialog raised by
 * the brand check. Prices are compared as text, unit price times the chosen quantity.
 */
package it.galmeza.cosalindo.productdetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import it.galmeza.cosalindo.AppTestSupport;
import it.galmeza.cosalindo.R;
import it.galmeza.cosalindo.StaticFunctions;
import it.galmeza.cosalindo.activity.ReturnActivity;
import it.galmeza.cosalindo.backend.Backend;
import it.galmeza.cosalindo.backend.Store;
import it.galmeza.cosalindo.profile.ideabook.NewIdeaBookActivity;
import it.galmeza.cosalindo.propage.ProActivity;
import it.galmeza.cosalindo.tab.homepage.MainMenuActivity;

public class ProductActivityTest extends AppTestSupport {

    /** The product page as a home feed tile opens it, once its product has loaded. */
    public static ProductActivity open(int productId) throws Exception {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), ProductActivity.class);
        i.putExtra("productId", productId);
        i.putExtra("whoCalls", "HomeSel");
        ProductActivity a = Robolectric.buildActivity(ProductActivity.class, i).setup().get();
        // A failed load must also hide the loading layer, or this wait never ends; the last test
        // relies on that.
        waitFor(() -> a.findViewById(R.id.loadingBgRL).getVisibility() == View.GONE);
        return a;
    }

    /** Picks the quantity in the spinner and adds the product to the basket. */
    public static void addToBasket(ProductActivity a, int quantity) throws Exception {
        ((Spinner) a.findViewById(R.id.numberSpinner)).setSelection(quantity - 1);
        waitFor(() -> true);
        // Position quantity − 1 was selected above because the spinner lists quantities from 1.
        a.findViewById(R.id.addToBasketButton).performClick();
        waitFor(() -> true);
    }

    /** The app's latest dialog and its message. */
    public static AlertDialog latestAlert() {
        // Gives null rather than throwing when there is no dialog or the latest one is of another
        // class.
        return ShadowDialog.getLatestDialog() instanceof AlertDialog ? (AlertDialog) ShadowDialog.getLatestDialog() : null;
    }

    public static String messageOf(AlertDialog dialog) {
        // Reads the framework message view inside the dialog.
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    static String text(ProductActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void productPageShowsTheProductAndSavesSharesAndCalls() throws Exception {
        // Logged in first because the idea book is kept per user, as the store lookup below shows.
        logIn("pia@example.com");
        ProductActivity a = open(101);
        assertEquals("Oslo Corner Sofa", text(a, R.id.detailTitle));
        // Before any quantity change, the shown price is the unit price for one item.
        assertEquals("12490 TL", text(a, R.id.detailPrice));
        assertEquals("14990 TL", text(a, R.id.detailOldPrice));
        assertEquals(View.VISIBLE, a.findViewById(R.id.detailOldPrice).getVisibility());
        assertEquals(2, ((ViewPager) a.findViewById(R.id.viewPagerBig)).getAdapter().getCount());
        // This product offers three quantities, so position 2 is the largest.
        assertEquals(3, ((Spinner) a.findViewById(R.id.numberSpinner)).getAdapter().getCount());

        ((Spinner) a.findViewById(R.id.numberSpinner)).setSelection(2);
        // Position 2 is quantity 3, and 3 × 12490 = 37470.
        waitFor(() -> text(a, R.id.detailPrice).equals("37470 TL"));

        a.findViewById(R.id.saveButtonLay).performClick();
        Intent save = nextStarted(a);
        assertEquals(NewIdeaBookActivity.class.getName(), save.getComponent().getClassName());
        NewIdeaBookActivity book = Robolectric.buildActivity(NewIdeaBookActivity.class, save).setup().get();
        ((EditText) book.findViewById(R.id.et_idea)).setText("Living room");
        book.findViewById(R.id.tv_save).performClick();
        Store.User user = Backend.store().userByEmail("pia@example.com");
        // The user's idea books are checked for presence first, so the item check runs only once
        // they exist.
        waitFor(() -> Backend.store().ideaBooks.get(user.id) != null
                && Backend.store().ideaBook(user, "Living room").items.contains("product:101"));

        // Sharing needs storage permission and calling needs phone permission; both are granted
        // before either button is tapped.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CALL_PHONE);
        // Registers DeviceMediaStore under the media store's authority, so the shared picture has
        // somewhere to be written.
        Robolectric.setupContentProvider(DeviceMediaStore.class, MediaStore.AUTHORITY);
        a.findViewById(R.id.shareButtonLay).performClick();
        waitFor(() -> {
            Intent chooser = shadowOf(a).peekNextStartedActivity();
            return chooser != null && Intent.ACTION_CHOOSER.equals(chooser.getAction());
        });
        // The chooser carries the actual share intent in its EXTRA_INTENT extra.
        Intent share = nextStarted(a).getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("Oslo Corner Sofa\n"));

        a.findViewById(R.id.iv_call).performClick();
        Intent call = nextStarted(a);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The call must dial the app's configured info number.
        assertEquals("tel:" + a.getString(R.string.tel_info), call.getDataString());
    }

    @Test
    public void priceIsUnitPriceTimesQuantity() throws Exception {
        ProductActivity whole = open(102);
        // Ten quantities are offered here, so position 9 is quantity 10, and 10 × 15990 = 159900.
        assertEquals(10, ((Spinner) whole.findViewById(R.id.numberSpinner)).getAdapter().getCount());
        ((Spinner) whole.findViewById(R.id.numberSpinner)).setSelection(9);
        waitFor(() -> text(whole, R.id.detailPrice).equals("159900 TL"));
        assertEquals(View.GONE, whole.findViewById(R.id.detailOldPrice).getVisibility());

        ProductActivity decimal = open(131);
        ((Spinner) decimal.findViewById(R.id.numberSpinner)).setSelection(1);
        // Position 1 is quantity 2, and the decimal is kept: 2 × 149.9 = 299.8.
        waitFor(() -> text(decimal, R.id.detailPrice).equals("299.8 TL"));
    }

    @Test
    public void outOfStockSoldOutAndMadeToOrderShowNoQuantity() throws Exception {
        // Each product id pairs with the button text at the same index in texts.
        int[] products = {112, 120, 103};
        String[] texts = {"Out of stock", "Sold out", "Made to order: contact us for a price"};
        for (int i = 0; i < products.length; i++) {
            ProductActivity a = open(products[i]);
            assertEquals(View.GONE, a.findViewById(R.id.addToBasketButton).getVisibility());
            assertEquals(View.GONE, a.findViewById(R.id.rl_spinner_layout).getVisibility());
            assertEquals(View.VISIBLE, a.findViewById(R.id.outOfStockBtn).getVisibility());
            assertEquals(texts[i], text(a, R.id.outOfStockBtnText));
            // Only the made-to-order case, index 2, also hides the price.
            assertEquals(i == 2 ? View.GONE : View.VISIBLE, a.findViewById(R.id.priceLay).getVisibility());
        }
    }

    @Test
    public void likeThenUnlikeIsStoredAndLoggedOutLikeOpensLogin() throws Exception {
        ProductActivity out = open(101);
        out.findViewById(R.id.favouriteButtonLay).performClick();
        // A logged-out like starts the log-in screen and leaves the button unliked.
        assertEquals("it.galmeza.cosalindo.LoginActivity", nextStarted(out).getComponent().getClassName());
        assertEquals(View.VISIBLE, out.findViewById(R.id.favouriteButtonLay).getVisibility());

        Store.User user = logIn("lia@example.com");
        ProductActivity a = open(101);
        a.findViewById(R.id.favouriteButtonLay).performClick();
        // The liked state shows at once, while the store update is awaited after it.
        assertEquals(View.VISIBLE, a.findViewById(R.id.favouriteButtonLayClicked).getVisibility());
        waitFor(() -> Backend.store().likes.get(user.id) != null && Backend.store().likes.get(user.id).contains("product:101"));
        a.findViewById(R.id.favouriteButtonLayClicked).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.favouriteButtonLay).getVisibility());
        // The user's like set exists by now, so this lookup does not dereference null.
        waitFor(() -> !Backend.store().likes.get(user.id).contains("product:101"));
    }

    @Test
    public void subPagesShowDetailsSellerDeliveryAndComments() throws Exception {
        ProductActivity a = open(101);

        a.findViewById(R.id.rl_product_details).performClick();
        // Each sub-page is built from the intent the product page starts.
        ProductDetailActivity details = Robolectric.buildActivity(ProductDetailActivity.class, nextStarted(a)).setup().get();
        assertEquals("Oslo Corner Sofa", ((TextView) details.findViewById(R.id.tv_page_title)).getText().toString());
        ExpandableListView sections = details.findViewById(R.id.expListView);
        assertEquals(2, sections.getExpandableListAdapter().getGroupCount());
        // The first section's first child holds the description.
        assertTrue(sections.getExpandableListAdapter().getChild(0, 0).toString().contains("Oslo Corner Sofa from the corner sofas range."));
        waitFor(() -> true);

        a.findViewById(R.id.rl_product_seller).performClick();
        ProductSellerActivity seller = Robolectric.buildActivity(ProductSellerActivity.class, nextStarted(a)).setup().get();
        assertEquals("Nordwood Home", ((TextView) seller.findViewById(R.id.tv_product_seller_title)).getText().toString());
        assertTrue(((TextView) seller.findViewById(R.id.tv_page_text)).getText().toString().startsWith("Solid wood furniture"));
        seller.findViewById(R.id.tv_product_seller_title).performClick();
        Intent pro = nextStarted(seller);
        assertEquals(ProActivity.class.getName(), pro.getComponent().getClassName());
        // The seller title links to the professional page with id 301.
        assertEquals(301, pro.getExtras().getInt("proId"));
        waitFor(() -> true);

        a.findViewById(R.id.rl_product_cargo).performClick();
        ProductDeliveryActivity delivery = Robolectric.buildActivity(ProductDeliveryActivity.class, nextStarted(a)).setup().get();
        assertTrue(((TextView) delivery.findViewById(R.id.tv_product_delivery_area)).getText().toString()
                .endsWith("\nIstanbul Ankara Izmir Bursa"));
        assertTrue(((TextView) delivery.findViewById(R.id.tv_product_delivery_date)).getText().toString().contains(" 2 "));
        delivery.findViewById(R.id.tv_product_delivery_link).performClick();
        assertEquals(ReturnActivity.class.getName(), nextStarted(delivery).getComponent().getClassName());
        waitFor(() -> true);

        a.findViewById(R.id.rl_product_comments).performClick();
        ProductCommentsActivity comments = Robolectric.buildActivity(ProductCommentsActivity.class, nextStarted(a)).setup().get();
        assertEquals("No comments have been written about this product yet.", comments.tv_page_text.getText().toString());
    }

    @Test
    public void addToBasketCountsUpTheBadgeOnEveryScreen() throws Exception {
        ProductActivity a = open(101);
        addToBasket(a, 2);
        // The badge counts items, not lines: one line of quantity 2 shows 2.
        assertEquals("2", text(a, R.id.basketItems));
        assertEquals(1, StaticFunctions.listViewData.size());
        assertEquals(2, StaticFunctions.listViewData.get(0).number);

        ProductActivity other = open(102);
        // A newly opened page reads the shared count, so it shows 2 before anything is added.
        assertEquals("2", text(other, R.id.basketItems));
        addToBasket(other, 1);
        assertEquals("3", text(other, R.id.basketItems));
        MainMenuActivity home = Robolectric.buildActivity(MainMenuActivity.class).setup().get();
        // The home screen shows the same count from the shared state.
        assertEquals("3", ((TextView) home.findViewById(R.id.basketItems)).getText().toString());
    }

    @Test
    public void productOfAnotherBrandAsksToEmptyTheBasketFirst() throws Exception {
        // Product 101 goes in first, so adding 105, expected to be another brand, triggers the
        // check.
        addToBasket(open(101), 1);
        ProductActivity a = open(105);
        addToBasket(a, 2);
        AlertDialog ask = latestAlert();
        assertEquals(a.getString(R.string.cart_brand_error), messageOf(ask));
        // The negative answer keeps the basket as it was: still 101, with a count of 1.
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitFor(() -> true);
        assertEquals(101, StaticFunctions.listViewData.get(0).id);
        assertEquals(1, StaticFunctions.shoppingBasketItemCount);

        // Tapping add again raises the same question; the positive answer empties the basket and
        // adds 105.
        a.findViewById(R.id.addToBasketButton).performClick();
        waitFor(() -> true);
        latestAlert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> true);
        assertEquals(1, StaticFunctions.listViewData.size());
        assertEquals(105, StaticFunctions.listViewData.get(0).id);
        // A count of 2 is the new product's quantity alone, since the earlier item is gone.
        assertEquals(2, StaticFunctions.shoppingBasketItemCount);
        assertEquals("2", text(a, R.id.basketItems));
        // The first dialog was closed by its negative answer.
        assertFalse(ask.isShowing());
    }

    @Test
    public void aFailedLoadLeavesNoSpinnerAndTheSellerAndDeliveryPagesStillOpen() throws Exception {
        // The first load fails with 500; open still returns only because the loading layer hides.
        Backend.failNext("product/api/index/101", 500);
        open(101);
        // The second load answers 200 with a body that breaks off, so it is no JSON.
        Backend.failNext("product/api/index/101", 200);
        ProductActivity a = open(101);

        a.findViewById(R.id.rl_product_seller).performClick();
        ProductSellerActivity seller = Robolectric.buildActivity(ProductSellerActivity.class, nextStarted(a)).setup().get();
        waitFor(() -> true);
        seller.findViewById(R.id.tv_product_seller_title).performClick();
        // With no product data, the seller title starts no page.
        assertNull(nextStarted(seller));
        waitFor(() -> true);

        a.findViewById(R.id.rl_product_cargo).performClick();
        // Only builds the delivery page; the check is that setup completes without throwing.
        Robolectric.buildActivity(ProductDeliveryActivity.class, nextStarted(a)).setup();
    }
}
