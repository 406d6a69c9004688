/*
 * Shows a menu panel for one pro, built from the pro's JSON text passed in the proData extra. Each
 * social row stays visible only when its URL is valid, and the pro is placed on a small map. The
 * proData and whoCalls strings are passed on unchanged to the contact, info and full map screens
 * when their rows or the map are tapped. A social row opens its stored URL, trying Chrome first.
 * The close row, rl_hide_drawer and the back button all run onBackPressed, which adds a slide-down
 * exit animation.
 */
package it.galmeza.cosalindo.propage;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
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

public class ProInfoMenuActivity extends BaseActivity implements OnMapReadyCallback {

    /**
     * proData is the raw JSON text of the pro and is forwarded as is to every screen opened from
     * here. whoCalls is only read from the extras and passed on.
     */
    String proData, whoCalls;
    private GoogleMap mMap;
    /**
     * Both stay null unless the JSON holds the key, and onMapReady treats a null as no location.
     */
    Double mapLat;
    Double mapLng;

    @BindView(R.id.ll_pro_info_menu_facebook) LinearLayout ll_pro_info_menu_facebook;
    @BindView(R.id.ll_pro_info_menu_google_play) LinearLayout ll_pro_info_menu_google_play;
    @BindView(R.id.ll_pro_info_menu_twitter) LinearLayout ll_pro_info_menu_twitter;
    @BindView(R.id.ll_pro_info_menu_instagram) LinearLayout ll_pro_info_menu_instagram;
    /**
     * Each URL is set only when its row stays visible, so a tap on a shown row always finds a URL
     * here.
     */
    String facebookUrl;
    String twitterUrl;
    String googlePlusUrl;
    String instagramUrl;
    String proName;
    @BindView(R.id.rl_hide_drawer) RelativeLayout rl_hide_drawer;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        setContentView(R.layout.activity_pro_info_menu);
        ButterKnife.bind(this);
        proData = "";
        whoCalls = "";
        // The window gets a transparent background and takes the full width but only the height of
        // its content.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        Bundle b = getIntent().getExtras();
        if (b!=null){
            // An absent or null proData (the pro page passes null before the pro has loaded)
            // reads as "". An absent whoCalls gives null, which replaces the default set above.
            proData = b.getString("proData", "");
            whoCalls = b.getString("whoCalls");
        }
        // If proData does not parse, every social row is hidden, as its URL field stays null.
        try {
            JSONObject pro = new JSONObject(proData);
            // A row is hidden when its key is missing, JSON null, empty, or rejected by
            // URLUtil.isValidUrl. That check accepts only known scheme prefixes such as http or
            // https, so a value with no scheme hides the row.
            if (pro.isNull("social_fb") || pro.getString("social_fb").equals("") || !URLUtil.isValidUrl(pro.getString("social_fb"))) ll_pro_info_menu_facebook.setVisibility(View.GONE);
            else facebookUrl = pro.getString("social_fb");
            if (pro.isNull("social_tw") || pro.getString("social_tw").equals("") || !URLUtil.isValidUrl(pro.getString("social_tw"))) ll_pro_info_menu_twitter.setVisibility(View.GONE);
            else twitterUrl = pro.getString("social_tw");
            if (pro.isNull("social_gp") || pro.getString("social_gp").equals("") || !URLUtil.isValidUrl(pro.getString("social_gp"))) ll_pro_info_menu_google_play.setVisibility(View.GONE);
            else googlePlusUrl = pro.getString("social_gp");
            if (pro.isNull("social_instagram") || pro.getString("social_instagram").equals("") || !URLUtil.isValidUrl(pro.getString("social_instagram"))) ll_pro_info_menu_instagram.setVisibility(View.GONE);
            else instagramUrl = pro.getString("social_instagram");
        } catch (JSONException e) {
            e.printStackTrace();
            ll_pro_info_menu_facebook.setVisibility(View.GONE);
            ll_pro_info_menu_twitter.setVisibility(View.GONE);
            ll_pro_info_menu_google_play.setVisibility(View.GONE);
            ll_pro_info_menu_instagram.setVisibility(View.GONE);
        }
        // The first failing key stops this block, so a non-numeric lat leaves lng and name unset
        // too. A parse failure leaves all three null and the map without a marker.
        try {
            JSONObject pro = new JSONObject(proData);
            if (!pro.isNull("lat")) mapLat = pro.getDouble("lat");
            if (!pro.isNull("lng")) mapLng = pro.getDouble("lng");
            if (!pro.isNull("name")) proName = pro.getString("name");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The layout must hold a SupportMapFragment under R.id.map. Two callbacks are registered
        // on it: this activity's onMapReady places the marker, and the one from setupMap adds the
        // tap listener.
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);
        setupMap();
    }

    /**
     * Passes the same proData and whoCalls to the contact screen. whoCalls is null here if the
     * caller gave none.
     */
    @OnClick(R.id.ll_pro_info_menu_contact) void openContact(){
        Intent contactIntent = new Intent(this, ProContactActivity.class);
        contactIntent.putExtra("whoCalls", whoCalls);
        contactIntent.putExtra("proData", proData);
        startActivity(contactIntent);
    }

    /**
     * Same extras as openContact, sent to the info screen.
     */
    @OnClick(R.id.ll_pro_info_menu_info) void openInfo(){
        Intent infoIntent = new Intent(this, ProInfoActivity.class);
        infoIntent.putExtra("whoCalls", whoCalls);
        infoIntent.putExtra("proData", proData);
        startActivity(infoIntent);
    }

    /**
     * A tap on the small map opens the pro on the full-screen map.
     */
    public void setupMap() {
        ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {
                googleMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
                    @Override
                    public void onMapClick(LatLng point) {
                        // ProInfoMenuActivity.this is needed because inside the listener, this is
                        // the anonymous class. The map screen parses proData again on its own.
                        Intent mapIntent = new Intent(ProInfoMenuActivity.this, ProMapActivity.class);
                        mapIntent.putExtra("whoCalls", whoCalls);
                        mapIntent.putExtra("proData", proData);
                        startActivity(mapIntent);
                    }
                });
            }
        });
    }

    /**
     * Chrome is tried first. If Chrome is not installed, the start throws
     * ActivityNotFoundException, and the intent is sent again with no package so the system picks
     * any app that handles the URL.
     */
    @OnClick(R.id.ll_pro_info_menu_facebook) void facebook() {
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(facebookUrl));
        browserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        browserIntent.setPackage("com.android.chrome");
        try {
            startActivity(browserIntent);
        } catch (ActivityNotFoundException ex) {
            browserIntent.setPackage(null);
            startActivity(browserIntent);
        }
    }
    /**
     * Same Chrome-first fallback as facebook, using the social_tw URL.
     */
    @OnClick(R.id.ll_pro_info_menu_twitter) void twitter() {
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(twitterUrl));
        browserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        browserIntent.setPackage("com.android.chrome");
        try {
            startActivity(browserIntent);
        } catch (ActivityNotFoundException ex) {
            browserIntent.setPackage(null);
            startActivity(browserIntent);
        }
    }
    /**
     * Same Chrome-first fallback as facebook, using the social_instagram URL.
     */
    @OnClick(R.id.ll_pro_info_menu_instagram) void instagram() {
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(instagramUrl));
        browserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        browserIntent.setPackage("com.android.chrome");
        try {
            startActivity(browserIntent);
        } catch (ActivityNotFoundException ex) {
            browserIntent.setPackage(null);
            startActivity(browserIntent);
        }
    }
    /**
     * Same Chrome-first fallback as facebook, using the social_gp URL held in googlePlusUrl.
     */
    @OnClick(R.id.ll_pro_info_menu_google_play) void googlePlay() {
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(googlePlusUrl));
        browserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        browserIntent.setPackage("com.android.chrome");
        try {
            startActivity(browserIntent);
        } catch (ActivityNotFoundException ex) {
            browserIntent.setPackage(null);
            startActivity(browserIntent);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Sets the animation for the transition as this activity is left.
        overridePendingTransition(R.anim.anim_slide_up, R.anim.anim_slide_down);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sets the animation for the transition as this activity comes back into view.
        overridePendingTransition(R.anim.anim_slide_up, R.anim.anim_slide_out_right);
    }

    @OnClick(R.id.ll_close) void close() {
        // Goes through onBackPressed so that closing by this row gets the same exit animation as
        // the back button.
        onBackPressed();
    }
    /**
     * The annotation also binds taps on rl_hide_drawer to this method, so such a tap closes the
     * activity just like back does.
     */
    @OnClick(R.id.rl_hide_drawer)
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.anim_slide_up, R.anim.anim_slide_down);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Lat, lng and name are read before getMapAsync is called, so they are already set here if
        // the JSON held them; without both, no marker is placed. A minimum zoom preference of 12
        // keeps the camera from zooming out past 12.
        mMap = googleMap;
        if (mapLat == null || mapLng == null) return;
        LatLng proLocation = new LatLng(mapLat, mapLng);
        mMap.addMarker(new MarkerOptions().position(proLocation).title(proName));
        mMap.setMinZoomPreference(12.0f);
        mMap.moveCamera(CameraUpdateFactory.newLatLng(proLocation));
    }

}
