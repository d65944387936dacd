package selvelix.com.driverasanbar.network.model.load;

import java.util.ArrayList;
import java.util.List;

import selvelix.com.driverasanbar.ui.model.load.LoadListItem;

/**
 * The marketplace list page: the total count, whether this is the last page, and the rows.
 */
public class LoadListResponse {
    public int count;
    public boolean lastPage;
    public List<LoadListItem> items = new ArrayList<>();

    public int getCount() {
        return count;
    }

    public boolean isLastPage() {
        return lastPage;
    }

    public List<LoadListItem> getLoadAdapterItems() {
        return items == null ? new ArrayList<>() : items;
    }
}
