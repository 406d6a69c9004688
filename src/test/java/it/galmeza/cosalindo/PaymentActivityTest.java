/*
 * Tests the payment step reached from the shopping basket. They check the order the backend
 * replacement records and how the My orders list and the order detail show that order. A second
 * case checks that paying while logged out records nothing. The basket, orders and alert helpers
 * of other test classes supply the navigation. Because the backend store lives for the whole JVM,
 * order checks compare against the number of orders present before paying.
 */
package it.galmeza.cosalindo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.LinearLayout;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

import it.galmeza.cosalindo.backend.Backend;
import it.galmeza.cosalindo.backend.Store;
import it.galmeza.cosalindo.productdetail.ProductActivityTest;
import it.galmeza.cosalindo.profile.orders.MyOrdersActivity;
import it.galmeza.cosalindo.profile.orders.MyOrdersActivityTest;
import it.galmeza.cosalindo.profile.orders.OrderDetailActivity;
import it.galmeza.cosalindo.shoppingbasket.ShoppingBasketActivity;
import it.galmeza.cosalindo.shoppingbasket.ShoppingBasketActivityTest;

import java.util.ArrayList;
import java.util.Collections;

public class PaymentActivityTest extends AppTestSupport {

    /**
     * Fills the basket through ShoppingBasketActivityTest's product-page helper, then follows the
     * intent started by the purchase button.
     */
    static PaymentActivity payFromBasket() throws Exception {
        ShoppingBasketActivity b = ShoppingBasketActivityTest.basketFromProductPage();
        b.findViewById(R.id.completePurchaseButton).performClick();
        return Robolectric.buildActivity(PaymentActivity.class, nextStarted(b)).setup().get();
    }

    @Test
    public void paymentRecordsTheOrderAndShowsItAwaitingPayment() throws Exception {
        Store.User user = logIn("pat@example.com");
        // The backend replacement serves requests on other threads, so the address list is changed
        // under the store's lock.
        synchronized (Backend.store()) {
            Backend.store().addresses.put(user.id, new ArrayList<>(Collections.singletonList(new JSONObject()
                    .put("address", "Moda Cad. 12").put("city_id", 34).put("district_id", 3401))));
        }
        // Orders are appended, so the new order sits at index before.
        int before = Backend.store().orders.size();
        PaymentActivity p = payFromBasket();
        TextView state = p.findViewById(R.id.tv_payment_state);
        // The state text is empty until the backend answers, so a non-empty text means the order
        // has been recorded.
        waitFor(() -> state.getText().length() > 0);
        assertEquals("Awaiting payment", state.getText().toString());
        assertEquals("(2)", ((TextView) p.findViewById(R.id.tv_payment_count)).getText().toString());

        Store.Order order = Backend.store().orders.get(before);
        assertEquals("Order no " + order.id, ((TextView) p.findViewById(R.id.tv_payment_order)).getText().toString());
        assertEquals(user.id, order.userId);
        assertEquals(2, order.items.size());
        assertEquals(101, order.items.get(0).getInt("product_id"));
        assertEquals("Oslo Corner Sofa", order.items.get(0).getString("name"));
        assertEquals(2, order.items.get(0).getInt("quantity"));
        assertEquals(12490.0, order.items.get(0).getDouble("price"), 0);
        // The first line is 2 x 12490.0 = 24980.0, so the other line of the basket makes up the
        // remaining 2990.0.
        assertEquals(27970.0, order.total, 0);
        assertEquals("Awaiting payment", order.state);
        // Only the length of the date is checked, since its value depends on when the test runs.
        assertEquals(19, order.date.length());

        // The same user is still logged in, so My orders lists this order.
        MyOrdersActivity orders = MyOrdersActivityTest.openFromProfile();
        LinearLayout rows = orders.findViewById(R.id.ll_order_list);
        waitFor(() -> rows.getChildCount() == 1);
        assertEquals(": " + order.id, ((TextView) rows.getChildAt(0).findViewById(R.id.tv_sale_id)).getText().toString());
        assertEquals(": Awaiting payment", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_sale_state)).getText().toString());
        rows.getChildAt(0).performClick();
        OrderDetailActivity d = Robolectric.buildActivity(OrderDetailActivity.class, nextStarted(orders)).setup().get();
        TextView detailItems = d.getWindow().getDecorView().findViewById(R.id.tv_sale_total);
        waitFor(() -> detailItems.getText().length() > 0);
        assertEquals(": 27970.0 TL", detailItems.getText().toString());
        assertTrue(textOf(d.findViewById(R.id.ll_sale_product_list)).startsWith("Oslo Corner Sofa\n2 x 12490.0 TL"));
        assertEquals("Moda Cad. 12\nKadikoy, Istanbul", ((TextView) d.findViewById(R.id.tv_sale_shipping_address)).getText().toString());
    }

    @Test
    public void paymentWhenLoggedOutRecordsNothingAndShowsTheError() throws Exception {
        int before = Backend.store().orders.size();
        PaymentActivity p = payFromBasket();
        waitFor(() -> ProductActivityTest.latestAlert() != null
                && ProductActivityTest.messageOf(ProductActivityTest.latestAlert()).equals("Please log in."));
        assertEquals(before, Backend.store().orders.size());
        // On failure the state text stays empty, unlike the "Awaiting payment" of a recorded
        // order.
        assertEquals("", ((TextView) p.findViewById(R.id.tv_payment_state)).getText().toString());
    }
}
