/*
 * Extends the library's shimmer list so that every constructor also reads the demo child count
 * from the view's attributes. Hiding the placeholder adapter only happens while that placeholder
 * is the adapter installed, so calling hideShimmerAdapter after a real adapter has been set leaves
 * the real one in place.
 */
package selvelix.com.driverasanbar.ui.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.cooltechworks.views.shimmer.R;
import com.cooltechworks.views.shimmer.ShimmerAdapter;

public class ShimmerRecyclerView extends com.cooltechworks.views.shimmer.ShimmerRecyclerView {

    public ShimmerRecyclerView(Context context) {
        super(context);
        initAttributes(context, null);
    }

    @Override
    public void hideShimmerAdapter() {
        @SuppressWarnings("unchecked")
        Class adapterType = getAdapter().getClass();

        // Compares the exact runtime class, so a subclass of ShimmerAdapter does not count as the
        // placeholder.
        if (adapterType == ShimmerAdapter.class)
            super.hideShimmerAdapter();
    }

    public ShimmerRecyclerView(Context context, @Nullable AttributeSet attributeSet) {
        super(context, attributeSet);
        initAttributes(context, attributeSet);
    }

    public ShimmerRecyclerView(Context context, @Nullable AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        initAttributes(context, attributeSet);
    }

    /**
     * Initialize with the default attributes.
     */
    private void initAttributes(Context context, AttributeSet attributeSet) {
        // With zero default style attribute and resource, only the XML attributes and the theme
        // supply values; the context-only constructor passes a null set.
        TypedArray attributeArray = context.obtainStyledAttributes(attributeSet, R.styleable.ShimmerRecyclerView, 0, 0);
        try {
            // the demo child count, 3 by default
            setDemoChildCount(attributeArray.getInteger(R.styleable.ShimmerRecyclerView_shimmer_demo_child_count, 3));
        } finally {
            attributeArray.recycle();
        }
    }
}
