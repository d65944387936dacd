/*
 * Represents one support ticket as a FastAdapter row using the row_ticket layout. The item's
 * fields default to empty strings, 0 and false. The ViewHolder copies title, body and createdAt
 * into text views, then styles the detail label according to the comment flag. FastAdapter creates
 * the holder through getViewHolder, and the holder's constructor has ButterKnife fill the views
 * before any bindView call.
 */
package selvelix.com.driverasanbar.ui.model.ticket;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import selvelix.com.driverasanbar.R;

import com.mikepenz.fastadapter.items.AbstractItem;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;

import com.mikepenz.fastadapter.FastAdapter;

public class TicketAdapterItem extends AbstractItem<TicketAdapterItem, FastAdapter.ViewHolder> {
    public String body = "";
    public String createdAt = "";
    public int id = 0;
    public String title = "";
    /**
     * True selects the first styling branch in bindView; false, the default, selects the second.
     */
    public boolean comment = false;

    public String getBody() {
        return this.body;
    }

    public String getCreatedAt() {
        return this.createdAt;
    }

    public int getId() {
        return this.id;
    }

    public String getTitle() {
        return this.title;
    }

    public boolean isComment() {
        return this.comment;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setComment(boolean comment) {
        this.comment = comment;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public ViewHolder getViewHolder(View v) {
        return new ViewHolder(v);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.row_ticket;
    }

    /**
     * Every ticket row reports the same fixed type 0.
     */
    @Override
    public int getType() {
        return 0;
    }


    public static class ViewHolder extends FastAdapter.ViewHolder<TicketAdapterItem> {
        @BindView(R.id.btnDetail)
        public TextView btnDetail;
        @BindView(R.id.dateTextView)
        public TextView dateTextView;
        @BindView(R.id.descriptionTextView)
        public TextView descriptionTextView;
        @BindView(R.id.titleTextView)
        public TextView titleTextView;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }


        @Override
        public void bindView(TicketAdapterItem item, List<Object> list) {
            this.titleTextView.setText(item.title);
            this.descriptionTextView.setText(item.body);
            this.dateTextView.setText(item.createdAt);
            // Both branches set the colour and the text, so a recycled holder never keeps the
            // other branch's styling; the return keeps the second branch from overwriting the
            // first.
            if (item.comment) {
                // Color.parseColor parses the #rrggbb string on every bind and would throw
                // IllegalArgumentException if the string could not be parsed.
                this.btnDetail.setTextColor(Color.parseColor("#4caf50"));
                this.btnDetail.setText("مشاهده پاسخ");
                return;
            }
            this.btnDetail.setTextColor(Color.parseColor("#f44336"));
            this.btnDetail.setText("در انتظار پاسخ");
        }


        /**
         * Left empty because bindView resets all four views.
         */
        @Override
        public void unbindView(TicketAdapterItem item) {
        }
    }


}
