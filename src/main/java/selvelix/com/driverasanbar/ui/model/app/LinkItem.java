/*
 * Model for one link row in a FastAdapter list inflated from row_update_dialog_links, holding a
 * title, an image string, a link, a checksum and a direct-download flag. Its ViewHolder shows only
 * the title and the image: bindView sets the text and has Glide load the image string into the
 * ImageView, and unbindView puts the download string back when the row is recycled. The remaining
 * fields are only stored and read through accessors.
 */
package selvelix.com.driverasanbar.ui.model.app;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import selvelix.com.driverasanbar.R;

import com.mikepenz.fastadapter.items.AbstractItem;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;

import com.bumptech.glide.Glide;

import com.mikepenz.fastadapter.FastAdapter;

public class LinkItem extends AbstractItem<LinkItem, LinkItem.ViewHolder> {

    /**
     * Every field but fileChecksum starts as an empty string; fileChecksum stays null until
     * setFileChecksum is called.
     */
    public String title = "", image = "", link = "", fileChecksum;
    public boolean directDownload = false;

    public LinkItem() {
    }

    public String getFileChecksum() {
        return fileChecksum;
    }

    public String getImage() {
        return image;
    }

    public String getLink() {
        return link;
    }

    public String getTitle() {
        return title;
    }

    public boolean isDirectDownload() {
        return directDownload;
    }

    public void setDirectDownload(boolean directDownload) {
        this.directDownload = directDownload;
    }

    public void setFileChecksum(String fileChecksum) {
        this.fileChecksum = fileChecksum;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public ViewHolder getViewHolder(View v) {
        return new ViewHolder(v);
    }

    @Override
    public int getType() {
        return 0;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.row_update_dialog_links;
    }

    public static class ViewHolder extends FastAdapter.ViewHolder<LinkItem> {

        @BindView(R.id.title)
        public TextView title;
        @BindView(R.id.image)
        public ImageView image;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        @Override
        public void bindView(@NonNull LinkItem item, @NonNull List<Object> payloads) {
            title.setText(item.getTitle());
            // Glide ties the request to the item view's context and replaces any earlier request
            // on the same ImageView, so a recycled row stops loading the previous item's image.
            Glide.with(itemView.getContext())
                    .load(item.getImage())
                    .into(image);
        }

        @Override
        public void unbindView(@NonNull LinkItem item) {
            title.setText(R.string.download);
        }
    }
}
