// Stand-in for ShimmerRecyclerView (com.cooltechworks.views.shimmer.ShimmerRecyclerView, served
// only by JitPack). A working replacement: showShimmerAdapter swaps in demoChildCount shimmering
// placeholder rows (and a vertical layout manager) and hideShimmerAdapter puts the list's own
// adapter and layout manager back.
package com.cooltechworks.views.shimmer;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class ShimmerRecyclerView extends RecyclerView {
    private final ShimmerAdapter shimmerAdapter = new ShimmerAdapter();
    private LinearLayoutManager shimmerLayoutManager;
    private Adapter actualAdapter;
    private LayoutManager actualLayoutManager;
    private int demoChildCount = 10;

    public ShimmerRecyclerView(Context context) {
        super(context);
    }

    public ShimmerRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ShimmerRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setDemoChildCount(int count) {
        demoChildCount = count;
    }

    public void showShimmerAdapter() {
        if (shimmerLayoutManager == null) {
            shimmerLayoutManager = new LinearLayoutManager(getContext());
        }
        shimmerAdapter.setMinItemCount(demoChildCount);
        setLayoutManager(shimmerLayoutManager);
        setAdapter(shimmerAdapter);
    }

    public void hideShimmerAdapter() {
        setLayoutManager(actualLayoutManager);
        setAdapter(actualAdapter);
    }

    @Override
    public void setLayoutManager(LayoutManager manager) {
        if (manager != shimmerLayoutManager || manager == null) {
            actualLayoutManager = manager;
        }
        super.setLayoutManager(manager);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        if (adapter != shimmerAdapter) {
            actualAdapter = adapter;
        }
        super.setAdapter(adapter);
    }
}
