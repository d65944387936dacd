package selvelix.com.driverasanbar.network.model.suggestion;

import java.util.ArrayList;
import java.util.List;

import selvelix.com.driverasanbar.ui.model.load.MyLoadItem;

/**
 * A page of the driver's requests to carry a load: the total count, whether this is the last
 * page, and the rows.
 */
public class SuggestionResponse {
    public int count;
    public boolean lastPage;
    public List<MyLoadItem> myLoadItems = new ArrayList<>();

    public int getCount() {
        return count;
    }

    public boolean isLastPage() {
        return lastPage;
    }

    public List<MyLoadItem> getMyLoadItems() {
        return myLoadItems == null ? new ArrayList<>() : myLoadItems;
    }
}
