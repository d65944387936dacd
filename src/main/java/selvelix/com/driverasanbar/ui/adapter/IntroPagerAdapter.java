/*
 * Pager adapter that builds a new TutorialFragment for each position from the items list; the
 * list's size sets the page count.
 */
package selvelix.com.driverasanbar.ui.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

import selvelix.com.driverasanbar.ui.fragment.TutorialFragment;
import selvelix.com.driverasanbar.ui.model.app.TutorialItem;

/**
 * The tutorial pager: one TutorialFragment per slide.
 */
public class IntroPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * Changing or replacing this list needs notifyDataSetChanged on the adapter so the pager sees
     * the new count.
     */
    public ArrayList<TutorialItem> items;

    public IntroPagerAdapter(FragmentManager fragmentManager, ArrayList<TutorialItem> items) {
        // Only the visible page's fragment reaches the resumed state; off-screen pages are held at
        // started.
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.items = items;
    }

    @Override
    public Fragment getItem(int position) {
        return new TutorialFragment(items.get(position));
    }

    @Override
    public int getCount() {
        return items.size();
    }
}
