/*
 * Tests the order list opened from the profile and the order detail a row opens. order builds a
 * Store.Order with two basket rows, a total, state, date and shipping and billing addresses as
 * JSON, and adds it to the shared Store; the tests then check how the list row and the detail
 * screen format those fields. Backend.failNext covers an error status without a body and a success
 * status whose body breaks off, both of which must show the general error toast.
 */
package it.galmeza.cosalindo.profile.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import it.galmeza.cosalindo.AppTestSupport;
import it.galmeza.cosalindo.R;
import it.galmeza.cosalindo.backend.Backend;
import it.galmeza.cosalindo.backend.Store;
import it.galmeza.cosalindo.profile.ProfileActivity;

public class MyOrdersActivityTest extends AppTestSupport {

    public static MyOrdersActivity openFromProfile() {
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        profile.findViewById(R.id.ll_my_orders).performClick();
        Intent intent = nextStarted(profile);
        assertEquals(MyOrdersActivity.class.getName(), intent.getComponent().getClassName());
        // Returned already set up, so loading has begun when the caller gets it.
        return Robolectric.buildActivity(MyOrdersActivity.class, intent).setup().get();
    }

    /** An order as the cart records it: basket rows, total, state, date and both addresses. */
    static Store.Order order(int id, Store.User user) throws Exception {
        // The order is owned by the given user id; the list only shows orders of the logged-in
        // user.
        Store.Order order = new Store.Order(id, user.id);
        order.items.add(new JSONObject().put("product_id", 101).put("qty", 2).put("price", 12490));
        // The rows add up to the total: 2 x 12490 = 24980 plus 1 x 1500.5 gives 26480.5; total is
        // set by hand, so changing a row needs the total changed too.
        order.items.add(new JSONObject().put("product_id", 104).put("qty", 1).put("price", 1500.5));
        order.total = 26480.5;
        order.state = "Awaiting payment";
        order.date = "2026-03-05 14:07:00";
        order.shipping = new JSONObject().put("address", "Moda Cad. 12").put("firstname", "Ada").put("lastname", "Kaya")
                .put("email", "ada@example.com").put("phone", JSONObject.NULL).put("gsm_phone_number", "5551112233")
                .put("city_id", 34).put("district_id", 3401);
        order.billing = new JSONObject().put("address", "Tunali Hilmi Cad. 5").put("firstname", "Kaya")
                .put("lastname", "Ltd").put("email", "billing@example.com").put("city_id", 6).put("district_id", 601);
        // The add runs while holding the Store's lock, so code that reads orders under the same
        // lock sees the order fully added or not at all.
        synchronized (Backend.store()) {
            Backend.store().orders.add(order);
        }
        return order;
    }

    static String text(View parent, int id) {
        // The id must name a TextView under parent, or the lookup or cast fails.
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    static String text(Activity activity, int id) {
        // Searches the activity's whole window through its decor view.
        return text(activity.getWindow().getDecorView(), id);
    }

    @Test
    public void myOrdersListsTheOrdersAndARowShowsItsItemsTotalsStateAndAddresses() throws Exception {
        Store.User user = logIn("buyer@example.com");
        order(9001, user);
        MyOrdersActivity a = openFromProfile();
        LinearLayout rows = a.findViewById(R.id.ll_order_list);
        waitFor(() -> rows.getChildCount() == 1);
        View row = rows.getChildAt(0);
        // Each list field is printed after a ": " prefix.
        assertEquals(": 9001", text(row, R.id.tv_sale_id));
        // The stored year-month-day date with time comes out as day/month/year with the same time.
        assertEquals(": 05/03/2026 14:07:00", text(row, R.id.tv_sale_date));
        // The total keeps its fraction and gains the TL suffix.
        assertEquals(": 26480.5 TL", text(row, R.id.tv_sale_total));
        assertEquals(": Awaiting payment", text(row, R.id.tv_sale_state));

        row.performClick();
        OrderDetailActivity d = Robolectric.buildActivity(OrderDetailActivity.class, nextStarted(a)).setup().get();
        // The billing address is the field waited on; the other checks run once it holds text.
        waitFor(() -> text(d, R.id.tv_sale_billing_address).length() > 0);
        assertEquals(": 9001", text(d, R.id.tv_sale_id));
        assertEquals(": 26480.5 TL", text(d, R.id.tv_sale_total));
        assertEquals(": Awaiting payment", text(d, R.id.tv_sale_state));
        String items = textOf(d.findViewById(R.id.ll_sale_product_list));
        // Each item line reads quantity x unit price, then the line total, with prices printed as
        // decimals: 2 x 12490.0 gives 24980.0.
        assertTrue(items, items.contains("Oslo Corner Sofa\n2 x 12490.0 TL     24980.0 TL"));
        assertTrue(items, items.contains("Linen Lounge Chair\n1 x 1500.5 TL     1500.5 TL"));
        // Shipping lines, in order: street, district and city, full name, email, phone.
        assertEquals("Moda Cad. 12\nKadikoy, Istanbul\nAda Kaya\nada@example.com\n5551112233",
                text(d, R.id.tv_sale_shipping_address));
        assertEquals("Tunali Hilmi Cad. 5\nCankaya, Ankara\nKaya Ltd\nbilling@example.com",
                text(d, R.id.tv_sale_billing_address));
    }

    @Test
    public void withoutOrdersOfItsOwnTheEmptyStateShows() throws Exception {
        // An order owned by another user must not appear for the newcomer.
        order(9002, Backend.store().addUser("someoneelse@example.com", "secret1"));
        logIn("newcomer@example.com");
        MyOrdersActivity a = openFromProfile();
        waitFor(() -> a.findViewById(R.id.emptyListLayout).getVisibility() == View.VISIBLE);
        assertEquals(0, ((LinearLayout) a.findViewById(R.id.ll_order_list)).getChildCount());
    }

    @Test
    public void anErrorStatusWithoutBodyOrABodyBreakingOffShowsTheFailureMessage() throws Exception {
        logIn("unlucky@example.com");
        // An error status without a body.
        Backend.failNext("account/api/orders", 500);
        String failed = openFromProfile().getString(R.string.input_general_error);
        waitFor(() -> ShadowToast.shownToastCount() == 1);
        assertEquals(failed, ShadowToast.getTextOfLatestToast());

        // A success status whose body breaks off; a fresh profile and list are built for this
        // second attempt.
        Backend.failNext("account/api/orders", 200);
        openFromProfile();
        waitFor(() -> ShadowToast.shownToastCount() == 2);
        assertEquals(failed, ShadowToast.getTextOfLatestToast());
    }
}
