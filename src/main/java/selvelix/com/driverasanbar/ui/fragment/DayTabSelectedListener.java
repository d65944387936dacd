package selvelix.com.driverasanbar.ui.fragment;

import com.google.android.material.tabs.TabLayout;

import selvelix.com.driverasanbar.ui.enums.DaySearchType;

/**
 * The today / tomorrow tabs of the load list: a newly selected day reloads the list for it.
 */
public class DayTabSelectedListener implements TabLayout.OnTabSelectedListener {
    public final DashboardFragment fragment;

    public DayTabSelectedListener(DashboardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        fragment.filter.setLoadingTime(tab == fragment.todayTab ? DaySearchType.today : DaySearchType.tomorrow);
        fragment.reloadList();
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        // The newly selected tab does the work.
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
        // The list already shows this day.
    }
}
