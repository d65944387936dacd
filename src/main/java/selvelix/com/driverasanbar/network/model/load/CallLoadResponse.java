package selvelix.com.driverasanbar.network.model.load;

import java.util.ArrayList;
import java.util.List;

import selvelix.com.driverasanbar.ui.model.load.CallLoadItem;

/**
 * A page of the loads the driver called: the total count, whether this is the last page, and the rows.
 */
public class CallLoadResponse {
    public int count;
    public boolean lastPage;
    public List<CallLoadItem> items = new ArrayList<>();

    public int getCount() {
        return count;
    }

    public boolean isLastPage() {
        return lastPage;
    }

    public List<CallLoadItem> getLoadAdapterItems() {
        return items == null ? new ArrayList<>() : items;
    }
}
