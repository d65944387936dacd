/*
 * Couples a tab strip to a list of fragments so that selecting a tab swaps the matching fragment
 * into a container view. addTab tags each tab with its fragment's class name. onTabSelected looks
 * that name up, commits a replace, recycles other fragments the manager still holds and then tells
 * an optional TabChangeListener. The fragment manager and container id must be set, and
 * addOnTabSelectedListener called, before selections move fragments; without a manager a selection
 * only updates the fields and fires the listener. Arguments given with a selection wait in
 * pendingArguments until a fragment receives them.
 */
package selvelix.com.driverasanbar.ui.custom.mainTab;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import selvelix.com.driverasanbar.R;
import selvelix.com.driverasanbar.ui.utilities.IconTextView;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import selvelix.com.driverasanbar.ui.fragment.BaseFragment;

public class MainTabLayout extends TabLayout implements TabLayout.OnTabSelectedListener, TabSelectionCallback {

    public String previousFragment;
    /**
     * Kept in the order fragments were added, not in tab position. Lookup is by class name, so
     * with two fragments of one class the first in the list wins.
     */
    public List<BaseFragment> fragments = new ArrayList<>();
    public int containerViewId;
    public FragmentManager fragmentManager;
    public BaseFragment currentFragment;
    public TabChangeListener tabChangeListener;
    /**
     * Consumed by the next onTabSelected that runs a transaction, or by the tab already selected,
     * and then cleared.
     */
    public Bundle pendingArguments; // Bundle arguments to be set before selection

    public MainTabLayout(Context context) {
        super(context);
    }

    public MainTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MainTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void selectionTab(int selectPosition) {
        selected(selectPosition);
    }

    public void selectionTab(int selectPosition, Bundle arguments) {
        selected(selectPosition, arguments);
    }

    public void selected(int selectPosition, Bundle arguments) {
        this.pendingArguments = arguments; // Save the pending arguments
        selected(selectPosition); // Proceed with selection
    }

    /**
     * An out-of-range or already-selected tab fires no selection event, so the arguments go
     * straight to the current fragment and are cleared there, not left for the next tab.
     */
    public void selected(int selectPosition) {
        // getTabAt returns null for a position outside the tabs. Selecting an unselected tab makes
        // TabLayout dispatch onTabSelected, which consumes pendingArguments once this layout is
        // registered as a listener.
        if (getTabAt(selectPosition) != null && !getTabAt(selectPosition).isSelected()) {
            getTabAt(selectPosition).select();
        } else if (pendingArguments != null && currentFragment != null) {
            // Otherwise set the pending arguments directly on the current fragment
            currentFragment.setArguments(pendingArguments);
            pendingArguments = null;
        }
    }

    public void addOnTabSelectedListener() {
        super.addOnTabSelectedListener(this); // Register this layout as its own listener
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
        if (tabChangeListener != null) tabChangeListener.onTabReselected(tab);
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        BaseFragment selectedFragment = null;

        // Find the selected fragment based on the tag
        for (BaseFragment fragment : fragments) {
            // addTab sets each tag to the fragment's class name, so this matches the tab back to
            // its fragment.
            if (fragment.getClass().getName().equals(tab.getTag())) {
                selectedFragment = fragment;
                break;
            }
        }

        // Update the current fragment
        previousFragment = currentFragment != null ? currentFragment.getClass().getName() : null;
        // A tab with no matching fragment falls back to the first one added; with no fragments at
        // all this is null and no transaction runs.
        currentFragment = selectedFragment != null ? selectedFragment : (fragments.size() > 0 ? fragments.get(0) : null);

        if (fragmentManager != null && currentFragment != null) {
            // Apply pending arguments if they exist
            if (pendingArguments != null) {
                currentFragment.setArguments(pendingArguments);
            }

            currentFragment.setOnTabMainChange(this);

            // Begin fragment transaction
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
            // commit only queues the replace; it and the removals below run together at
            // executePendingTransactions.
            transaction.replace(containerViewId, currentFragment, currentFragment.getClass().getName());
            transaction.commit();

            // Handle fragment cleanup and re-instantiation
            for (int i = 0; i < fragments.size(); i++) {
                if (currentFragment != fragments.get(i)) {
                    // Because the replace has not run yet, the fragment that was showing is still
                    // found under its tag. Any such entry is swapped in the list for the result of
                    // its reInit, and a remove is committed for that entry. Example: A is shown
                    // and tab B is picked, so A is handled, while C, which was never shown, is
                    // skipped.
                    if (fragmentManager.findFragmentByTag(fragments.get(i).getClass().getName()) != null) {
                        fragments.set(i, fragments.get(i).reInit());

                        FragmentTransaction oldFragmentTransaction = fragmentManager.beginTransaction();
                        oldFragmentTransaction.remove(fragments.get(i)).commit();
                    }
                }
            }

            fragmentManager.executePendingTransactions();
            // Cleared only when a transaction ran, so arguments given while no fragment manager is
            // set wait for a later selection.
            pendingArguments = null;
        }

        // Trigger the listener if it exists
        if (tabChangeListener != null)
            tabChangeListener.onTabSelected(tab, currentFragment, previousFragment);
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        if (tabChangeListener != null) tabChangeListener.onTabUnselected(tab);
    }

    public void addTab(@NonNull TabLayout.Tab tab, int position, boolean setSelected, BaseFragment fragment) {
        fragments.add(fragment);
        tab.setTag(fragment.getClass().getName());

        if (setSelected) {
            // Set before the superclass adds the tab, since adding it as selected can already fire
            // onTabSelected.
            currentFragment = fragment;
        }

        super.addTab(tab, position, setSelected);
    }

    public void addTab(@NonNull TabLayout.Tab tab, int position, boolean setSelected, BaseFragment fragment, String title) {
        TextView tvTab = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.tab_layout, null);

        tvTab.setText(title);
        tab.setCustomView(tvTab);

        addTab(tab, position, setSelected, fragment);
    }

    public void addTab(@NonNull TabLayout.Tab tab, int position, boolean setSelected, BaseFragment fragment, String title, String icon) {
        LinearLayout mainTabLayout = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.tab_layout_main, null);
        TextView tvTitle = mainTabLayout.findViewById(R.id.title);
        // The cast requires the icon view in tab_layout_main to be an IconTextView; otherwise this
        // throws ClassCastException.
        TextView tvIcon = (IconTextView) mainTabLayout.findViewById(R.id.icon);

        tvTitle.setText(title);
        tvIcon.setText(icon);

        tab.setCustomView(mainTabLayout);

        addTab(tab, position, setSelected, fragment);
    }

    public void setContainerViewId(int containerViewId) {
        this.containerViewId = containerViewId;
    }

    public void setFragmentManager(@NonNull FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    public BaseFragment getCurrentFragment() {
        return currentFragment;
    }


    public String getPreviousFragment() {
        return previousFragment;
    }

    public void setOnTabSelectedWithFragmentListener(TabChangeListener tabChangeListener) {
        this.tabChangeListener = tabChangeListener;
    }

    /**
     * onTabSelected receives the fragment now current, which may be null, and the class name of
     * the one before it, which is null when no fragment was current.
     */
    public interface TabChangeListener {
        void onTabSelected(TabLayout.Tab tab, BaseFragment selectedFragment, String previousFragment);

        void onTabReselected(TabLayout.Tab tab);

        void onTabUnselected(TabLayout.Tab tab);

    }
}
