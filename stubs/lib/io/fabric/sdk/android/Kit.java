// Stand-in for Fabric's Kit base class (io.fabric.sdk.android, not served by any registry).
// A plain stand-in: kits are only carried, nothing is reported.
package io.fabric.sdk.android;

public abstract class Kit {
}
