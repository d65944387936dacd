// Part of the ShimmerRecyclerView stand-in (com.cooltechworks.views.shimmer, served only by
// JitPack): the library's R.styleable. As in any library R class, the values are the app's merged
// resource ids; the attributes are declared in the app's res/values.
package com.cooltechworks.views.shimmer;

public final class R {
    private R() {
    }

    public static final class styleable {
        private styleable() {
        }

        public static final int[] ShimmerRecyclerView = selvelix.com.driverasanbar.R.styleable.ShimmerRecyclerView;
        public static final int ShimmerRecyclerView_shimmer_demo_child_count =
                selvelix.com.driverasanbar.R.styleable.ShimmerRecyclerView_shimmer_demo_child_count;
    }
}
