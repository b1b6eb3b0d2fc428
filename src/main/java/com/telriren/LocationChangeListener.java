package com.telriren;

import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

/**
 * 自定义监听器：监听位置更改
 */
public final class LocationChangeListener implements LocationListener {

    public final LocationManager locationManager;

    public LocationChangeListener(LocationManager locationManager) {
        this.locationManager = locationManager;
    }

    @Override
    public void onLocationChanged(Location location) {
        // One update is enough. Listening stops and collection completes on the first fix.
        LocationCollector.stopListening(locationManager);
        LocationCollector.complete();
    }

    @Override
    public void onStatusChanged(String s, int i, Bundle bundle) {

    }

    @Override
    public void onProviderEnabled(String s) {

    }

    @Override
    public void onProviderDisabled(String s) {
        LocationCollector.stopListening(locationManager);
        LocationCollector.complete();
    }

    @Override
    public void onFlushComplete(int requestCode) {

    }
}
