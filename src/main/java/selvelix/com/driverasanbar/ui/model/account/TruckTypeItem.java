/*
 * Model for a truck type in a FastAdapter list, carrying an id, a name, its sub-category items and
 * a header flag, and inflating row_truck. bindView chooses between two layouts from the header
 * flag: a fixed-size cell with smaller text for headers, or a full-width cell whose height follows
 * the screen width. The holder is recycled, so each branch sets the text size and both views'
 * layout params on every bind, and the name is set last in either case.
 */
package selvelix.com.driverasanbar.ui.model.account;

import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import selvelix.com.driverasanbar.R;

import com.mikepenz.fastadapter.items.AbstractItem;

import butterknife.BindView;
import butterknife.ButterKnife;

import selvelix.com.driverasanbar.utilities.AppUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import com.mikepenz.fastadapter.FastAdapter;

public class TruckTypeItem extends AbstractItem<TruckTypeItem, FastAdapter.ViewHolder> implements Serializable {
    public int truckId;
    public String truckName = "";
    /**
     * Starts as an empty list, so getSubCategory returns an empty list until setSubCategory
     * replaces it; the setter keeps the list it is given, so later changes to that list show
     * through.
     */
    public List<TruckSubCategoriesItem> subCategory = new ArrayList<>();
    /**
     * Chooses the compact header styling in bindView; false by default.
     */
    public boolean header = false;

    public List<TruckSubCategoriesItem> getSubCategory() {
        return subCategory;
    }

    public int getTruckId() {
        return truckId;
    }

    public String getTruckName() {
        return truckName;
    }

    public boolean isHeader() {
        return header;
    }

    public void setHeader(boolean header) {
        this.header = header;
    }

    public void setSubCategory(List<TruckSubCategoriesItem> subCategory) {
        this.subCategory = subCategory;
    }

    public void setTruckId(int truckId) {
        this.truckId = truckId;
    }

    public void setTruckName(String truckName) {
        this.truckName = truckName;
    }

    @NonNull
    @Override
    public FastAdapter.ViewHolder getViewHolder(View v) {
        return new ViewHolder(v);
    }

    @Override
    public int getType() {
        return 0;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.row_truck;
    }


    public static class ViewHolder extends FastAdapter.ViewHolder<TruckTypeItem> {

        @BindView(R.id.titleTruck)
        public TextView titleTruck;
        @BindView(R.id.layout)
        public LinearLayout layout;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        @Override
        public void bindView(@NonNull TruckTypeItem item, @NonNull List<Object> payloads) {
            if (item.isHeader()) {
                // Height comes from the height_general dimension resource, converted to pixels by
                // getDimension and truncated to int.
                int smallHeight = (int) itemView.getResources().getDimension(R.dimen.height_general);
                // This width and the margins below are raw pixel values, because LayoutParams
                // sizes are given in pixels.
                int width = 300;
                LinearLayout.LayoutParams txtLayoutParams = new LinearLayout.LayoutParams(width,
                        smallHeight);
                LinearLayout.LayoutParams layoutTruckLayoutParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                txtLayoutParams.gravity = Gravity.CENTER;
                txtLayoutParams.leftMargin = 10;
                txtLayoutParams.rightMargin = 10;
                txtLayoutParams.topMargin = 5;
                txtLayoutParams.bottomMargin = 5;
                // Size 15 is in scaled pixels, the unit used by the one-argument setTextSize.
                titleTruck.setTextSize(15);

                titleTruck.setLayoutParams(txtLayoutParams);
                // The container wraps its content here instead of filling the parent as in the
                // other branch.
                layout.setLayoutParams(layoutTruckLayoutParams);


            } else {
                LinearLayout.LayoutParams layoutTruckLayoutParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                LinearLayout.LayoutParams txtLayoutParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        (int) (AppUtils.getScreenWidth(itemView.getContext()) / 2.5));
                txtLayoutParams.gravity = Gravity.CENTER;
                txtLayoutParams.leftMargin = 20;
                txtLayoutParams.rightMargin = 20;
                txtLayoutParams.topMargin = 20;
                txtLayoutParams.bottomMargin = 20;
                titleTruck.setTextSize(20);

                titleTruck.setLayoutParams(txtLayoutParams);
                layout.setLayoutParams(layoutTruckLayoutParams);
            }
            titleTruck.setText(item.getTruckName());
        }

        @Override
        public void unbindView(@NonNull TruckTypeItem item) {
        }
    }
}
