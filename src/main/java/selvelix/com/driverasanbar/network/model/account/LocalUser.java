/*
 * Holds the signed-in driver's profile in public fields with getters. Every getter but one returns
 * its field unchanged and may give null.
 */
package selvelix.com.driverasanbar.network.model.account;

import selvelix.com.driverasanbar.ui.enums.LicenceTypeEnum;

/**
 * The signed-in driver's profile.
 */
public class LocalUser {
    /**
     * Starts as the empty string; together with the guard in getAvatarImage, image code never
     * receives null.
     */
    public String avatarImage = "";
    public String fullName;
    public String mobile;
    public String nationalCode;
    public String intelligenceCardNumber;
    public String truckCardNumber;
    public LicenceTypeEnum drivingLicenceType;
    public String activationStatus;
    public String membershipDate;
    /**
     * Defaults to false when never set.
     */
    public boolean statusNotification;

    public String getAvatarImage() {
        // Maps a null, for example one assigned after construction, back to "" so callers need no
        // null check.
        return avatarImage == null ? "" : avatarImage;
    }

    public String getFullName() {
        return fullName;
    }

    public String getMobile() {
        return mobile;
    }

    public String getNationalCode() {
        return nationalCode;
    }

    public String getIntelligenceCardNumber() {
        return intelligenceCardNumber;
    }

    public String getTruckCardNumber() {
        return truckCardNumber;
    }

    public LicenceTypeEnum getDrivingLicenceType() {
        return drivingLicenceType;
    }

    public String getActivationStatus() {
        return activationStatus;
    }

    public String getMembershipDate() {
        return membershipDate;
    }

    public boolean isStatusNotification() {
        return statusNotification;
    }
}
