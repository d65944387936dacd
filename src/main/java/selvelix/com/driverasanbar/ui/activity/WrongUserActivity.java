/*
 * Shows the wrong-user screen. createIntent builds an explicit intent for it, and onCreate
 * inflates the layout before ButterKnife binds, because binding needs the views to exist.
 */
package selvelix.com.driverasanbar.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import selvelix.com.driverasanbar.R;

import butterknife.ButterKnife;

public class WrongUserActivity extends BaseActivity {
    public static Intent createIntent(Context context) {
        return new Intent(context, WrongUserActivity.class);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wrong_user);
        ButterKnife.bind(this);
    }

    @Override
    public BaseActivity getCurrentActivity() {
        return this;
    }
}
