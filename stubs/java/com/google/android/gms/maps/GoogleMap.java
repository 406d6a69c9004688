// Stand-in for Google Maps' com.google.android.gms.maps.GoogleMap (a map renderer; plain stand-in). It draws
// no map: it keeps the markers, the camera target and the minimum zoom, and shows each marker's title on
// the plain view of its SupportMapFragment; a tap on that view is a tap on the map at the camera target.
package com.google.android.gms.maps;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public final class GoogleMap {

    private final FrameLayout view;
    private final List<Marker> markers = new ArrayList<>();
    private LatLng cameraTarget;
    private float minZoomPreference;

    GoogleMap(FrameLayout view) {
        this.view = view;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options);
        markers.add(marker);
        TextView label = new TextView(view.getContext());
        label.setText("\u25CF " + (options.getTitle() == null ? "" : options.getTitle()));
        label.setTextColor(Color.parseColor("#B71C1C"));
        view.addView(label, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        return marker;
    }

    public void setMinZoomPreference(float minZoomPreference) {
        this.minZoomPreference = minZoomPreference;
    }

    public void moveCamera(CameraUpdate update) {
        cameraTarget = update.target;
    }

    public void setOnMapClickListener(final OnMapClickListener listener) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onMapClick(cameraTarget);
            }
        });
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng point);
    }
}
