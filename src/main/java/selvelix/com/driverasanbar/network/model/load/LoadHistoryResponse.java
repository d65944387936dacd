package selvelix.com.driverasanbar.network.model.load;

import java.util.ArrayList;
import java.util.List;

import selvelix.com.driverasanbar.ui.model.load.LoadHistoryItem;

/**
 * A page of the driver's finished loads: the total count, whether this is the last page, and the rows.
 */
public class LoadHistoryResponse {
    public int count;
    public boolean lastPage;
    public List<LoadHistoryItem> items = new ArrayList<>();

    public int getCount() {
        return count;
    }

    public boolean isLastPage() {
        return lastPage;
    }

    public List<LoadHistoryItem> getLoadAdapterItems() {
        return items == null ? new ArrayList<>() : items;
    }
}
