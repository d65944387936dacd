/*
 * Request body with setters only and no getters, so code reads the values straight from the public
 * mobile and reagentCode fields.
 */
package selvelix.com.driverasanbar.network.model.account;

/**
 * Body of the register call.
 */
public class RegisterRequest {
    public String mobile;
    public String reagentCode;

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setReagentCode(String reagentCode) {
        this.reagentCode = reagentCode;
    }
}
