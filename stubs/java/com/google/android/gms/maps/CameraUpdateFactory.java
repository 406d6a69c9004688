// Stand-in for Google Maps' com.google.android.gms.maps.CameraUpdateFactory (a map renderer; plain stand-in).
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdateFactory {

    public static CameraUpdate newLatLng(LatLng latLng) {
        return new CameraUpdate(latLng);
    }
}
