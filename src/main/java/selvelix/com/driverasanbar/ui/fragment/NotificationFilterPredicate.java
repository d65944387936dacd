/*
 * Adapter filter for the notification list that holds no state, so one shared INSTANCE serves all
 * uses; an item is kept when NotificationFragment.matchesFilter accepts it for the constraint.
 */
package selvelix.com.driverasanbar.ui.fragment;

import com.mikepenz.fastadapter.IItemAdapter;

import selvelix.com.driverasanbar.ui.model.other.NotificationsItem;

/**
 * The notification list's filter, decided by NotificationFragment.matchesFilter.
 */
public class NotificationFilterPredicate implements IItemAdapter.Predicate<NotificationsItem> {
    public static final NotificationFilterPredicate INSTANCE = new NotificationFilterPredicate();

    @Override
    public boolean filter(NotificationsItem item, CharSequence constraint) {
        return NotificationFragment.matchesFilter(item, constraint);
    }
}
