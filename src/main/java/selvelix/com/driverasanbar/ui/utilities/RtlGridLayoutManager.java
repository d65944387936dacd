/*
 * GridLayoutManager that always lays out right to left, whatever the layout direction of the
 * device or view.
 */
package selvelix.com.driverasanbar.ui.utilities;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.GridLayoutManager;

public class RtlGridLayoutManager extends GridLayoutManager {
    public RtlGridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public RtlGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    public RtlGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }

    /**
     * A constant true makes the manager place items from the right edge. For example, with 3 spans
     * the first item of a row goes in the rightmost cell.
     */
    @Override
    public boolean isLayoutRTL() {
        return true;
    }
}
