/*
 * Attaches MyLoadsFragment's tabLayout field to the MainTabLayout in the inflated view and
 * detaches it on unbind. The constructor also requires loadFrameLayout to exist as a FrameLayout
 * but keeps no reference. A missing or wrongly typed view makes the lookup throw.
 */
package selvelix.com.driverasanbar.ui.fragment;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import selvelix.com.driverasanbar.R;
import selvelix.com.driverasanbar.ui.custom.mainTab.MainTabLayout;

import butterknife.Unbinder;

import butterknife.internal.Utils;

public class MyLoadsFragment_ViewBinding implements Unbinder {
    public MyLoadsFragment target;

    @UiThread
    public MyLoadsFragment_ViewBinding(MyLoadsFragment target, View source) {
        this.target = target;

        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", MainTabLayout.class);
        Utils.findRequiredViewAsType(source, R.id.loadFrameLayout, "field 'loadFrameLayout'", FrameLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MyLoadsFragment target = this.target;
        // target is nulled on the first unbind, so a second call fails here.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.tabLayout = null;
    }
}
