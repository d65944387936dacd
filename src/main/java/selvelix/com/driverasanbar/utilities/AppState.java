package selvelix.com.driverasanbar.utilities;

import java.util.ArrayList;
import java.util.List;

import selvelix.com.driverasanbar.network.model.location.Province;
import selvelix.com.driverasanbar.network.model.ticket.TicketCategory;
import selvelix.com.driverasanbar.network.model.ticket.TicketPriority;
import selvelix.com.driverasanbar.ui.model.account.TruckTypeItem;

/**
 * State shared by the screens for the life of the process: the driver's status and the lists
 * fetched once and reused (provinces, truck types, ticket options). The lists start empty, which
 * callers read as "not fetched yet".
 */
public final class AppState {
    public static DriverStatus driverStatus = new DriverStatus();
    public static List<Province> provinceItems = new ArrayList<>();
    public static List<TruckTypeItem> truckTypeList = new ArrayList<>();
    public static List<TicketCategory> ticketCategories = new ArrayList<>();
    public static List<TicketPriority> ticketPriorities = new ArrayList<>();

    private AppState() {
    }
}
