package it.galmeza.cosalindo.productdetail.seeinroom;

import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import it.galmeza.cosalindo.GeneralUrl;
import it.galmeza.cosalindo.R;
import it.galmeza.cosalindo.StaticFunctions;
import it.galmeza.cosalindo.activity.BaseActivity;

import java.io.IOException;

/**
 * Shows the camera preview with the product image over it, so the product can be seen in the
 * room. ProductActivity starts it only once camera and storage permissions are granted.
 */
public class SeeInRoomActivity extends BaseActivity implements SurfaceHolder.Callback {

    SurfaceView cameraView;
    ImageView productImg;
    RelativeLayout backButton;

    Camera camera;
    SurfaceHolder surfaceHolder;
    boolean surfaceReady = false;
    int productId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_see_in_room);

        cameraView = (SurfaceView) findViewById(R.id.sv_camera);
        productImg = (ImageView) findViewById(R.id.iv_product);
        backButton = (RelativeLayout) findViewById(R.id.rl_back);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            productId = extras.getInt("productId");
        }

        StaticFunctions.GlideSetup(this, GeneralUrl.COSALINDO_CDN_URL + "product/" + String.valueOf(productId) + "/first/640/640", productImg);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        surfaceHolder = cameraView.getHolder();
        surfaceHolder.addCallback(this);
    }

    /**
     * Opens the device camera and starts its preview on the surface, once the surface exists and
     * while no camera is open.
     */
    public void startCamera() {
        if (camera != null || !surfaceReady) {
            return;
        }
        camera = Camera.open();
        if (camera == null) {
            return;
        }
        // The screen is used upright, while camera images come sideways.
        camera.setDisplayOrientation(90);
        try {
            camera.setPreviewDisplay(surfaceHolder);
            camera.startPreview();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void stopCamera() {
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceReady = true;
        startCamera();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceReady = false;
        stopCamera();
    }

    @Override
    public void onResume() {
        super.onResume();
        startCamera();
    }

    @Override
    public void onPause() {
        // The camera is shared by the whole device, so it is given back whenever this screen
        // leaves the front.
        stopCamera();
        super.onPause();
    }
}
