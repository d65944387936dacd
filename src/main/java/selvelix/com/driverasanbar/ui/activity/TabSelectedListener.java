package selvelix.com.driverasanbar.ui.activity;

import com.google.android.material.tabs.TabLayout;

import selvelix.com.driverasanbar.ui.custom.mainTab.MainTabLayout;
import selvelix.com.driverasanbar.ui.fragment.BaseFragment;

/**
 * Follows the main screen's tab changes: the tab left behind goes on the back list, and the
 * stickies are shown again for the new tab (the carried-load sticky hides on My loads).
 */
public class TabSelectedListener implements MainTabLayout.TabChangeListener {

    public final MainActivity activity;

    public TabSelectedListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab, BaseFragment selectedFragment, String previousFragment) {
        if (previousFragment != null) {
            activity.addBackListTab(previousFragment);
        }
        activity.updateStickyViews();
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }
}
