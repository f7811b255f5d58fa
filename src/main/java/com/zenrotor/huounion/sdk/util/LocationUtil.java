/*
 * Returns the last cached fix from GPS when GPS is among the enabled providers, otherwise from the
 * network provider, and null when neither is enabled. It does not request a new location.
 */
package com.zenrotor.huounion.sdk.util;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import java.util.List;

/**
 * 描述：位置相关
 */

public class LocationUtil {

    //获取最后一次已知的位置，优先GPS，其次网络
    public static Location getLocation(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // true restricts the list to enabled providers, so an empty list means there is nothing to
        // read.
        List<String> providers = locationManager.getProviders(true);
        if (null == providers || providers.isEmpty()) {
            return null;
        }
        String locationProvider = null;
        if (providers.contains(LocationManager.GPS_PROVIDER)) {
            //如果是GPS
            locationProvider = LocationManager.GPS_PROVIDER;
        } else if (providers.contains(LocationManager.NETWORK_PROVIDER)) {
            //如果是网络
            locationProvider = LocationManager.NETWORK_PROVIDER;
        } else {
            return null;
        }

        // Can still be null when the chosen provider has no cached fix yet.
        return locationManager.getLastKnownLocation(locationProvider);

    }
}
