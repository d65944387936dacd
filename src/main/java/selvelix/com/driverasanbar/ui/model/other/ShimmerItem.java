package selvelix.com.driverasanbar.ui.model.other;

import android.content.Context;
import android.view.View;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;

import com.mikepenz.fastadapter.FastAdapter;
import com.mikepenz.fastadapter.items.AbstractItem;

import java.util.List;

import io.supercharge.shimmerlayout.ShimmerLayout;

/**
 * Placeholder row shown at the end of a list while a page loads. Its view type is its layout id,
 * so it never shares a type (or a view holder) with the real rows, whose type is 0.
 */
public class ShimmerItem extends AbstractItem<ShimmerItem, ShimmerItem.ViewHolder> {
    public final Context context;
    @LayoutRes
    public final int layoutRes;

    public ShimmerItem(Context context, @LayoutRes int layoutRes) {
        this.context = context;
        this.layoutRes = layoutRes;
    }

    @Override
    public int getType() {
        return layoutRes;
    }

    @Override
    public int getLayoutRes() {
        return layoutRes;
    }

    @NonNull
    @Override
    public ViewHolder getViewHolder(@NonNull View v) {
        return new ViewHolder(v);
    }

    /**
     * Runs the shimmer while the row is bound when the layout's root is a ShimmerLayout.
     */
    public static class ViewHolder extends FastAdapter.ViewHolder<ShimmerItem> {
        public ViewHolder(View view) {
            super(view);
        }

        @Override
        public void bindView(@NonNull ShimmerItem item, @NonNull List<Object> payloads) {
            if (itemView instanceof ShimmerLayout) {
                ((ShimmerLayout) itemView).startShimmerAnimation();
            }
        }

        @Override
        public void unbindView(@NonNull ShimmerItem item) {
            if (itemView instanceof ShimmerLayout) {
                ((ShimmerLayout) itemView).stopShimmerAnimation();
            }
        }
    }
}
