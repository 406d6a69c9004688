/*
 * Robolectric test that walks from a pro page's Collections tab into one collection's product grid
 * and then into a product page. It opens the pro page through ProActivityTest.openFromList and
 * switches the ViewPager to the tab titled Collections. It then takes the grid from the fragment
 * that the pager adapter returns for that index. Each next screen is built from the Intent that
 * nextStarted reports, so the test follows the same navigation that taps would start.
 */
package it.galmeza.cosalindo.propage;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import it.galmeza.cosalindo.AppTestSupport;
import it.galmeza.cosalindo.R;
import it.galmeza.cosalindo.productdetail.ProductActivity;

public class ProCollectionProductListActivityTest extends AppTestSupport {

    @Test
    public void aCollectionFromTheCollectionsTabListsItsProductsEachOpeningItsPage() throws Exception {
        ProActivity pro = ProActivityTest.openFromList(0);
        ViewPager pager = pro.findViewById(R.id.vp_view_pager);
        // Finds the tab by its title instead of a fixed index, so the test still passes if the
        // tabs are reordered.
        int collectionsTab = ProActivityTest.tabs(pro).indexOf("Collections");
        pager.setCurrentItem(collectionsTab);
        // Runs pending main-looper work so the selected page's fragment has created its view
        // before getView is called on it.
        shadowOf(Looper.getMainLooper()).idle();
        GridView collections = ((Fragment) ((ProViewPagerAdapter) pager.getAdapter()).getItem(collectionsTab))
                .getView().findViewById(R.id.gridView);
        assertEquals(2, collections.getAdapter().getCount());
        // Fires the grid's item listener for position 0 without a real row view; the screen it
        // starts is picked up by nextStarted.
        collections.performItemClick(null, 0, 0);
        Intent intent = nextStarted(pro);
        assertEquals(ProCollectionProductListActivity.class.getName(), intent.getComponent().getClassName());

        ProCollectionProductListActivity a =
                Robolectric.buildActivity(ProCollectionProductListActivity.class, intent).setup().get();
        assertEquals("Living room essentials", ((TextView) a.findViewById(R.id.tv_page_title)).getText().toString());
        GridView products = a.findViewById(R.id.shopGridView);
        ListAdapter adapter = products.getAdapter();
        StringBuilder names = new StringBuilder();
        // Builds each row through the adapter and reads its title, ending each with a semicolon so
        // one string comparison checks the order and the count.
        for (int i = 0; i < adapter.getCount(); i++) {
            names.append(((TextView) adapter.getView(i, null, products).findViewById(R.id.gridTitle)).getText()).append(';');
        }
        assertEquals("Oslo Corner Sofa;Linen Lounge Chair;Two-Seater Sofa Nova;Round Coffee Table;", names.toString());

        // Position 1 is the second row, Linen Lounge Chair, so the product Intent must carry id
        // 104.
        products.performItemClick(null, 1, 0);
        Intent product = nextStarted(a);
        assertEquals(ProductActivity.class.getName(), product.getComponent().getClassName());
        assertEquals(104, product.getIntExtra("productId", 0));
    }
}
