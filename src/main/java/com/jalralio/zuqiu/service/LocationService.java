/*
 * Produces one location reading as a broadcast. onStartCommand uses a cached GPS reading, or else
 * a cached network one, if either exists. Otherwise it listens on every enabled provider.
 * onLocationChanged takes the first reading, broadcasts it and stops the service.
 */
package com.jalralio.zuqiu.service;

import android.app.Service;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.IBinder;

/**
 * 获取一次定位，以广播"0"发出后停止
 */
public class LocationService extends Service implements LocationListener {

    private LocationManager locationManager;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        // GPS is checked first, so a cached GPS reading wins over a network one whatever its age.
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            Location location = locationManager.getLastKnownLocation(provider);
            if (location != null) {
                onLocationChanged(location);
                return START_NOT_STICKY;
            }
        }
        for (String provider : locationManager.getProviders(true)) {
            // Zero minimum time and distance, so the first reading from any provider is reported.
            locationManager.requestLocationUpdates(provider, 0, 0, this);
        }
        return START_NOT_STICKY;
    }

    @Override
    public void onLocationChanged(Location location) {
        // Updates from every provider are removed first, so no later reading sends a second
        // broadcast.
        locationManager.removeUpdates(this);
        Intent intent = new Intent("0");
        // Built by concatenation; for example, 121.5 and 31.25 give
        // {"longitude":121.5,"latitude":31.25}.
        intent.putExtra("intent_action_update_data_key",
                "{\"longitude\":" + location.getLongitude() + ",\"latitude\":" + location.getLatitude() + "}");
        sendBroadcast(intent);
        stopSelf();
    }
}
