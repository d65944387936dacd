/*
 * Carries the national-code answer in the same fields as ProfileData, plus a message. Unlike
 * ProfileData, every field also has a setter, so code can build or change an instance itself. The
 * class is Serializable, and all its fields are Strings or booleans, so it serializes with nothing
 * more needed.
 */
package selvelix.com.driverasanbar.network.model.account;

import java.io.Serializable;

/**
 * Answer of the national-code update; when duplicateNationalCode is set it names the account to
 * keep (userAccept) and the one to remove (userRemove).
 */
public class DuplicateCodeData implements Serializable {
    public boolean duplicateNationalCode;
    public String nationalCode;
    public boolean selectTruck;
    /**
     * Read userAccept and userRemove only when duplicateNationalCode is true; otherwise they keep
     * whatever was set, null by default.
     */
    public String userAccept;
    public String userRemove;
    /**
     * The message is a plain String with no null guard, so a caller that shows it must handle
     * null.
     */
    public String message;

    public boolean isDuplicateNationalCode() {
        return duplicateNationalCode;
    }

    public void setDuplicateNationalCode(boolean duplicateNationalCode) {
        this.duplicateNationalCode = duplicateNationalCode;
    }

    public String getNationalCode() {
        return nationalCode;
    }

    public void setNationalCode(String nationalCode) {
        this.nationalCode = nationalCode;
    }

    public boolean isSelectTruck() {
        return selectTruck;
    }

    public void setSelectTruck(boolean selectTruck) {
        this.selectTruck = selectTruck;
    }

    public String getUserAccept() {
        return userAccept;
    }

    public void setUserAccept(String userAccept) {
        this.userAccept = userAccept;
    }

    public String getUserRemove() {
        return userRemove;
    }

    public void setUserRemove(String userRemove) {
        this.userRemove = userRemove;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
