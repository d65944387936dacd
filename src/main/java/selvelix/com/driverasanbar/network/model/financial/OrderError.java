package selvelix.com.driverasanbar.network.model.financial;

import java.io.Serializable;

/**
 * A load action refused for lack of balance: the amount still payable and the load it is for.
 */
public class OrderError implements Serializable {
    public long amountBalancePayable;
    public int loadId;

    public long getAmountBalancePayable() {
        return amountBalancePayable;
    }

    public int getLoadId() {
        return loadId;
    }
}
