/*
 * Checks that the Inspire filter drawer combines a style filter with a professional and keeps a
 * comma-joined label. Tapping a chosen row again drops it, and the clear action restores the full
 * first page. `choose` opens the drawer, taps a group row and then one of its rows, and returns to
 * Inspire waiting for the expected tile count. It reuses the helpers from the Inspire activity
 * test and clears the same static selections before each test.
 */
package it.galmeza.cosalindo.tab.inspire;

import static org.junit.Assert.assertEquals;
import static it.galmeza.cosalindo.tab.inspire.InspireActivityTest.back;
import static it.galmeza.cosalindo.tab.inspire.InspireActivityTest.openDrawer;
import static it.galmeza.cosalindo.tab.inspire.InspireActivityTest.openFromFooter;
import static it.galmeza.cosalindo.tab.inspire.InspireActivityTest.tapRow;

import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import it.galmeza.cosalindo.AppTestSupport;
import it.galmeza.cosalindo.R;
import it.galmeza.cosalindo.drawers.NewFilterDrawerActivity;

/** The filter drawer on the Inspire tab. */
public class InspireFilterDrawerTest extends AppTestSupport {

    @Before
    public void noSelections() {
        // Filter and professional selections are static lists, so they are emptied before each
        // test.
        InspireActivity.allCF.clear();
        InspireActivity.allFF.clear();
        InspireActivity.allPRO.clear();
        InspireActivity.isChanged = false;
    }

    static void choose(ActivityController<InspireActivity> c, String group, String row, int count) throws Exception {
        NewFilterDrawerActivity drawer = openDrawer(c.get(), R.id.filterLay, NewFilterDrawerActivity.class);
        tapRow(drawer, R.id.ll_filter_list, R.id.tv_filter_title, group);
        tapRow(drawer, R.id.ll_filter_list, R.id.tv_filter_title, row);
        // Returning to Inspire waits for the given count, so each step asserts the result of the
        // reload it caused.
        back(c, count);
    }

    @Test
    public void filtersAndProsNarrowTogetherDroppingEitherKeepsTheOtherAndClearingShowsAll() throws Exception {
        ActivityController<InspireActivity> c = openFromFooter();
        TextView label = c.get().findViewById(R.id.selectedFiltr);

        // Modern alone gives 8 tiles. Adding Bahce Landscape leaves only the 1 tile matching both.
        choose(c, "Style", "Modern", 8);
        assertEquals("Modern", label.getText().toString());
        choose(c, "Professionals", "Bahce Landscape", 1);
        assertEquals("Modern,Bahce Landscape", label.getText().toString());

        // Tapping a chosen professional again removes it: the count goes back to 8 and the label
        // to Modern. Re-adding it and then dropping Modern leaves Bahce Landscape alone with 5
        // tiles.
        choose(c, "Professionals", "Bahce Landscape", 8);
        assertEquals("Modern", label.getText().toString());
        choose(c, "Professionals", "Bahce Landscape", 1);
        choose(c, "Style", "Modern", 5);
        assertEquals("Bahce Landscape", label.getText().toString());

        NewFilterDrawerActivity drawer = openDrawer(c.get(), R.id.filterLay, NewFilterDrawerActivity.class);
        drawer.findViewById(R.id.tv_filter_clear).performClick();
        // Clearing returns the grid to the unfiltered 15, and the label to "All".
        back(c, 15);
        assertEquals("All", label.getText().toString());
    }
}
