/*
 * Shows a four-tab screen (load history, carried loads, suggestions, called loads) inside a
 * MainTabLayout whose fragments live in the child fragment manager. Arguments carry SELECTED_TAB
 * and IS_FINISH_LOAD. onCreate reads the tab index, and onViewCreated builds all four tabs with
 * only that one selected. Tab changes, and the tab current at destruction, are reported by name to
 * MainActivity.addBackListTab. A later setArguments call switches tabs in place once the view is
 * bound.
 */
package selvelix.com.driverasanbar.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import selvelix.com.driverasanbar.R;
import selvelix.com.driverasanbar.ui.activity.MainActivity;
import selvelix.com.driverasanbar.ui.custom.mainTab.MainTabLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.tabs.TabLayout;

import selvelix.com.driverasanbar.utilities.Analytics;

import selvelix.com.driverasanbar.ui.enums.MainTab;

public class MyLoadsFragment extends BaseFragment {
    /**
     * Stays 3, selecting the CallLoadFragment tab, when there are no arguments or SELECTED_TAB is
     * absent.
     */
    public int selectedTab = 3;
    @BindView(R.id.tabLayout)
    public MainTabLayout tabLayout;

    /**
     * Builds the fragment with arguments from getWithTabIndexBundle, so the MainTab is turned into
     * an index before onCreate reads it.
     */
    public static MyLoadsFragment create(MainTab tab, boolean isFinishLoad) {
        MyLoadsFragment myLoadsFragment = new MyLoadsFragment();
        myLoadsFragment.setArguments(getWithTabIndexBundle(tab, isFinishLoad));
        return myLoadsFragment;
    }

    /**
     * LoadHistory, CarriedLoad and Suggestions map to tabs 0, 1 and 2. Any other tab keeps 3. For
     * example, CarriedLoad stores SELECTED_TAB 1.
     */
    public static Bundle getWithTabIndexBundle(MainTab tab, boolean isFinishLoad) {
        Bundle args = new Bundle();
        int selectedTab = 3;
        // Maps the tab to the index of the tab in this fragment
        switch (tab) {
            case LoadHistory:
                selectedTab = 0;
                break;
            case CarriedLoad:
                selectedTab = 1;
                break;
            case Suggestions:
                selectedTab = 2;
                break;
        }
        // IS_FINISH_LOAD is read only when the CarriedLoadFragment arguments are built, in
        // onViewCreated and setArguments.
        args.putBoolean("IS_FINISH_LOAD", isFinishLoad);
        args.putInt("SELECTED_TAB", selectedTab);
        return args;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Without arguments the field keeps its initial 3.
        if (getArguments() != null) {
            selectedTab = getArguments().getInt("SELECTED_TAB", 3);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_loads_my, container, false);
    }

    @Override
    public void onDestroy() {
        // Reports the class name of the fragment the tab layout is currently showing, the same
        // report a tab selection makes. It relies on tabLayout still being bound and holding a
        // current fragment.
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).addBackListTab(tabLayout.getCurrentFragment().getClass().getName());
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);

        appAnalytics.sendEvent(getContext(), Analytics.AnalyticsCategory.LoadMe, Analytics.AnalyticsAction.LoadMe, "", 0.0f);
        // The container id and child fragment manager are handed over before any addTab call
        // passes the tab layout a fragment.
        tabLayout.setContainerViewId(R.id.loadFrameLayout);
        tabLayout.setFragmentManager(getChildFragmentManager());
        tabLayout.addOnTabSelectedListener();
        // At most one of the four calls passes true, the one whose index equals selectedTab. For a
        // value outside 0–3, which the int overload of getWithTabIndexBundle allows, none is
        // selected.
        tabLayout.addTab(tabLayout.newTab(), 0, selectedTab == 0, new HistoryFragment(), getString(R.string.load_history));
        // IS_FINISH_LOAD defaults to false when the arguments or the key are missing.
        tabLayout.addTab(tabLayout.newTab(), 1, selectedTab == 1, CarriedLoadFragment.create((getArguments() != null) && getArguments().getBoolean("IS_FINISH_LOAD", false)), getString(R.string.shipping_reserve));
        tabLayout.addTab(tabLayout.newTab(), 2, selectedTab == 2, new MySuggestionFragment(), getString(R.string.waiting_for_confirm));
        tabLayout.addTab(tabLayout.newTab(), 3, selectedTab == 3, new CallLoadFragment(), getString(R.string.called));

        // Every newly selected tab sends its name to MainActivity; hosts that are not MainActivity
        // get nothing.
        tabLayout.setOnTabSelectedWithFragmentListener(new MainTabLayout.TabChangeListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab, BaseFragment fragment, String name) {
                if (getActivity() instanceof MainActivity) {
                    ((MainActivity) getActivity()).addBackListTab(name);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).showCarriedLoad();
        }

    }

    @Override
    public BaseFragment reInit() {
        return new MyLoadsFragment();
    }

    /**
     * Before the view is bound, tabLayout is null and the bundle is only stored for onCreate.
     * Afterwards the tab switches at once. getArguments() already returns args here, so
     * SELECTED_TAB 1 with IS_FINISH_LOAD true becomes selected(1, createArguments(true)).
     */
    @Override
    public void setArguments(@Nullable Bundle args) {
        super.setArguments(args);
        if (args != null && tabLayout != null) {
            if (args.getInt("SELECTED_TAB", 3) == 1) {
                tabLayout.selected(args.getInt("SELECTED_TAB", 3), CarriedLoadFragment.createArguments((getArguments() != null) && getArguments().getBoolean("IS_FINISH_LOAD", false)));
            } else
                tabLayout.selected(args.getInt("SELECTED_TAB", 3));
        }
    }

    /**
     * The index is stored as given, not mapped from a MainTab, and IS_FINISH_LOAD is left out, so
     * tab 1 gets false.
     */
    public static Bundle getWithTabIndexBundle(int tabNumber) {
        Bundle bundle = new Bundle();
        bundle.putInt("SELECTED_TAB", tabNumber);
        return bundle;
    }
}
