/*
 * Hosts a single notifications tab. After binding views, it gives MainTabLayout the frame that
 * holds fragments and the support fragment manager. It then adds a NotificationFragment as the
 * first, selected tab, titled from the Notification string resource.
 */
package selvelix.com.driverasanbar.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import selvelix.com.driverasanbar.R;
import selvelix.com.driverasanbar.ui.custom.mainTab.MainTabLayout;
import selvelix.com.driverasanbar.ui.fragment.NotificationFragment;

import butterknife.BindView;
import butterknife.ButterKnife;

public class NotificationActivity extends BaseActivity {

    @BindView(R.id.tablayout)
    public MainTabLayout tabLayout;


    public static Intent createIntent(Context context) {
        return new Intent(context, NotificationActivity.class);
    }

    @Override
    public BaseActivity getCurrentActivity() {
        return this;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);
        ButterKnife.bind(this);
        // The container id, fragment manager and selection listener are set up before addTab,
        // which receives the fragment to show at index 0 with selected set to true.
        tabLayout.setContainerViewId(R.id.notificationFrameLayout);
        tabLayout.setFragmentManager(getSupportFragmentManager());
        tabLayout.addOnTabSelectedListener();
        tabLayout.addTab(tabLayout.newTab(), 0, true, new NotificationFragment(), getString(R.string.Notification));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
