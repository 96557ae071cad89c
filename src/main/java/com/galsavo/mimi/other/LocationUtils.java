/*
 * Wraps the system LocationManager in static calls: permission and provider checks, opening the
 * settings screen, one active update registration held in sManager and sListener, and reverse
 * geocoding to a city name. register() picks a provider, replaces any earlier registration and
 * wraps the caller's listener in MyLocationListener, whose lastKnownDelivered flag lets
 * getLastKnownLocation be called at most once per registration, from the cached fix or from the
 * first live one. All system access goes through the application context from AppApplication.
 */
package com.galsavo.mimi.other;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Criteria;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.galsavo.mimi.app.AppApplication;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * Location through the system LocationManager: one listener at a time. register() hands the last
 * known fix to getLastKnownLocation at once; when the device has none, the first live fix is
 * handed there too, so callers that read the city from it always get one.
 */
public final class LocationUtils {

    /** City reported when the position can't be turned into a place name. */
    private static final String UNKNOWN_CITY = "全国";

    /**
     * A later register() removes the earlier listener through these statics, and unregister()
     * clears both.
     */
    private static LocationManager sManager;
    private static MyLocationListener sListener;

    private LocationUtils() {}

    private static Context context() {
        return AppApplication.getInstance();
    }

    private static LocationManager manager() {
        return (LocationManager) context().getSystemService(Context.LOCATION_SERVICE);
    }

    public static boolean isGpsEnabled() {
        LocationManager lm = manager();
        return lm != null && lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    public static boolean isLocationEnabled() {
        LocationManager lm = manager();
        return lm != null && (lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
                || lm.isProviderEnabled(LocationManager.GPS_PROVIDER));
    }

    /** Opens the system location settings. */
    public static void openGpsSettings() {
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        // The application context is not an activity, so the new-task flag is required to start a
        // screen from it.
        context().startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /**
     * Starts location updates for the listener, replacing an earlier one.
     *
     * @param minTime     least time between updates, ms
     * @param minDistance least distance between updates, m
     * @return false without location permission or without a usable provider
     */
    @SuppressLint("MissingPermission")
    public static boolean register(long minTime, long minDistance, OnLocationChangeListener listener) {
        if (listener == null || !hasPermission()) {
            return false;
        }
        LocationManager lm = manager();
        if (lm == null) {
            return false;
        }
        // Only enabled providers are considered; when none matches the criteria, network and then
        // GPS are tried directly.
        String provider = lm.getBestProvider(criteria(), true);
        if (provider == null) {
            if (lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                provider = LocationManager.NETWORK_PROVIDER;
            } else if (lm.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                provider = LocationManager.GPS_PROVIDER;
            } else {
                return false;
            }
        }
        // Removes the previous listener from its manager before the statics are overwritten;
        // otherwise it would keep receiving updates with no reference left to stop it.
        unregister();
        sManager = lm;
        sListener = new MyLocationListener(listener);
        Location last = lm.getLastKnownLocation(provider);
        if (last != null) {
            // Set before the call so the first live fix goes only to onLocationChanged.
            sListener.lastKnownDelivered = true;
            listener.getLastKnownLocation(last);
        }
        if (sListener != null) {
            // Updates arrive on the calling thread's Looper, so register() must run on a thread
            // that has one, such as the main thread. minDistance is widened to float.
            lm.requestLocationUpdates(provider, minTime, minDistance, sListener);
        }
        return true;
    }

    /** Stops the updates started by register(). */
    public static void unregister() {
        if (sManager != null && sListener != null) {
            // With nothing registered this only clears the statics.
            sManager.removeUpdates(sListener);
        }
        sManager = null;
        sListener = null;
    }

    /**
     * The city at a position, e.g. "杭州市"; the district's or province's name when the city is
     * not known, and "全国" when nothing is (no geocoder, no network, no match). Never null.
     */
    public static String getLocality(double latitude, double longitude) {
        if (!Geocoder.isPresent()) {
            return UNKNOWN_CITY;
        }
        try {
            // getFromLocation blocks while the position is looked up, often over the network, and
            // asks for the single best match. IllegalArgumentException comes from a latitude
            // outside -90..90 or a longitude outside -180..180.
            List<Address> addresses = new Geocoder(context(), Locale.CHINA).getFromLocation(latitude, longitude, 1);
            if (addresses != null && !addresses.isEmpty()) {
                Address address = addresses.get(0);
                // Takes the first non-empty name, going from city to sub-administrative area to
                // province.
                for (String name : new String[]{address.getLocality(), address.getSubAdminArea(), address.getAdminArea()}) {
                    if (!TextUtils.isEmpty(name)) {
                        return name;
                    }
                }
            }
        } catch (IOException | IllegalArgumentException e) {
            // no network or a bad position: fall through
        }
        return UNKNOWN_CITY;
    }

    private static boolean hasPermission() {
        return ContextCompat.checkSelfPermission(context(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(context(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    private static Criteria criteria() {
        Criteria criteria = new Criteria();
        // No better than coarse accuracy, no provider that may cost money, and low power draw.
        criteria.setAccuracy(Criteria.ACCURACY_COARSE);
        criteria.setCostAllowed(false);
        criteria.setPowerRequirement(Criteria.POWER_LOW);
        return criteria;
    }

    private static final class MyLocationListener implements LocationListener {

        private final OnLocationChangeListener mListener;
        /**
         * True once getLastKnownLocation has been called for this registration, by register() or
         * by the first live fix.
         */
        private boolean lastKnownDelivered;

        MyLocationListener(OnLocationChangeListener listener) {
            mListener = listener;
        }

        @Override
        public void onLocationChanged(Location location) {
            // With no cached fix, the first live fix goes to getLastKnownLocation and then, if
            // still registered, to onLocationChanged too; later fixes go only to
            // onLocationChanged.
            if (!lastKnownDelivered) {
                lastKnownDelivered = true;
                mListener.getLastKnownLocation(location);
            }
            // The first callback may have unregistered this listener.
            if (sListener == this) {
                mListener.onLocationChanged(location);
            }
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
            mListener.onStatusChanged(provider, status, extras);
        }

        @Override
        public void onProviderEnabled(String provider) {}

        @Override
        public void onProviderDisabled(String provider) {}
    }

    public interface OnLocationChangeListener {

        /** The device's latest fix: at once if it has one, else the first live one. */
        void getLastKnownLocation(Location location);

        void onLocationChanged(Location location);

        void onStatusChanged(String provider, int status, Bundle extras);
    }
}
