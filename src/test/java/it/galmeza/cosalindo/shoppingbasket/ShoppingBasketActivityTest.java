/*
 * Robolectric tests for the shopping basket screen opened from a product page's basket button.
 * basketFromProductPage puts two of product 101 and one of product 106 into the basket through
 * ProductActivityTest helpers, then opens the basket from the second product's page. The tests
 * check the row contents and totals, and the hand-off of the rows to the payment screen. They also
 * check deleting a row and the warning shown when an empty basket is checked out. The delete test
 * reads the basket state back from StaticFunctions' shared fields.
 */
package it.galmeza.cosalindo.shoppingbasket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import it.galmeza.cosalindo.AppTestSupport;
import it.galmeza.cosalindo.PaymentActivity;
import it.galmeza.cosalindo.R;
import it.galmeza.cosalindo.StaticFunctions;
import it.galmeza.cosalindo.models.BasketListViewData;
import it.galmeza.cosalindo.productdetail.ProductActivity;
import it.galmeza.cosalindo.productdetail.ProductActivityTest;

import java.util.List;

public class ShoppingBasketActivityTest extends AppTestSupport {

    /** Two sofas and a chair of one brand in the basket, then the basket opened from the product page's header. */
    public static ShoppingBasketActivity basketFromProductPage() throws Exception {
        ProductActivityTest.addToBasket(ProductActivityTest.open(101), 2);
        ProductActivity a = ProductActivityTest.open(106);
        ProductActivityTest.addToBasket(a, 1);
        a.findViewById(R.id.basketButton).performClick();
        return Robolectric.buildActivity(ShoppingBasketActivity.class, nextStarted(a)).setup().get();
    }

    static String text(ShoppingBasketActivity b, int id) {
        return ((TextView) b.findViewById(id)).getText().toString();
    }

    @Test
    public void basketShowsRowsAndTotalsAndCompletesPurchase() throws Exception {
        ShoppingBasketActivity b = basketFromProductPage();
        ListView rows = b.findViewById(R.id.listView);
        // Two rows for three items, because both sofas share one row with a count of 2.
        assertEquals(2, rows.getAdapter().getCount());
        View row = rows.getAdapter().getView(0, null, rows);
        assertEquals("Oslo Corner Sofa", ((TextView) row.findViewById(R.id.listTitle)).getText().toString());
        assertEquals("2", ((TextView) row.findViewById(R.id.listNumber)).getText().toString());
        // The row shows the unit price as a whole number, while the totals below are printed with
        // a decimal.
        assertEquals("12490 TL", ((TextView) row.findViewById(R.id.listPrice)).getText().toString());
        // The bracketed count is the number of rows, 2, not the three items.
        assertEquals("(2)", text(b, R.id.numberOfItemsInBasket));
        // 27970.0 is 2 × 12490 for the sofas plus 2990 for the chair.
        assertEquals("27970.0 TL", text(b, R.id.purchasePrice));
        // Shipping is 0.0 here, so the total equals the purchase price.
        assertEquals("0.0 TL", text(b, R.id.kargoPrice));
        assertEquals("27970.0 TL", text(b, R.id.totalPrice));

        b.findViewById(R.id.completePurchaseButton).performClick();
        Intent pay = nextStarted(b);
        assertEquals(PaymentActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals(2, ((List<BasketListViewData>) pay.getSerializableExtra("listData")).size());
    }

    @Test
    public void deletingARowUpdatesTheTotals() throws Exception {
        ShoppingBasketActivity b = basketFromProductPage();
        ListView rows = b.findViewById(R.id.listView);
        // Deleting row 0 removes the sofas and leaves only the chair, so both totals drop to
        // 2990.0 and one row remains.
        rows.getAdapter().getView(0, null, rows).findViewById(R.id.clearButton).performClick();
        assertEquals("(1)", text(b, R.id.numberOfItemsInBasket));
        assertEquals("2990.0 TL", text(b, R.id.purchasePrice));
        assertEquals("2990.0 TL", text(b, R.id.totalPrice));
        // The shared basket state in StaticFunctions shrinks as well, with product 106 now first.
        assertEquals(1, StaticFunctions.shoppingBasketItemCount);
        assertEquals(106, StaticFunctions.listViewData.get(0).id);
    }

    @Test
    public void completePurchaseWithAnEmptyBasketWarns() throws Exception {
        // Product 101 is opened but nothing is added, so the basket is empty.
        ProductActivity a = ProductActivityTest.open(101);
        a.findViewById(R.id.basketButton).performClick();
        ShoppingBasketActivity b = Robolectric.buildActivity(ShoppingBasketActivity.class, nextStarted(a)).setup().get();
        assertEquals("0.0 TL", text(b, R.id.totalPrice));
        b.findViewById(R.id.completePurchaseButton).performClick();
        // Checkout with nothing in the basket starts no screen and shows the warning alert
        // instead.
        assertNull(nextStarted(b));
        assertEquals(b.getString(R.string.warning_message), ProductActivityTest.messageOf(ProductActivityTest.latestAlert()));
    }
}
