package com.lorredex.push;

import android.net.Uri;

/**
 * Asked with the deferred deep link of a new installation.
 */
@Deprecated
public interface OnDeeplinkResponseListener {

    /**
     * @return true to let the push client open the link
     */
    boolean launchReceivedDeeplink(Uri uri);
}
