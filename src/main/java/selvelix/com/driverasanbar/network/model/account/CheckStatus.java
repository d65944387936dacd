/*
 * Carries the driver's status as six boolean flags, a profile status, a shared load id and a flow
 * message, in public fields with plain getters. Nothing here computes or checks a value. A flag
 * that is never set keeps Java's default of false. Because the class is Serializable, every field
 * type it holds must be serializable as well.
 */
package selvelix.com.driverasanbar.network.model.account;

import java.io.Serializable;

import selvelix.com.driverasanbar.network.model.app.FlowMessage;
import selvelix.com.driverasanbar.ui.enums.ProfileStatus;

/**
 * The driver's status as the server reports it; also posted on EventBus after each fetch.
 */
public class CheckStatus implements Serializable {
    public boolean loadStatus;
    public boolean reservingLoad;
    public boolean needToken;
    public boolean callShowUser;
    public boolean expiredProfile;
    public boolean selectedTruck;
    public ProfileStatus profileStatus;
    public String sharedLoadId;
    /**
     * FlowMessage implements Serializable, which serializing this class requires; a
     * non-serializable field added here would make writing it throw NotSerializableException.
     */
    public FlowMessage flowMessage;

    public boolean isLoadStatus() {
        return loadStatus;
    }

    public boolean isReservingLoad() {
        return reservingLoad;
    }

    public boolean isNeedToken() {
        return needToken;
    }

    public boolean isCallShowUser() {
        return callShowUser;
    }

    public boolean isExpiredProfile() {
        return expiredProfile;
    }

    public boolean isSelectedTruck() {
        return selectedTruck;
    }

    public ProfileStatus getProfileStatus() {
        return profileStatus;
    }

    public String getSharedLoadId() {
        return sharedLoadId;
    }

    public FlowMessage getFlowMessage() {
        return flowMessage;
    }
}
