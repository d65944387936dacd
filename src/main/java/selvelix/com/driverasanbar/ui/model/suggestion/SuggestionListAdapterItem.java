/*
 * Describes one suggested load as a FastAdapter list row. Plain string and int fields hold the
 * load's data, and the item names the row_new_carry layout and creates its ViewHolder, which
 * copies six of the fields into that layout's text views. FastAdapter inflates the layout, passes
 * the view to getViewHolder, then calls bindView for each row shown. The holder's constructor has
 * ButterKnife fill its view fields first, so bindView depends on that binding having succeeded.
 */
package selvelix.com.driverasanbar.ui.model.suggestion;

import android.view.View;
import android.widget.TextView;

import selvelix.com.driverasanbar.R;

import com.mikepenz.fastadapter.items.AbstractItem;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;

import com.mikepenz.fastadapter.FastAdapter;

public class SuggestionListAdapterItem extends AbstractItem<SuggestionListAdapterItem, FastAdapter.ViewHolder> {
    /**
     * description, distanceFromSourceToDestination, number and ownerPhoneNumber start as null,
     * unlike the load fields, which default to empty strings; of these four, only number is shown
     * by bindView.
     */
    public String description;
    public String distanceFromSourceToDestination;
    public int id;
    public String number;
    public String ownerPhoneNumber;
    /**
     * Of the load fields, bindView never reads loadId or loadImage; they reach callers only
     * through the getters.
     */
    public String loadId = "";
    public String loadTitle = "";
    public String loadDate = "";
    public String loadType = "";
    public String loadWeight = "";
    public String loadContent = "";
    public String loadImage = "";

    public String getDescription() {
        return this.description;
    }

    public String getDistanceFromSourceToDestination() {
        return this.distanceFromSourceToDestination;
    }

    public int getId() {
        return this.id;
    }

    public String getLoadContent() {
        return this.loadContent;
    }

    public String getLoadDate() {
        return this.loadDate;
    }

    public String getLoadId() {
        return this.loadId;
    }

    public String getLoadImage() {
        return this.loadImage;
    }

    public String getLoadTitle() {
        return this.loadTitle;
    }

    public String getLoadType() {
        return this.loadType;
    }

    public String getLoadWeight() {
        return this.loadWeight;
    }

    public String getNumber() {
        return this.number;
    }

    public String getOwnerPhoneNumber() {
        return this.ownerPhoneNumber;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDistanceFromSourceToDestination(String distanceFromSourceToDestination) {
        this.distanceFromSourceToDestination = distanceFromSourceToDestination;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLoadContent(String loadContent) {
        this.loadContent = loadContent;
    }

    public void setLoadDate(String loadDate) {
        this.loadDate = loadDate;
    }

    public void setLoadId(String loadId) {
        this.loadId = loadId;
    }

    public void setLoadImage(String loadImage) {
        this.loadImage = loadImage;
    }

    public void setLoadTitle(String loadTitle) {
        this.loadTitle = loadTitle;
    }

    public void setLoadType(String loadType) {
        this.loadType = loadType;
    }

    public void setLoadWeight(String loadWeight) {
        this.loadWeight = loadWeight;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setOwnerPhoneNumber(String ownerPhoneNumber) {
        this.ownerPhoneNumber = ownerPhoneNumber;
    }

    /**
     * FastAdapter passes a view inflated from getLayoutRes, so that layout must contain every id
     * the holder binds, or construction throws.
     */
    @Override
    public ViewHolder getViewHolder(View v) {
        return new ViewHolder(v);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.row_new_carry;
    }

    /**
     * Fixed at 0 for every instance, so all rows of this item report the same view type.
     */
    @Override
    public int getType() {
        return 0;
    }


    /**
     * The fields are public because the binding class assigns and clears them directly.
     */
    public static class ViewHolder extends FastAdapter.ViewHolder<SuggestionListAdapterItem> {
        @BindView(R.id.row_new_carry_id)
        public TextView idTx;
        @BindView(R.id.row_new_carry_more_desc)
        public TextView loadMore;
        @BindView(R.id.row_new_carry_type)
        public TextView loadTypeTx;
        @BindView(R.id.row_new_carry_weight)
        public TextView loadWeightTx;
        @BindView(R.id.row_new_carry_desc)
        public TextView loadingTimeTx;
        @BindView(R.id.row_new_carry_title)
        public TextView titleTx;

        public ViewHolder(View view) {
            super(view);
            // ButterKnife runs the companion _ViewBinding class for this holder, which throws if a
            // required id is absent from view.
            ButterKnife.bind(this, view);
        }


        @Override
        public void bindView(SuggestionListAdapterItem item, List<Object> list) {
            this.titleTx.setText(item.loadTitle);
            this.idTx.setText(item.number);
            this.loadingTimeTx.setText(item.loadDate);
            this.loadTypeTx.setText(item.loadType);
            this.loadWeightTx.setText(item.loadWeight);
            this.loadMore.setText(item.loadContent);
        }


        /**
         * Nothing to release, because bindView overwrites every bound view before the holder is
         * reused.
         */
        @Override
        public void unbindView(SuggestionListAdapterItem item) {
        }
    }
}
