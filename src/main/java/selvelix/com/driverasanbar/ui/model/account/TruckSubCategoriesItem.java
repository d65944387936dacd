/*
 * Model for one truck sub-category row in a FastAdapter list, holding a display name and a
 * relation id and inflating row_loader. The adapter calls getViewHolder for the inflated row, and
 * bindView then copies categoryName into loaderTitle; relationID is kept on the item but not
 * drawn. Instances are Serializable and are held in TruckTypeItem.subCategory lists.
 */
package selvelix.com.driverasanbar.ui.model.account;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import selvelix.com.driverasanbar.R;

import com.mikepenz.fastadapter.items.AbstractItem;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.io.Serializable;
import java.util.List;

import com.mikepenz.fastadapter.FastAdapter;

public class TruckSubCategoriesItem extends AbstractItem<TruckSubCategoriesItem, FastAdapter.ViewHolder> implements Serializable {
    /**
     * Starts empty, so an item whose name was never set binds a blank title.
     */
    public String categoryName = "";
    public int relationID = 0;

    public String getCategoryName() {
        return categoryName;
    }

    public int getRelationID() {
        return relationID;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public void setRelationID(int relationID) {
        this.relationID = relationID;
    }

    @NonNull
    @Override
    public FastAdapter.ViewHolder getViewHolder(View v) {
        return new ViewHolder(v);
    }

    @Override
    public int getType() {
        // Every instance reports the same view type, 0.
        return 0;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.row_loader;
    }


    public static class ViewHolder extends FastAdapter.ViewHolder<TruckSubCategoriesItem> {

        @BindView(R.id.loaderTitle)
        public TextView loaderTitle;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        @Override
        public void bindView(@NonNull TruckSubCategoriesItem item, @NonNull List<Object> payloads) {
            loaderTitle.setText(item.getCategoryName());
        }

        @Override
        public void unbindView(@NonNull TruckSubCategoriesItem item) {
        }
    }
}
