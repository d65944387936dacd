/*
 * LinearLayoutManager that always lays out right to left, whatever the layout direction of the
 * device or view.
 */
package selvelix.com.driverasanbar.ui.utilities;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;

public class RtlLinearLayoutManager extends LinearLayoutManager {

    public RtlLinearLayoutManager(Context context) {
        super(context);
    }

    public RtlLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public RtlLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * A constant true makes horizontal lists start at the right edge. The reverseLayout argument
     * still applies on top of this.
     */
    @Override
    public boolean isLayoutRTL() {
        return true;
    }
}
