/*
 * Holds one rejected load for a FastAdapter list and draws it into a row_my_rejected row.
 * FastAdapter inflates the layout named by getLayoutRes and wraps it through getViewHolder. It
 * then calls the holder's bindView with this item each time the row shows it, and ButterKnife
 * fills the holder's view fields in its constructor. The public fields and their getters and
 * setters share the same state, so either can fill an item before it is added.
 */
package selvelix.com.driverasanbar.ui.model.load;

import android.view.View;
import android.widget.TextView;

import selvelix.com.driverasanbar.R;
import selvelix.com.driverasanbar.ui.enums.RejectorType;

import com.mikepenz.fastadapter.items.AbstractItem;

import butterknife.BindView;
import butterknife.ButterKnife;

import selvelix.com.driverasanbar.utilities.AppUtils;

import java.util.List;

import com.mikepenz.fastadapter.FastAdapter;

public class MyRejectItem extends AbstractItem<MyRejectItem, FastAdapter.ViewHolder> {
    public String sourceProvince = "";
    public String sourceCity = "";
    public String destinationProvince = "";
    public String destinationCity = "";
    public String loadDate = "";
    public String cash = "";
    /**
     * Starts as null, unlike the text fields above that start empty. The row's load number is
     * built from it.
     */
    public String loadId;
    public int id;
    /**
     * Defaults to owner, so an item shows the owner badge unless this is changed. Setting it to
     * null hides the badge.
     */
    public RejectorType rejectorType = RejectorType.owner;

    public String getCash() {
        return cash;
    }

    public String getDestinationCity() {
        return destinationCity;
    }

    public String getDestinationProvince() {
        return destinationProvince;
    }

    public int getId() {
        return id;
    }

    public String getLoadDate() {
        return loadDate;
    }

    public String getLoadId() {
        return loadId;
    }

    public String getSourceCity() {
        return sourceCity;
    }

    public String getSourceProvince() {
        return sourceProvince;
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

    public void setId(int id) {
        this.id = id;
    }

    public void setLoadDate(String loadDate) {
        this.loadDate = loadDate;
    }

    public void setLoadId(String loadId) {
        this.loadId = loadId;
    }

    public void setSourceCity(String sourceCity) {
        this.sourceCity = sourceCity;
    }

    public void setSourceProvince(String sourceProvince) {
        this.sourceProvince = sourceProvince;
    }

    @Override
    public FastAdapter.ViewHolder getViewHolder(View v) {
        return new ViewHolder(v);
    }

    /**
     * Every instance returns 0, and FastAdapter uses this value as the RecyclerView view type.
     */
    @Override
    public int getType() {
        return 0;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.row_my_rejected;
    }

    public static class ViewHolder extends FastAdapter.ViewHolder<MyRejectItem> {

        @BindView(R.id.loadBadge)
        public TextView loadBadge;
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


        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        @Override
        public void bindView(MyRejectItem item, List<Object> payloads) {
            // loadId is passed through AppUtils.showLoadNumber rather than shown as it is.
            loadNumber.setText(AppUtils.showLoadNumber(item.loadId));
            loadingTime.setText(item.loadDate);
            // The views named for provinces receive the city strings. The item's sourceProvince
            // and destinationProvince fields are not read here.
            sourceProvince.setText(item.sourceCity);
            destinationProvince.setText(item.destinationCity);
            cash.setText(item.cash);

            // Holders are recycled, so both branches set the badge visibility explicitly rather
            // than relying on its previous state.
            if (item.rejectorType != null) {
                // A rejectorType without a matching case leaves the badge visible, with whatever
                // text it kept from an earlier bind.
                loadBadge.setVisibility(View.VISIBLE);
                // each rejector type has its own badge text
                switch (item.rejectorType) {
                    case owner:
                        loadBadge.setText(R.string.reject_suggestion_owner);
                        break;
                    case driver:
                        loadBadge.setText(R.string.reject_suggestion_me);
                        break;
                }
            } else {
                loadBadge.setVisibility(View.GONE);
            }
        }

        /**
         * Nothing is released on recycle. The next bindView resets the texts and the badge
         * visibility.
         */
        @Override
        public void unbindView(MyRejectItem item) {

        }


    }
}
