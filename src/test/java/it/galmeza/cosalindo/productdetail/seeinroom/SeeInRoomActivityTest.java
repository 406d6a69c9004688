/*
 * Follows the "see in room" button on the product page through its permission requests to the
 * camera screen. The loop drains every intent the click started, and each must be a permission
 * request. Then both permissions are granted and their results are delivered one at a time, and
 * the screen must start only after the second. On SeeInRoomActivity, firing the fake surface
 * holder's callbacks opens the camera and starts its preview. The product image is requested from
 * the CDN path, and pausing clears the camera field.
 */
package it.galmeza.cosalindo.productdetail.seeinroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSurfaceView;

import it.galmeza.cosalindo.AppTestSupport;
import it.galmeza.cosalindo.R;
import it.galmeza.cosalindo.backend.Backend;
import it.galmeza.cosalindo.productdetail.ProductActivity;
import it.galmeza.cosalindo.productdetail.ProductActivityTest;

public class SeeInRoomActivityTest extends AppTestSupport {

    @Test
    public void seeInRoomOpensAfterBothPermissionsWithTheCameraPreviewAndTheProduct() throws Exception {
        ProductActivity a = ProductActivityTest.open(101);
        a.findViewById(R.id.seeBtn).performClick();
        // nextStarted returns null once no started intent is left, which ends the loop.
        for (Intent asked; (asked = nextStarted(a)) != null; ) {
            assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, asked.getAction());
        }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Only the camera result is delivered here, so no screen may start yet.
        a.onRequestPermissionsResult(1, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertNull(nextStarted(a));
        a.onRequestPermissionsResult(1, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent see = nextStarted(a);
        assertEquals(SeeInRoomActivity.class.getName(), see.getComponent().getClassName());
        assertEquals(101, see.getIntExtra("productId", 0));

        // Robolectric creates no real surface, hence the manual surfaceCreated calls below.
        ActivityController<SeeInRoomActivity> c = Robolectric.buildActivity(SeeInRoomActivity.class, see).setup();
        SeeInRoomActivity s = c.get();
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) s.findViewById(R.id.sv_camera)).getFakeSurfaceHolder();
        // Calling surfaceCreated on each registered callback stands in for the system creating the
        // preview surface.
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        assertNotNull(s.camera);
        assertTrue(shadowOf(s.camera).isPreviewing());
        // The product image is fetched at 640 by 640 for product 101.
        waitFor(() -> Backend.requests().contains("GET cdn/product/101/first/640/640"));

        // After pause the camera field must be null again.
        c.pause();
        assertNull(s.camera);
    }
}
