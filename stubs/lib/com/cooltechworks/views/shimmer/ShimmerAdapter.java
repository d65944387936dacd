// Part of the ShimmerRecyclerView stand-in (com.cooltechworks.views.shimmer, served only by
// JitPack): the placeholder adapter, demoChildCount grey rows that shimmer while a list loads.
package com.cooltechworks.views.shimmer;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import io.supercharge.shimmerlayout.ShimmerLayout;

public class ShimmerAdapter extends RecyclerView.Adapter<ShimmerAdapter.ShimmerViewHolder> {
    private int itemCount;

    public void setMinItemCount(int itemCount) {
        this.itemCount = itemCount;
        notifyDataSetChanged();
    }

    @Override
    public ShimmerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ShimmerLayout layout = new ShimmerLayout(parent.getContext());
        int padding = (int) (8 * parent.getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        layout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        View block = new View(parent.getContext());
        block.setBackgroundColor(Color.LTGRAY);
        layout.addView(block, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 9 * padding));
        return new ShimmerViewHolder(layout);
    }

    @Override
    public void onBindViewHolder(ShimmerViewHolder holder, int position) {
        ((ShimmerLayout) holder.itemView).startShimmerAnimation();
    }

    @Override
    public void onViewRecycled(ShimmerViewHolder holder) {
        ((ShimmerLayout) holder.itemView).stopShimmerAnimation();
    }

    @Override
    public int getItemCount() {
        return itemCount;
    }

    public static class ShimmerViewHolder extends RecyclerView.ViewHolder {
        ShimmerViewHolder(View itemView) {
            super(itemView);
        }
    }
}
