/*
 * Adapter filter for the request list that holds no state, so one shared INSTANCE is reused;
 * MySuggestionFragment.matchesFilter decides whether each item stays.
 */
package selvelix.com.driverasanbar.ui.fragment;

import com.mikepenz.fastadapter.IItemAdapter;

import selvelix.com.driverasanbar.ui.model.load.MyLoadItem;

/**
 * The request list's filter, decided by MySuggestionFragment.matchesFilter.
 */
public class SuggestionFilterPredicate implements IItemAdapter.Predicate<MyLoadItem> {
    public static final SuggestionFilterPredicate INSTANCE = new SuggestionFilterPredicate();

    @Override
    public boolean filter(MyLoadItem item, CharSequence constraint) {
        return MySuggestionFragment.matchesFilter(item, constraint);
    }
}
