// Stand-in for Crashlytics (com.crashlytics.android.Crashlytics, not served by any registry).
// A plain stand-in that does nothing: no crash is reported anywhere.
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {
}
