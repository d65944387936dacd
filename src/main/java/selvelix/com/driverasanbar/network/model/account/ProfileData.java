package selvelix.com.driverasanbar.network.model.account;

/**
 * The "data" of a 422 profile answer (duplicate national code or truck not yet chosen).
 */
public class ProfileData {
    public boolean duplicateNationalCode;
    public String nationalCode;
    public boolean selectTruck;
    public String userAccept;
    public String userRemove;

    public boolean isDuplicateNationalCode() {
        return duplicateNationalCode;
    }

    public String getNationalCode() {
        return nationalCode;
    }

    public boolean isSelectTruck() {
        return selectTruck;
    }

    public String getUserAccept() {
        return userAccept;
    }

    public String getUserRemove() {
        return userRemove;
    }
}
