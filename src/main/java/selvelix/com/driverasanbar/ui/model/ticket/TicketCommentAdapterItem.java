/*
 * Shows one reply on a ticket as a FastAdapter row in the row_comment_ticket layout, with the
 * responder's name and the reply text. FastAdapter builds the ViewHolder through getViewHolder,
 * and ButterKnife fills its two views in the constructor. bindView then writes the item's fields
 * into them each time the row is shown.
 */
package selvelix.com.driverasanbar.ui.model.ticket;

import android.view.View;
import android.widget.TextView;

import selvelix.com.driverasanbar.R;

import com.mikepenz.fastadapter.items.AbstractItem;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;


import com.mikepenz.fastadapter.FastAdapter;

public class TicketCommentAdapterItem extends AbstractItem<TicketCommentAdapterItem, FastAdapter.ViewHolder> {
    public String content = "";
    public int id = 0;
    /**
     * Defaults to an empty string, so an unset name leaves only the label prefix on screen.
     */
    public String userName = "";

    public String getContent() {
        return this.content;
    }

    public int getId() {
        return this.id;
    }

    public String getUserName() {
        return this.userName;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    @Override
    public ViewHolder getViewHolder(View v) {
        return new ViewHolder(v);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.row_comment_ticket;
    }

    @Override
    public int getType() {
        return 0;
    }


    public static class ViewHolder extends FastAdapter.ViewHolder<TicketCommentAdapterItem> {
        @BindView(R.id.descriptionTextView)
        public TextView descriptionTextView;
        @BindView(R.id.userTextView)
        public TextView userTextView;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }


        @Override
        public void bindView(TicketCommentAdapterItem item, List<Object> list) {
            // The fixed prefix is concatenated in front of the name; a null userName would appear
            // as the text null.
            this.userTextView.setText("پاسخ دهنده: " + item.userName);
            this.descriptionTextView.setText(item.content);
        }


        /**
         * No cleanup is needed, since bindView rewrites both views.
         */
        @Override
        public void unbindView(TicketCommentAdapterItem item) {
        }
    }
}
