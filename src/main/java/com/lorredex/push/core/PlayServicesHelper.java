/*
 * Reads the advertising id from Google Play services and pairs it with a tracking flag.
 * getGooglePlayServicesInfo blocks on the Play services call and lets any failure, such as Play
 * services being absent, propagate to the caller.
 */
package com.lorredex.push.core;

import android.content.Context;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

/**
 * The advertising id from Google Play services (throws where Play services are missing).
 */
public class PlayServicesHelper {

    public static class Info {
        private final String gpsAdid;
        private final Boolean trackingEnabled;

        Info(String gpsAdid, Boolean trackingEnabled) {
            this.gpsAdid = gpsAdid;
            this.trackingEnabled = trackingEnabled;
        }

        public String getGpsAdid() {
            return gpsAdid;
        }

        public Boolean isTrackingEnabled() {
            return trackingEnabled;
        }
    }

    public static Info getGooglePlayServicesInfo(Context context) throws Exception {
        AdvertisingIdClient.Info info = AdvertisingIdClient.getAdvertisingIdInfo(context);
        // The flag is inverted, so a device that limits ad tracking yields trackingEnabled false.
        return new Info(info.getId(), !info.isLimitAdTrackingEnabled());
    }
}
