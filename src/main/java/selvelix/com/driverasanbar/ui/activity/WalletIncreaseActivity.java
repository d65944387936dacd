/*
 * Shows the payable balance of an OrderError passed in the launch intent. increaseWallet shows
 * loading and sends walletIncrease through financialHelper, and WalletIncreaseObserver handles the
 * result.
 */
package selvelix.com.driverasanbar.ui.activity;

import selvelix.com.driverasanbar.network.model.financial.OrderError;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import selvelix.com.driverasanbar.R;

import butterknife.BindView;
import butterknife.ButterKnife;

import selvelix.com.driverasanbar.ui.activity.WalletIncreaseObserver;

public class WalletIncreaseActivity extends BaseActivity {
    /**
     * Intent extra key used both to write and to read the OrderError.
     */
    public static final String ORDERERROR = "ORDERERROR";
    @BindView(R.id.cash)
    public TextView cash;
    public OrderError orderError;

    public static Intent createIntent(Context context, OrderError orderServiceData) {
        // The OrderError travels as a Serializable extra, the type that getSerializableExtra reads
        // back in onCreate.
        return new Intent(context, WalletIncreaseActivity.class).putExtra(ORDERERROR, orderServiceData);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet_increase);
        ButterKnife.bind(this);
        if (getIntent() != null)
            orderError = (OrderError) getIntent().getSerializableExtra(ORDERERROR);
        // The payable amount is turned into plain text with String.valueOf and no number
        // formatting.
        cash.setText(String.valueOf(orderError.getAmountBalancePayable()));
    }


    @Override
    public BaseActivity getCurrentActivity() {
        return this;
    }

    /**
     * Amount and load id are also handed to the observer along with the activity.
     */
    public static void increaseWallet(WalletIncreaseActivity activity, long amount, int loadId) {
        // Loading is shown before the request is subscribed.
        activity.showLoading();
        activity.financialHelper.walletIncrease(amount, loadId).subscribe(new WalletIncreaseObserver(activity, amount, loadId));
    }

}
