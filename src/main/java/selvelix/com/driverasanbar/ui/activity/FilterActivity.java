/*
 * Lets the user edit a FilterState (source and destination places, loading day, nearby and special
 * flags) and hands it to MainActivity. onCreate takes the state from the intent or keeps a fresh
 * default. Changes go through the setters on filter followed by updateFilterViews, which derives
 * the colours, check icons, address texts and delete buttons from the state alone. filterClick
 * reports the chosen options to analytics, opens MainActivity on the loads tab with the filter and
 * finishes this screen.
 */
package selvelix.com.driverasanbar.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import selvelix.com.driverasanbar.R;
import selvelix.com.driverasanbar.ui.enums.DaySearchType;
import selvelix.com.driverasanbar.ui.utilities.IconTextView;

import selvelix.com.driverasanbar.network.model.location.City;
import selvelix.com.driverasanbar.ui.model.load.FilterState;
import selvelix.com.driverasanbar.network.model.location.Province;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import selvelix.com.driverasanbar.utilities.Analytics;

import selvelix.com.driverasanbar.ui.enums.MainTab;

public class FilterActivity extends BaseActivity {

    public static final String DESTINATION_CITY = "DESTINATION_CITY";
    public static final String SOURCE_CITY = "SOURCE_CITY";

    @BindView(R.id.filterTodayDay)
    public TextView filterTodayDay;
    @BindView(R.id.filterTomorrowDay)
    public TextView filterTomorrowDay;
    @BindView(R.id.filterNearby)
    public LinearLayout filterNearby;
    @BindView(R.id.filterSource)
    public LinearLayout filterSource;
    @BindView(R.id.deleteDestinationFilter)
    public TextView deleteDestinationFilter;
    @BindView(R.id.tvDestnationAddress)
    public TextView tvDestinationAddress;
    @BindView(R.id.tvSourceAddress)
    public TextView tvSourceAddress;
    @BindView(R.id.deleteSourceFilter)
    public TextView deleteSourceFilter;
    @BindView(R.id.titleSource)
    public TextView titleSource;
    @BindView(R.id.iconSource)
    public IconTextView iconSource;
    @BindView(R.id.titleNearby)
    public TextView titleNearby;
    @BindView(R.id.iconNearby)
    public IconTextView iconNearby;
    @BindView(R.id.iconSpecial)
    public IconTextView iconSpecial;

    /**
     * Default used when no filter arrives in the intent; an extra replaces it whole rather than
     * merging into it.
     */
    public FilterState filter = new FilterState();

    /**
     * "FILTER_LOAD" must match the key onCreate reads.
     */
    public static Intent createIntent(Context context, FilterState filter) {
        return new Intent(context, FilterActivity.class)
                .putExtra("FILTER_LOAD", filter);
    }


    /**
     * updateFilterViews then overwrites this text with the filter's destination title, so the text
     * left on screen comes from the filter.
     */
    public void setDestinationLocation(Province province, City city, String cityAddress) {
        tvDestinationAddress.setText(cityAddress);
        filter.setDestinationCity(city);
        filter.setDestinationProvince(province);
        updateFilterViews();
    }

    /**
     * As with the destination, the final text is the filter's source title set by
     * updateFilterViews.
     */
    public void setSourceLocation(Province province, City city, String cityAddress) {
        tvSourceAddress.setText(cityAddress);
        filter.setSourceCity(city);
        filter.setSourceProvince(province);
        updateFilterViews();
    }

    @OnClick(R.id.setFilter)
    public void filterClick() {
        // Each set province sends two events, so a filter with both source and destination sends
        // four before the flag and day events.
        if(filter.getSourceProvince() != null) {
            appAnalytics.sendEvent(getCurrentActivity(), Analytics.AnalyticsCategory.LOAD_LIST, Analytics.AnalyticsAction.LoadFilterWithOrigin, "", 0f);
            appAnalytics.sendEvent(getCurrentActivity(), Analytics.AnalyticsCategory.LOAD_LIST, Analytics.AnalyticsAction.SourceFilters, "", 0f);
        }
        if(filter.getDestinationProvince() != null) {
            appAnalytics.sendEvent(getCurrentActivity(), Analytics.AnalyticsCategory.LOAD_LIST, Analytics.AnalyticsAction.LoadFilterWithDestination, "", 0f);
            appAnalytics.sendEvent(getCurrentActivity(), Analytics.AnalyticsCategory.LOAD_LIST, Analytics.AnalyticsAction.DestinationFilters, "", 0f);
        }

        if(filter.isNearby())
            appAnalytics.sendEvent(getCurrentActivity(), Analytics.AnalyticsCategory.LOAD_LIST, Analytics.AnalyticsAction.NearbyFilters, "", 0f);
        if(filter.isSpecial())
            appAnalytics.sendEvent(getCurrentActivity(), Analytics.AnalyticsCategory.LOAD_LIST, Analytics.AnalyticsAction.SpecialFilters, "", 0f);
        // Any loading time other than tomorrow, including null, is reported as a today filter.
        appAnalytics.sendEvent(getCurrentActivity(), Analytics.AnalyticsCategory.LOAD_LIST,
                (filter.getLoadingTime() == DaySearchType.tomorrow)?Analytics.AnalyticsAction.TomorrowFilters:Analytics.AnalyticsAction.TodayFilters, "", 0f);

        // finish runs right after the start, so pressing back on MainActivity does not return
        // here.
        startActivity(MainActivity.createIntent(this, filter, MainTab.Loads));
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter);
        ButterKnife.bind(this);
        // Without this extra the default filter stays in place.
        if (getIntent() != null && getIntent().getSerializableExtra("FILTER_LOAD") != null) {
            filter = (FilterState) getIntent().getSerializableExtra("FILTER_LOAD");
        }
        // Runs even without an extra so the views show the default state.
        updateFilterViews();
    }


    /**
     * Touches every bound view, so it must run after ButterKnife.bind. It reads only filter, so
     * repeated calls with the same state give the same screen.
     */
    public final void updateFilterViews() {
        // Each day tab checks only its own value, so when no loading time is set neither tab is
        // highlighted.
        filterTomorrowDay.setBackground(filter.getLoadingTime() == DaySearchType.tomorrow ? getResources().getDrawable(R.drawable.bg_blue_day_left) : getResources().getDrawable(R.drawable.bg_white_day_left));
        filterTomorrowDay.setTextColor(filter.getLoadingTime() == DaySearchType.tomorrow ? getResources().getColor(R.color.white) : getResources().getColor(R.color.pale_gray));

        filterTodayDay.setBackground(filter.getLoadingTime() == DaySearchType.today ? getResources().getDrawable(R.drawable.bg_blue_day_right) : getResources().getDrawable(R.drawable.bg_white_day_right));
        filterTodayDay.setTextColor(filter.getLoadingTime() == DaySearchType.today ? getResources().getColor(R.color.white) : getResources().getColor(R.color.pale_gray));

        // A chosen source province grays the nearby option (gray background, white title, pale
        // icon) whatever isNearby is, while the check icon below still shows the flag.
        filterNearby.setBackground(filter.getSourceProvince() != null ? getResources().getDrawable(R.drawable.bg_gray) : getResources().getDrawable(R.drawable.bg_white));
        titleNearby.setTextColor(filter.getSourceProvince() != null ? getResources().getColor(R.color.white) : getResources().getColor(R.color.pale_gray));
        iconNearby.setTextColor(filter.getSourceProvince() != null ? getResources().getColor(R.color.pale_gray) : (filter.isNearby() ? getResources().getColor(R.color.colorPrimary) : getResources().getColor(R.color.pale_gray)));
        iconNearby.setText(filter.isNearby() ? R.string.ic_check_square_enable : R.string.ic_check_square_disable);

        iconSpecial.setTextColor(filter.isSpecial() ? getResources().getColor(R.color.colorPrimary) : getResources().getColor(R.color.pale_gray));
        iconSpecial.setText(filter.isSpecial() ? R.string.ic_check_square_enable : R.string.ic_check_square_disable);

        tvDestinationAddress.setText(filter.getDestinationTitle());
        deleteDestinationFilter.setVisibility(filter.getDestinationProvince() != null ? View.VISIBLE : View.GONE);

        tvSourceAddress.setText(filter.getSourceTitle());
        // Nearby being on grays the source box in turn: with nearby true and no source province,
        // the source box is gray with a white icon and title, the nearby icon is checked in the
        // primary colour, and the source delete button is hidden.
        filterSource.setBackground(filter.isNearby() ? getResources().getDrawable(R.drawable.bg_gray) : getResources().getDrawable(R.drawable.bg_white));
        iconSource.setTextColor(filter.isNearby() ? getResources().getColor(R.color.white) : getResources().getColor(R.color.colorPrimary));
        titleSource.setTextColor(filter.isNearby() ? getResources().getColor(R.color.white) : getResources().getColor(R.color.pale_gray));
        // Each delete button shows only while its matching province is set.
        deleteSourceFilter.setVisibility(filter.getSourceProvince() != null ? View.VISIBLE : View.GONE);
    }

    @Override
    public BaseActivity getCurrentActivity() {
        return this;
    }
}
