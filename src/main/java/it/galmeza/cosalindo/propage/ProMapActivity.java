/*
 * Full-screen map for one pro. It parses lat, lng and name from the JSON in the proData extra,
 * then asks the map fragment for its map. In onMapReady it places a titled marker there and
 * centres the camera on it. The rl_back row and the back button both leave through onBackPressed
 * with a slide-down exit animation.
 */
package it.galmeza.cosalindo.propage;

import android.os.Bundle;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import it.galmeza.cosalindo.R;
import it.galmeza.cosalindo.activity.BaseActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class ProMapActivity extends BaseActivity implements OnMapReadyCallback {

    String proData, whoCalls;
    private GoogleMap mMap;
    Double mapLat;
    Double mapLng;
    String proName;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        setContentView(R.layout.activity_pro_map);
        ButterKnife.bind(this);
        proData = "";
        whoCalls = "";
        Bundle b = getIntent().getExtras();
        if (b!=null){
            // No default is given, so an absent proData reads as null here.
            proData = b.getString("proData");
            whoCalls = b.getString("whoCalls");
        }
        // The first failing key stops parsing, so a non-numeric lat leaves lng and name unset as
        // well.
        try {
            JSONObject pro = new JSONObject(proData);
            if (!pro.isNull("lat")) mapLat = pro.getDouble("lat");
            if (!pro.isNull("lng")) mapLng = pro.getDouble("lng");
            if (!pro.isNull("name")) proName = pro.getString("name");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The layout must hold a SupportMapFragment under R.id.map. onMapReady runs once its map
        // is ready.
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        overridePendingTransition(R.anim.anim_slide_up, R.anim.anim_slide_out_right);
    }

    /**
     * Taps on rl_back also run this, so the row and the back button leave with the same slide-down
     * animation.
     */
    @OnClick(R.id.rl_back)
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.anim_slide_up, R.anim.anim_slide_down);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        // Runs after the coordinates are parsed, because getMapAsync is called only after parsing.
        // Without both coordinates no marker is placed. The camera cannot zoom out past 12.
        if (mapLat == null || mapLng == null) return;
        LatLng proLocation = new LatLng(mapLat, mapLng);
        // proName stays null when the JSON has no name, which gives a marker without a title.
        mMap.addMarker(new MarkerOptions().position(proLocation).title(proName));
        mMap.setMinZoomPreference(12.0f);
        mMap.moveCamera(CameraUpdateFactory.newLatLng(proLocation));
    }

}
