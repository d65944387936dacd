/*
 * Holds the version-check answer: texts, a change list, four UpdateLink buttons and the flags
 * force, hasUpdate and hasNewFeature. It is built empty through the public no-arg constructor and
 * then filled field by field. Each getter returns its field unchanged. As a Serializable type it
 * can be serialized only while its UpdateLink values and the runtime class of changeList are
 * serializable too.
 */
package selvelix.com.driverasanbar.network.model.app;

import java.io.Serializable;
import java.util.List;

/**
 * Answer of the version check: the update offer (texts, change list, its four buttons, whether it
 * is forced) and the new-feature notice.
 */
public class NewFeature implements Serializable {
    public String image;
    public String mainTitle;
    public String secondTitle;
    public String updateBarTitle;
    public String updateBarDescription;
    /**
     * The getter has no null guard, unlike the list getters in other models here, so callers must
     * handle a missing change list.
     */
    public List<String> changeList;
    /**
     * Each of the four links is a separate field; a slot that was never filled stays null rather
     * than holding an empty link.
     */
    public UpdateLink cancelLink;
    public UpdateLink directLink;
    public UpdateLink storeLink;
    public UpdateLink storeLink2;
    /**
     * The three flags default to false. Code that reads force without checking hasUpdate gets the
     * raw value whatever the offer.
     */
    public boolean force;
    public boolean hasUpdate;
    public boolean hasNewFeature;
    public String titleNewFeature;
    public String descriptionNewFeature;

    public NewFeature() {
    }

    public String getImage() {
        return image;
    }

    public String getMainTitle() {
        return mainTitle;
    }

    public String getSecondTitle() {
        return secondTitle;
    }

    public String getUpdateBarTitle() {
        return updateBarTitle;
    }

    public String getUpdateBarDescription() {
        return updateBarDescription;
    }

    public List<String> getChangeList() {
        return changeList;
    }

    public UpdateLink getCancelLink() {
        return cancelLink;
    }

    public UpdateLink getDirectLink() {
        return directLink;
    }

    public UpdateLink getStoreLink() {
        return storeLink;
    }

    public UpdateLink getStoreLink2() {
        return storeLink2;
    }

    public boolean isForce() {
        return force;
    }

    public boolean isHasUpdate() {
        return hasUpdate;
    }

    public boolean isHasNewFeature() {
        return hasNewFeature;
    }

    public String getTitleNewFeature() {
        return titleNewFeature;
    }

    public String getDescriptionNewFeature() {
        return descriptionNewFeature;
    }
}
