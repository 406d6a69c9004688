// Stand-in for Google Maps' com.google.android.gms.maps.CameraUpdate (a map renderer; plain stand-in):
// the point the camera moves to.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdate {

    final LatLng target;

    CameraUpdate(LatLng target) {
        this.target = target;
    }
}
