package selvelix.com.driverasanbar.utilities;

/**
 * The driver's onboarding and profile state (AppState.driverStatus): whether a profile exists,
 * whether it is confirmed, pending review or expired, and whether a truck still has to be
 * selected.
 */
public class DriverStatus {
    public boolean existProfile;
    public boolean confirmProfile;
    public boolean pendingProfile;
    public boolean expiredProfile;
    public boolean selectedTruck;

    public boolean isExistProfile() {
        return existProfile;
    }

    public void setExistProfile(boolean existProfile) {
        this.existProfile = existProfile;
    }

    public boolean isConfirmProfile() {
        return confirmProfile;
    }

    public void setConfirmProfile(boolean confirmProfile) {
        this.confirmProfile = confirmProfile;
    }

    public boolean isPendingProfile() {
        return pendingProfile;
    }

    public void setPendingProfile(boolean pendingProfile) {
        this.pendingProfile = pendingProfile;
    }

    public boolean isExpiredProfile() {
        return expiredProfile;
    }

    public void setExpiredProfile(boolean expiredProfile) {
        this.expiredProfile = expiredProfile;
    }

    /**
     * True while the driver still has to select a truck.
     */
    public boolean isSelectedTruck() {
        return selectedTruck;
    }

    public void setSelectedTruck(boolean selectedTruck) {
        this.selectedTruck = selectedTruck;
    }
}
