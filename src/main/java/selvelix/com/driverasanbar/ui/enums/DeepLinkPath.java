/*
 * Maps the last path segment of a deep-link URI to a constant by an exact, case-sensitive
 * comparison with each constant's type string. The Uri and Intent overloads only pull out that
 * segment and pass it to the String overload. The String overload returns unknown for null, empty
 * or unmatched input.
 */
package selvelix.com.driverasanbar.ui.enums;

import android.content.Intent;
import android.net.Uri;

import java.io.Serializable;

public enum DeepLinkPath implements Serializable {
    asanKhedmat("asan-khedmat"),
    myLoadsInApprive("my-loads-in-approved"),
    myLoadsRejected("my-loads-rejected"),
    myLoadsHistory("my-loads-history"),
    profile("profile"),
    suggestFriend("suggest-friend"),
    loadListToday("load-list-today"),
    loadListTomorrow("load-list-tomorrow"),
    nearbyLoads("nearby-loads"),
    loads("loads"),
    club("club"),
    reserved("reserved"),
    reserving("reserving"),
    finishLoad("finish-load"),
    open("open"),
    callLoadList("call_load_list"),
    unknown("unknown");

    public final String type;

    DeepLinkPath(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }


    // Metode untuk mendapatkan tipe DeepLinkPath berdasarkan URI
    public static DeepLinkPath getDeepLinkSelect(Uri uri) {
        String lastSegment = uri == null ? null : uri.getLastPathSegment();
        return getDeepLinkSelect(lastSegment);
    }

    // Metode untuk mendapatkan tipe DeepLinkPath berdasarkan Intent
    public static DeepLinkPath getDeepLinkSelect(Intent intent) {
        // Only missing data is handled here; the intent itself must be non-null.
        String lastSegment = intent.getData() == null ? null : intent.getData().getLastPathSegment();
        return getDeepLinkSelect(lastSegment);
    }


    // Metode untuk mendapatkan tipe DeepLinkPath berdasarkan string lastSegment
    public static DeepLinkPath getDeepLinkSelect(String lastSegment) {
        // For a URI ending in /load-list-today the loop returns loadListToday, while
        // "Load-List-Today" matches nothing because equals is case-sensitive.
        if (lastSegment == null || lastSegment.isEmpty()) {
            return DeepLinkPath.unknown;
        }

        // The loop can also match the unknown constant through its own "unknown" string, which
        // gives the same result as the fallback.
        for (DeepLinkPath path : DeepLinkPath.values()) {
            if (path.getType().equals(lastSegment)) {
                return path;
            }
        }

        return DeepLinkPath.unknown;
    }
}
