/*
 * Shows the financial layout and calls ButterKnife.bind, with no logic of its own; bind follows
 * setContentView because ButterKnife searches the inflated layout.
 */
package selvelix.com.driverasanbar.ui.activity;

import android.os.Bundle;

import selvelix.com.driverasanbar.R;

import butterknife.ButterKnife;

public class FinancialActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_financial);
        ButterKnife.bind(this);
    }

    @Override
    public BaseActivity getCurrentActivity() {
        return this;
    }

}
