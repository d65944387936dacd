package selvelix.com.driverasanbar.network.model.app;

/**
 * Answer of the Play-services update check: whether to offer it, its texts, the APK link
 * (linkFinish) with its checksum, and the links to report a start, a cancel or an error.
 */
public class GooglePlayServiceUpdateItem {
    public boolean force;
    public String fileChecksum;
    public String linkStart;
    public String title;
    public String description;
    public String linkFinish;
    public String linkCancel;
    public String linkLog;

    public boolean isForce() {
        return force;
    }

    public String getFileChecksum() {
        return fileChecksum;
    }

    public String getLinkStart() {
        return linkStart;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getLinkFinish() {
        return linkFinish;
    }

    public String getLinkCancel() {
        return linkCancel;
    }

    public String getLinkLog() {
        return linkLog;
    }
}
