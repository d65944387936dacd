/*
 * Support screen with two tabs in a MainTabLayout: TicketFragment under the "messages" title and
 * SupportFragment under "send message", both placed in the supportFrameLayout container.
 */
package selvelix.com.driverasanbar.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import selvelix.com.driverasanbar.R;
import selvelix.com.driverasanbar.ui.custom.mainTab.MainTabLayout;
import selvelix.com.driverasanbar.ui.fragment.SupportFragment;
import selvelix.com.driverasanbar.ui.fragment.TicketFragment;

import butterknife.BindView;
import butterknife.ButterKnife;

public class SupportActivity extends BaseActivity {


    @BindView(R.id.tablayout)
    public MainTabLayout tabLayout;

    public static Intent createIntent(Context caller) {
        return new Intent(caller, SupportActivity.class);
    }

    @Override
    public BaseActivity getCurrentActivity() {
        return this;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_support);
        ButterKnife.bind(this);

        // The container id, the fragment manager and the listener are all set before any addTab
        // call, so every tab is added to a layout that is already configured.
        tabLayout.setContainerViewId(R.id.supportFrameLayout);
        tabLayout.setFragmentManager(getSupportFragmentManager());
        tabLayout.addOnTabSelectedListener();

        // Positions 0 and 1 set the tab order, and only the second call passes true.
        tabLayout.addTab(tabLayout.newTab(),0,false,new TicketFragment(),getString(R.string.messages));
        tabLayout.addTab(tabLayout.newTab(),1,true,new SupportFragment(),getString(R.string.send_message));
    }



    @Override
    public void onDestroy() {
        // Only calls super; this screen does no extra teardown.
        super.onDestroy();
    }
}
