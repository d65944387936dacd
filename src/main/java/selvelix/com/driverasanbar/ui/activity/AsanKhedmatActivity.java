/*
 * Shows a two-column grid of six service tiles. When a tile is clicked, it starts the matching
 * network request through asanKhedmatHelper and records an analytics event. Tile ids 1 to 6 are
 * the keys openService switches on, and each request is handed to a subscriber built with this
 * activity and the id. The static helpers take the activity explicitly, so code holding only an
 * activity reference can repeat a request, show the confirmation dialog or route an error code
 * back through this screen. The activity is registered on the default EventBus only between
 * onStart and onStop.
 */
package selvelix.com.driverasanbar.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import selvelix.com.SelvelixApplication;
import selvelix.com.driverasanbar.R;
import selvelix.com.driverasanbar.ui.dialog.AsanNumberDialog;
import selvelix.com.driverasanbar.ui.dialog.CustomDialog;
import selvelix.com.driverasanbar.ui.model.asankhedmat.AsanItem;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mikepenz.fastadapter.listeners.ItemFilterListener;

import com.mikepenz.materialdrawer.DrawerBuilder;

import java.util.ArrayList;
import java.util.List;

import selvelix.com.driverasanbar.utilities.Analytics;

import selvelix.com.driverasanbar.ui.activity.FuelDataSubscriber;
import selvelix.com.driverasanbar.ui.activity.HooshmandDialogListener;
import selvelix.com.driverasanbar.ui.activity.KartHooshmandSubscriber;
import selvelix.com.driverasanbar.ui.activity.KartSalamatSubscriber;
import selvelix.com.driverasanbar.ui.activity.TechnicalCardSubscriber;
import selvelix.com.driverasanbar.ui.activity.TravelDataSubscriber;
import selvelix.com.driverasanbar.ui.activity.TruckCardNumberSubscriber;

import selvelix.com.driverasanbar.network.ErrorDialogHelper;

public class AsanKhedmatActivity extends BaseActivity implements ItemFilterListener<AsanItem> {

    @BindView(R.id.recyclerview)
    public RecyclerView recyclerView;

    @Override
    public BaseActivity getCurrentActivity() {
        return this;
    }

    @Override
    public void onReset() {

    }

    @Override
    public void itemsFiltered(@Nullable CharSequence constraint, @Nullable List<AsanItem> list) {

    }

    /**
     * Returns the same instance typed as AppCompatActivity. Nothing is checked or converted.
     */
    public static AppCompatActivity checkActivity(AsanKhedmatActivity val) {
        return val;
    }

    @Override
    public void onBackPressed() {
        // Back is handled by backPress with the intent that started this screen; the default back
        // handling is not called.
        backPress(getIntent());
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, which looks up recyclerView and the back
        // icon in it and throws if either is missing.
        setContentView(R.layout.fragment_asan_khedmat);
        ButterKnife.bind(this);

        appAnalytics.sendEvent(SelvelixApplication.getContext(),
                Analytics.AnalyticsCategory.AsanKhedmat,
                Analytics.AnalyticsAction.AsanKhedmat,
                "",
                0);
        // With two columns, the six tiles lay out as three rows of two.
        GridLayoutManager layoutManager = new GridLayoutManager(SelvelixApplication.getContext(), 2);
        recyclerView.setLayoutManager(layoutManager);


        // Builds a navigation drawer attached to this activity. The builder itself is not kept.
        new DrawerBuilder().withActivity(this).build();

        // Setup the Adapter
        com.mikepenz.fastadapter.commons.adapters.FastItemAdapter<AsanItem> asanItemAdapter = new com.mikepenz.fastadapter.commons.adapters.FastItemAdapter<>();
        asanItemAdapter.withSelectable(true);
        List<AsanItem> asanItems = new ArrayList<>();
        // The first argument is the tile id that is later passed to openService, so it must match
        // a case there. The other arguments are resources plus a flag that only tile 5 sets to
        // true.
        asanItems.add(new AsanItem(1, R.drawable.bg_fuel, R.string.ic_gas_station, R.string.asan_fuel, false));
        asanItems.add(new AsanItem(2, R.drawable.bg_travel, R.string.ic_asan_travel, R.string.asan_travel, false));
        asanItems.add(new AsanItem(3, R.drawable.bg_asan_intelegence, R.string.ic_asan_intelegence, R.string.asan_intelligence, false));
        asanItems.add(new AsanItem(4, R.drawable.bg_asan_technical, R.string.ic_asan_technical, R.string.asan_technical, false));
        asanItems.add(new AsanItem(5, R.drawable.bg_asan_notification, R.string.ic_alarm, R.string.asan_notification, true));
        asanItems.add(new AsanItem(6, R.drawable.bg_health, R.string.ic_asan_health, R.string.asan_health, false));
        // Inserting at getAdapterItemCount, which is 0 for the new adapter, appends the list after
        // any existing items.
        asanItemAdapter.add(asanItemAdapter.getAdapterItemCount(), asanItems);

        //set our adapters to RecyclerView
        asanItemAdapter.withOnClickListener((v, adapter, item, position) -> {
            openService(item.getId());
            return false;
        });
        recyclerView.setAdapter(asanItemAdapter);


    }

    @Override
    public void onStart() {
        super.onStart();
        // clearCaches empties the static EventBus caches of subscriber methods and event types
        // before registering.
        org.greenrobot.eventbus.EventBus.clearCaches();
        // The isRegistered checks keep register and unregister from running twice, since EventBus
        // rejects a second registration of the same subscriber.
        if (!org.greenrobot.eventbus.EventBus.getDefault().isRegistered(this)) {
            org.greenrobot.eventbus.EventBus.getDefault().register(this);
        }
    }


    @Override
    public void onStop() {
        super.onStop();
        if (org.greenrobot.eventbus.EventBus.getDefault().isRegistered(this)) {
            org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
        }

    }


    /**
     * Each request case shows the loading indicator first, then subscribes a new subscriber built
     * from this activity and idasan. It then records the service's analytics action, so a tap logs
     * the event even if the request later fails. Ids outside 1 to 6 do nothing.
     */
    public final void openService(int idasan) {
        switch (idasan) {
            case 1: {
                showLoading();
                asanKhedmatHelper.getFuelData().subscribe(new FuelDataSubscriber(this, idasan));
                appAnalytics.sendEvent(SelvelixApplication.getContext(),
                        Analytics.AnalyticsCategory.AsanKhedmat,
                        Analytics.AnalyticsAction.AsanKhedmatFuel,
                        "",
                        0);
            }
            break;

            case 2: {
                showLoading();
                asanKhedmatHelper.getTravelData().subscribe(new TravelDataSubscriber(this, idasan));
                appAnalytics.sendEvent(SelvelixApplication.getContext(),
                        Analytics.AnalyticsCategory.AsanKhedmat,
                        Analytics.AnalyticsAction.AsanKhedmatTravel,
                        "",
                        0);
            }
            break;

            case 3: {
                showLoading();
                asanKhedmatHelper.getKartHooshmand().subscribe(new KartHooshmandSubscriber(this, idasan));
                appAnalytics.sendEvent(SelvelixApplication.getContext(),
                        Analytics.AnalyticsCategory.AsanKhedmat,
                        Analytics.AnalyticsAction.AsanKhedmatIntelligence,
                        "",
                        0);
            }
            break;

            case 4: {
                showLoading();
                asanKhedmatHelper.getTechnicalCard().subscribe(new TechnicalCardSubscriber(this, idasan));
                appAnalytics.sendEvent(SelvelixApplication.getContext(),
                        Analytics.AnalyticsCategory.AsanKhedmat,
                        Analytics.AnalyticsAction.AsanKhedmatTechnical,
                        "",
                        0);
            }
            break;

            // Tile 5 only records its analytics action: it shows no loading indicator and makes no
            // request.
            case 5: {
                appAnalytics.sendEvent(SelvelixApplication.getContext(),
                        Analytics.AnalyticsCategory.AsanKhedmat,
                        Analytics.AnalyticsAction.AsanKhedmatNotification,
                        "",
                        0);
            }
            break;

            case 6: {
                showLoading();
                asanKhedmatHelper.getKartSalamat().subscribe(new KartSalamatSubscriber(this, idasan));
                appAnalytics.sendEvent(SelvelixApplication.getContext(),
                        Analytics.AnalyticsCategory.AsanKhedmat,
                        Analytics.AnalyticsAction.AsanKhedmatHealth,
                        "",
                        0);
            }
            break;
            default:
                break;
        }
    }


    /**
     * Callers start this activity with the returned explicit intent. No extras are set.
     */
    public static Intent createIntent(Context context) {
        return new Intent(context, AsanKhedmatActivity.class);
    }


    /**
     * Builds a dialog that shows only the accept button: the deny text is empty and the deny and
     * cancel controls are hidden. The dialog is not cancelable, so the user must press accept.
     * HooshmandDialogListener receives the activity, idasan and the dialog itself.
     */
    public static void showHooshmandCodeDialog(AsanKhedmatActivity activity, int idasan) {
        CustomDialog customDialog = new CustomDialog();
        customDialog.setTxtTitleText(activity.getString(R.string.error));
        customDialog.setTxtDescText("کد هوشمند ناوگان شما با موفقیت ثبت شد.");
        customDialog.setBtnAcceptText(activity.getString(R.string.accept));
        customDialog.setBtnDenyText("");
        customDialog.setVisibleCancelBtn(View.GONE);
        customDialog.setVisibleDeny(View.GONE);
        customDialog.setCancelable(false);
        customDialog.setCustomDialogInterface(new HooshmandDialogListener(activity, idasan, customDialog));
        customDialog.show(activity.getSupportFragmentManager());
    }


    /**
     * The load helpers repeat only the request part of openService for one service. They show
     * loading and subscribe, but record no analytics event.
     */
    public static void loadKartHooshmand(AsanKhedmatActivity activity, int idasan) {
        activity.showLoading();
        activity.asanKhedmatHelper.getKartHooshmand().subscribe(new KartHooshmandSubscriber(activity, idasan));
    }

    /**
     * Unlike the load helpers, this goes through openService and so also records the analytics
     * event.
     */
    public static void selectItem(AsanKhedmatActivity activity, int idasan) {
        activity.openService(idasan);
    }


    public static void loadKartSalamat(AsanKhedmatActivity activity, int idasan) {
        activity.showLoading();
        activity.asanKhedmatHelper.getKartSalamat().subscribe(new KartSalamatSubscriber(activity, idasan));
    }

    public static void loadFuelData(AsanKhedmatActivity activity, int idasan) {
        activity.showLoading();
        activity.asanKhedmatHelper.getFuelData().subscribe(new FuelDataSubscriber(activity, idasan));
    }

    public static void loadTechnicalCard(AsanKhedmatActivity activity, int idasan) {
        activity.showLoading();
        activity.asanKhedmatHelper.getTechnicalCard().subscribe(new TechnicalCardSubscriber(activity, idasan));
    }

    public static void loadTravelData(AsanKhedmatActivity activity, int idasan) {
        activity.showLoading();
        activity.asanKhedmatHelper.getTravelData().subscribe(new TravelDataSubscriber(activity, idasan));
    }


    /**
     * Routes a failed response by its code. Code 553 opens AsanNumberDialog, and every other code
     * goes to ErrorDialogHelper.errorHandling along with the message.
     */
    public static void handleCardResponse(AsanKhedmatActivity activity, int idasan, int code, String message) {
        switch (code) {
            // The truck card number is missing: ask the user for it
            case 553:
                AsanNumberDialog numberDialog = new AsanNumberDialog();
                // When the user submits a number, loading is shown, the completion is logged under
                // the Profile category and the number is sent. TruckCardNumberSubscriber receives
                // idasan and the dialog along with the activity.
                numberDialog.setAsanNumberDialogListener(number -> {
                    activity.showLoading();
                    activity.appAnalytics.sendEvent(SelvelixApplication.getContext(),
                            Analytics.AnalyticsCategory.Profile,
                            Analytics.AnalyticsAction.CompleteTruckCardNumber,
                            "",
                            0);
                    activity.asanKhedmatHelper.setTruckCardNumber(number).subscribe(new TruckCardNumberSubscriber(activity, idasan, numberDialog));
                });
                numberDialog.show(activity.getSupportFragmentManager());
                break;
            default:
                ErrorDialogHelper.errorHandling(activity, code, message);
                break;
        }

    }
}
