/*
 * Model for one service tile in a FastAdapter list, inflated from asan_item and built entirely
 * from int values plus a coming-soon flag. bindView sets the label from a string resource, passes
 * iconText to the icon view's setText, uses imgResId as the icon's background, and shows or hides
 * the coming-soon label.
 */
package selvelix.com.driverasanbar.ui.model.asankhedmat;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import selvelix.com.driverasanbar.R;
import selvelix.com.driverasanbar.ui.utilities.IconTextView;

import com.mikepenz.fastadapter.items.AbstractItem;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;

import com.mikepenz.fastadapter.FastAdapter;

public class AsanItem extends AbstractItem<AsanItem, FastAdapter.ViewHolder> {


    /**
     * iconText is filled from the constructor's iconId argument and text from textId;
     * asanTxt.setText(int) treats text as a string resource id, so a value that is not one throws
     * Resources.NotFoundException.
     */
    public int id, imgResId, iconText, text;
    public boolean comingSoon = false;

    public AsanItem(int id, int imgResId, int iconId, int textId ,boolean comingSoon) {
        this.id = id;
        this.imgResId = imgResId;
        this.iconText = iconId;
        this.text = textId;
        this.comingSoon = comingSoon;
    }

    public int getId() {
        return id;
    }

    public int getImgResId() {
        return imgResId;
    }

    public int getText() {
        return text;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImgResId(int imgResId) {
        this.imgResId = imgResId;
    }

    public void setText(int text) {
        this.text = text;
    }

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
        return R.layout.asan_item;
    }

    public static class ViewHolder extends FastAdapter.ViewHolder<AsanItem> {

        @BindView(R.id.asanTxt)
        public TextView asanTxt;
        @BindView(R.id.asanImg)
        public IconTextView asanImg;
        @BindView(R.id.txtComingSoon)
        public TextView txtComingSoon;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        @Override
        public void bindView(@NonNull AsanItem item, @NonNull List<Object> payloads) {
            asanTxt.setText(item.text);
            asanImg.setText(item.iconText);
            // setBackgroundResource needs a drawable resource id; 0 removes the background.
            asanImg.setBackgroundResource(item.imgResId);
            // Both branches set visibility because holders are recycled; without the else, a row
            // reused from a coming-soon item would keep the label.
            if(item.comingSoon) {
                txtComingSoon.setVisibility(View.VISIBLE);
            } else {
                txtComingSoon.setVisibility(View.GONE);
            }
        }

        @Override
        public void unbindView(@NonNull AsanItem item) {
        }
    }
}
