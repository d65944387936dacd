/*
 * Binds the previous and scores views of CustomerClubDetailActivity and makes the back image
 * finish the activity. unbind clears the fields and the listener, and it may run only once.
 */
package selvelix.com.driverasanbar.ui.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import selvelix.com.driverasanbar.R;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class CustomerClubDetailActivity_ViewBinding implements Unbinder {
    public CustomerClubDetailActivity target;

    /**
     * Held so unbind can remove the back click listener.
     */
    public View backView;

    @UiThread
    public CustomerClubDetailActivity_ViewBinding(CustomerClubDetailActivity target) {
        // Lookups start at the decor view, so the content view must be set before this constructor
        // runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CustomerClubDetailActivity_ViewBinding(final CustomerClubDetailActivity target, View source) {
        this.target = target;

        View view;
        target.previous = Utils.findRequiredViewAsType(source, R.id.previous, "field 'previous'", TextView.class);
        target.scores = Utils.findRequiredViewAsType(source, R.id.scores, "field 'scores'", LinearLayout.class);
        // Throws if imgBack is missing; the quoted text only names the binding in that error
        // message.
        view = Utils.findRequiredView(source, R.id.imgBack, "method 'onBackClick'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.finish();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        CustomerClubDetailActivity target = this.target;
        // Guards against unbinding twice, since the first call nulls target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.previous = null;
        target.scores = null;

        backView.setOnClickListener(null);
        backView = null;
    }
}
