/*
 * Dialog that shows one NotificationMessage as a title and a content text. The message is set
 * through the setter before the dialog is shown, and onViewCreated copies its two strings into the
 * bound views. Changing the message after the view exists does not refresh the text.
 */
package selvelix.com.driverasanbar.ui.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import selvelix.com.driverasanbar.R;

import butterknife.BindView;
import butterknife.ButterKnife;

import selvelix.com.driverasanbar.network.model.notification.NotificationMessage;

public class GeneralMessageNotificationDialog extends BaseDialogFragment {

    public NotificationMessage getGeneralMessageNotification() {
        return generalMessageNotification;
    }

    public void setGeneralMessageNotification(NotificationMessage generalMessageNotification) {
        this.generalMessageNotification = generalMessageNotification;
    }

    @BindView(R.id.title)
    public TextView title;

    @BindView(R.id.content)
    public TextView content;

    /**
     * Starts as an empty message so onViewCreated has an object to read even if the setter was
     * never called.
     */
    public NotificationMessage generalMessageNotification = new NotificationMessage();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_notification_general_message, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding must come before the setText calls, since title and content are null until
        // ButterKnife fills them.
        ButterKnife.bind(this, view);

        title.setText(generalMessageNotification.getTitle());
        content.setText(generalMessageNotification.getContent());
    }

}
