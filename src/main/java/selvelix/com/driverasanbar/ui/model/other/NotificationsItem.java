/*
 * Holds one notification for a FastAdapter list and draws it into a row_notification row.
 * FastAdapter inflates getLayoutRes, creates the holder through getViewHolder, then calls bindView
 * with this item. ButterKnife fills the holder's views in its constructor. The unread state in
 * newFlag only changes the icon color, while date, title and content are copied as text.
 */
package selvelix.com.driverasanbar.ui.model.other;

import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import selvelix.com.driverasanbar.R;
import selvelix.com.driverasanbar.ui.utilities.IconTextView;

import com.mikepenz.fastadapter.items.AbstractItem;

import butterknife.BindView;
import butterknife.ButterKnife;

import selvelix.com.driverasanbar.network.model.notification.NotificationDataExtra;

import java.util.List;

import com.mikepenz.fastadapter.FastAdapter;

public class NotificationsItem extends AbstractItem<NotificationsItem, FastAdapter.ViewHolder> {

    /**
     * Read and written through isNew and setNew. When true, the alarm icon is painted in the
     * primary color.
     */
    public boolean newFlag = false;
    public int id;
    public String title = "";
    public String content = "";
    public String date = "";
    /**
     * Kept with the item but not read by the holder.
     */
    public NotificationDataExtra notificationDataExtra;

    public String getContent() {
        return content;
    }

    public String getDate() {
        return date;
    }

    public int getId() {
        return id;
    }

    public NotificationDataExtra getNotificationDataExtra() {
        return notificationDataExtra;
    }

    public String getTitle() {
        return title;
    }

    public boolean isNew() {
        return newFlag;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setNew(boolean newFlag) {
        this.newFlag = newFlag;
    }

    public void setNotificationDataExtra(NotificationDataExtra notificationDataExtra) {
        this.notificationDataExtra = notificationDataExtra;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public ViewHolder getViewHolder(View v) {
        // Returns the nested ViewHolder, which narrows the FastAdapter.ViewHolder return type.
        return new ViewHolder(v);
    }

    @Override
    public int getType() {
        // Every instance returns 0, and FastAdapter uses it as the RecyclerView view type.
        return 0;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.row_notification;
    }

    public static class ViewHolder extends FastAdapter.ViewHolder<NotificationsItem> {
        @BindView(R.id.dateTextView)
        public TextView dateTextView;
        @BindView(R.id.titleTextView)
        public TextView titleTextView;
        @BindView(R.id.descriptionTextView)
        public TextView descriptionTextView;
        @BindView(R.id.notificationImageView)
        public IconTextView notificationImageView;

        public ViewHolder(View view) {
            super(view);
            // Fills the @BindView fields through ButterKnife. bindView needs these fields to be
            // non-null.
            ButterKnife.bind(this, view);
        }

        @Override
        public void bindView(NotificationsItem item, List<Object> payloads) {
            dateTextView.setText(item.date);
            titleTextView.setText(item.title);
            // The text fields start empty, so an item left unset shows blank text.
            descriptionTextView.setText(item.content);

            // Both branches set the same ic_alarm glyph and a color, so a recycled holder never
            // keeps the previous item's color. True gives R.color.primary and false gives
            // R.color.light_gray_ff.
            if(item.newFlag) {
                notificationImageView.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.primary));
                notificationImageView.setText(R.string.ic_alarm);
            }
            else {
                notificationImageView.setText(R.string.ic_alarm);
                notificationImageView.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.light_gray_ff));
            }
        }

        /**
         * Nothing needs releasing, because bindView sets every view it uses.
         */
        @Override
        public void unbindView(NotificationsItem item) {

        }

    }
}
