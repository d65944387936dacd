/*
 * Holds one return-load listing for a FastAdapter list and draws it into a row_return_load_list
 * row. FastAdapter inflates getLayoutRes, builds the holder through getViewHolder, and calls
 * bindView with this item whenever the row shows it. ButterKnife fills the holder's view fields in
 * its constructor. specialLoad drives both the truck icon background and the special badge, so
 * those two always change together.
 */
package selvelix.com.driverasanbar.ui.model.load;

import android.view.View;
import android.widget.TextView;

import selvelix.com.driverasanbar.R;
import selvelix.com.driverasanbar.ui.utilities.IconTextView;

import com.mikepenz.fastadapter.items.AbstractItem;

import butterknife.BindView;
import butterknife.ButterKnife;

import selvelix.com.driverasanbar.utilities.AppUtils;

import java.io.Serializable;
import java.util.List;

import com.mikepenz.fastadapter.FastAdapter;

/**
 * As well as being a FastAdapter item, the class is marked Serializable so an instance can pass
 * through Java serialization as a whole object.
 */
public class ReturnLoadListItem extends AbstractItem<ReturnLoadListItem, FastAdapter.ViewHolder> implements Serializable {
    public String sourceProvince = "";
    public String sourceCity = "";
    public String destinationProvince = "";
    public String destinationCity = "";
    public String loadDate = "";
    public String cash = "";
    /**
     * Starts as null, unlike the text fields above that start empty. It feeds the load number
     * shown in the row.
     */
    public String number;
    /**
     * When true, selects the golden icon background and shows the special badge.
     */
    public boolean specialLoad = false;
    public String id;

    public String getCash() {
        return cash;
    }

    public String getDestinationCity() {
        return destinationCity;
    }

    public String getDestinationProvince() {
        return destinationProvince;
    }

    public String getId() {
        return id;
    }

    public String getLoadDate() {
        return loadDate;
    }

    public String getNumber() {
        return number;
    }

    public String getSourceCity() {
        return sourceCity;
    }

    public String getSourceProvince() {
        return sourceProvince;
    }

    public boolean isSpecialLoad() {
        return specialLoad;
    }

    public void setCash(String cash) {
        this.cash = cash;
    }

    public void setDestinationCity(String destinationCity) {
        this.destinationCity = destinationCity;
    }

    public void setDestinationProvince(String destinationProvince) {
        this.destinationProvince = destinationProvince;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLoadDate(String loadDate) {
        this.loadDate = loadDate;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setSourceCity(String sourceCity) {
        this.sourceCity = sourceCity;
    }

    public void setSourceProvince(String sourceProvince) {
        this.sourceProvince = sourceProvince;
    }

    public void setSpecialLoad(boolean specialLoad) {
        this.specialLoad = specialLoad;
    }

    @Override
    public FastAdapter.ViewHolder getViewHolder(View v) {
        return new ReturnLoadListItem.ViewHolder(v);
    }

    @Override
    public int getType() {
        // Each instance returns 0, which FastAdapter uses as the RecyclerView view type.
        return 0;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.row_return_load_list;
    }

    public static class ViewHolder extends FastAdapter.ViewHolder<ReturnLoadListItem> {

        @BindView(R.id.loadingTime)
        public TextView loadingTime;
        @BindView(R.id.sourceProvince)
        public TextView sourceProvince;
        @BindView(R.id.destinationProvince)
        public TextView destinationProvince;
        @BindView(R.id.cash)
        public TextView cash;
        @BindView(R.id.loadNumber)
        public TextView loadNumber;
        @BindView(R.id.row_message_image)
        public IconTextView imageView;
        @BindView(R.id.loadSpecialBadge)
        public TextView loadSpecialBadge;

        public ViewHolder(View view) {
            super(view);
            // Fills the @BindView fields through ButterKnife and throws if a required id is
            // missing. bindView relies on these fields being set.
            ButterKnife.bind(this, view);
        }

        @Override
        public void bindView(ReturnLoadListItem item, List<Object> payloads) {

            // number goes through AppUtils.showLoadNumber before it is displayed.
            loadNumber.setText(AppUtils.showLoadNumber(item.number));
            loadingTime.setText(item.loadDate);
            // The views named for provinces are filled from the city fields. The item's province
            // fields are not read.
            sourceProvince.setText(item.sourceCity);
            destinationProvince.setText(item.destinationCity);
            cash.setText(item.cash);

            // This line and the next set a value for both cases, so a recycled holder never keeps
            // an earlier item's special look. For example, specialLoad true gives
            // bg_circle_truck_golden and a visible badge. False gives bg_circle_truck and GONE,
            // which also removes the badge from the layout space.
            imageView.setBackgroundResource(item.specialLoad ? R.drawable.bg_circle_truck_golden : R.drawable.bg_circle_truck);

            loadSpecialBadge.setVisibility(item.specialLoad ? View.VISIBLE:View.GONE);
        }

        /**
         * Nothing needs releasing, because bindView resets every view it touches.
         */
        @Override
        public void unbindView(ReturnLoadListItem item) {

        }

    }
}
