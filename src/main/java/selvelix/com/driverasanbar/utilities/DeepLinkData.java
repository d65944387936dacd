package selvelix.com.driverasanbar.utilities;

import selvelix.com.driverasanbar.network.model.app.NewFeature;
import selvelix.com.driverasanbar.ui.enums.DeepLinkPath;

/**
 * What MainActivity is opened with: the deep link's path, the source and destination city ids
 * the link names (0 when it names none) and the result of the version check.
 */
public class DeepLinkData {
    public final DeepLinkPath deepLinkPath;
    public final int sourceCityId;
    public final int destinationCityId;
    public final NewFeature checkVersionItem;

    public DeepLinkData(DeepLinkPath deepLinkPath, int sourceCityId, int destinationCityId, NewFeature checkVersionItem) {
        this.deepLinkPath = deepLinkPath;
        this.sourceCityId = sourceCityId;
        this.destinationCityId = destinationCityId;
        this.checkVersionItem = checkVersionItem;
    }

    public DeepLinkPath getDeepLinkPath() {
        return deepLinkPath;
    }

    public int getSourceCityId() {
        return sourceCityId;
    }

    public int getDestinationCityId() {
        return destinationCityId;
    }

    public NewFeature getCheckVersionItem() {
        return checkVersionItem;
    }
}
