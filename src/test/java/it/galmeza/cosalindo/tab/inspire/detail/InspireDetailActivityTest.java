/*
 * Tests the Inspire detail pager reached from a grid tile. The arrows move between projects, and
 * saving, sharing and examining all act on the project currently shown. The two public helpers
 * carry the save and share flows so other tests can reuse them. `saveInIdeaBook` drives the
 * idea-book screen until the backend store holds the item. `shareAfterGrant` walks the permission
 * request through to the share chooser and returns the Intent inside it.
 */
package it.galmeza.cosalindo.tab.inspire.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import it.galmeza.cosalindo.AppTestSupport;
import it.galmeza.cosalindo.R;
import it.galmeza.cosalindo.backend.Backend;
import it.galmeza.cosalindo.backend.Store;
import it.galmeza.cosalindo.profile.ideabook.NewIdeaBookActivity;
import it.galmeza.cosalindo.projectdetail.ProjectDetailActivity;
import it.galmeza.cosalindo.tab.inspire.InspireActivity;
import it.galmeza.cosalindo.tab.inspire.InspireActivityTest;

public class InspireDetailActivityTest extends AppTestSupport {

    @Before
    public void noSelections() {
        // The Inspire selections are static and would otherwise narrow the grid this test opens.
        InspireActivity.allCF.clear();
        InspireActivity.allFF.clear();
        InspireActivity.allPRO.clear();
        InspireActivity.isChanged = false;
    }

    /** Saves the item in an idea book of that name through the screen save opened, and waits for the backend. */
    public static void saveInIdeaBook(Intent save, Store.User user, String book, String item) throws Exception {
        // The save action must have opened the idea-book screen; any other target fails here
        // before it is built.
        assertEquals(NewIdeaBookActivity.class.getName(), save.getComponent().getClassName());
        NewIdeaBookActivity idea = Robolectric.buildActivity(NewIdeaBookActivity.class, save).setup().get();
        ((EditText) idea.findViewById(R.id.et_idea)).setText(book);
        idea.findViewById(R.id.tv_save).performClick();
        waitFor(() -> {
            // The store is read under its own lock, since the save reaches it through the backend.
            synchronized (Backend.store()) {
                return Backend.store().ideaBook(user, book).items.contains(item);
            }
        });
    }

    /** Share asks for the storage permission; once the user grants it, the item's image goes to a share chooser. */
    public static Intent shareAfterGrant(Activity a, int shareButton) throws Exception {
        a.findViewById(shareButton).performClick();
        // The first thing share must start is the runtime permission request, and only for storage
        // writes.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, nextStarted(a).getAction());
        String[] asked = shadowOf(a).getLastRequestedPermission().requestedPermissions;
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, asked[0]);
        // The grant is recorded first and then delivered by hand with request code 1, so the
        // activity's handling of a granted result is what runs.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
        a.onRequestPermissionsResult(1, asked, new int[]{PackageManager.PERMISSION_GRANTED});
        // The one-element array lets the lambda store the Intent it found, so the chooser can be
        // read after the wait.
        Intent[] chooser = new Intent[1];
        waitFor(() -> (chooser[0] = nextStarted(a)) != null);
        assertEquals(Intent.ACTION_CHOOSER, chooser[0].getAction());
        return chooser[0].getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void tileOpensThePagerWhoseArrowsMoveTheTitleAndSaveShareAndExamineActOnThePage() throws Exception {
        InspireActivity inspire = InspireActivityTest.openFromFooter().get();
        Store.User user = logIn("inspire-detail@example.com");
        GridView grid = inspire.findViewById(R.id.gridView);
        // Tile 2 of the first page opens the pager on that project.
        grid.performItemClick(grid.getChildAt(2), 2, 2);
        InspireDetailActivity a = Robolectric.buildActivity(InspireDetailActivity.class, nextStarted(inspire)).setup().get();
        TextView title = a.findViewById(R.id.titleOfProject);
        assertEquals("Warm Bedroom in Uskudar", title.getText().toString());

        // Forward moves to the next project. Back twice from there lands one before the starting
        // tile, on the kitchen project with id 202.
        a.findViewById(R.id.forwardArrow).performClick();
        assertEquals("Airy Bathroom in Sisli", title.getText().toString());
        a.findViewById(R.id.backArrow).performClick();
        a.findViewById(R.id.backArrow).performClick();
        assertEquals("Calm Kitchen in Karsiyaka", title.getText().toString());

        a.findViewById(R.id.saveButtonLay).performClick();
        // Save, share and examine all use project 202, the page now shown, not the tile that
        // opened the pager.
        saveInIdeaBook(nextStarted(a), user, "Kitchens", "project:202");

        Intent share = shareAfterGrant(a, R.id.shareButtonLay);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("project/202"));

        a.findViewById(R.id.examineButtonLay).performClick();
        Intent examine = nextStarted(a);
        assertEquals(ProjectDetailActivity.class.getName(), examine.getComponent().getClassName());
        assertEquals(202, examine.getIntExtra("projectId", 0));
        // The caller tag tells the project detail screen that it was opened from Inspire.
        assertEquals("InsSel", examine.getStringExtra("whoCalls"));
    }
}
