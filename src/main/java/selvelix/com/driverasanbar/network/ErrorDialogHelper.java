/*
 * Every failure path ends in show, which records the dialog in a per-activity list and then
 * displays it. showNetworkConnection chooses between the offline screen and a try-again dialog.
 * errorHandling first looks for a field error in the raw error body and falls back to the server
 * message. All methods are static and share only the map of shown dialogs.
 */
package selvelix.com.driverasanbar.network;

import android.app.Activity;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import selvelix.com.driverasanbar.R;
import selvelix.com.driverasanbar.ui.dialog.CustomDialog;
import selvelix.com.driverasanbar.ui.dialog.NoInternetActivity;
import selvelix.com.driverasanbar.ui.dialog.TryAgainDialog;
import selvelix.com.driverasanbar.utilities.NetworkUtils;

/**
 * Shows the error screens and dialogs for failed requests, and remembers the dialogs it showed
 * for each activity so dismiss can close them when the activity is destroyed.
 */
public class ErrorDialogHelper {

    /**
     * Guarded by synchronizing on the map itself, since WeakHashMap is not thread-safe; keys are
     * held weakly.
     */
    private static final Map<Activity, List<DialogFragment>> shown = new WeakHashMap<>();

    /**
     * Offline: the no-internet screen, which runs retry once back online. Online: the try-again
     * dialog.
     */
    public static void showNetworkConnection(AppCompatActivity activity, RetryInterface retry) {
        // A null activity shows nothing and never runs retry.
        if (activity == null) return;
        if (!new NetworkUtils(activity).isNetworkConnected()) {
            activity.startActivity(NoInternetActivity.createIntent(activity, retry));
        } else {
            retry(activity, retry);
        }
    }

    public static void retry(AppCompatActivity activity, RetryInterface retry) {
        TryAgainDialog dialog = new TryAgainDialog();
        dialog.setRetryInterface(retry);
        show(activity, dialog);
    }

    public static void errorHandling(AppCompatActivity activity, int code, String message) {
        showError(activity, message);
    }

    /**
     * Shows the first field error the body gives for the form the action names (422 bodies
     * {"errors": {"field": ["text", ...]}} or the fields at the top level); otherwise the
     * server message.
     */
    public static void errorHandling(AppCompatActivity activity, int code, String message, String body, ErrorAction action) {
        // With a null action the body is not parsed. Example: Register with body
        // {"errors":{"mobile":["taken"]}} shows "taken"; with no matching field the server message
        // is shown instead.
        String fieldError = action == null ? null : firstFieldError(body, fieldsOf(action));
        showError(activity, fieldError != null ? fieldError : message);
    }

    public static void showError(AppCompatActivity activity, String message) {
        if (activity == null) return;
        showError(activity, activity.getString(R.string.error), message);
    }

    /**
     * A CustomDialog with only the accept button, which closes it.
     */
    public static void showError(AppCompatActivity activity, String title, String message) {
        if (activity == null) return;
        CustomDialog dialog = new CustomDialog();
        dialog.setTxtTitleText(title);
        // A null or empty message falls back to the generic network-error text, so the dialog
        // never opens blank.
        dialog.setTxtDescText(message == null || message.isEmpty() ? activity.getString(R.string.network_message_error) : message);
        dialog.setBtnAcceptText(activity.getString(R.string.accept));
        dialog.setBtnDenyText("");
        dialog.setVisibleDeny(View.GONE);
        dialog.setCustomDialogInterface(new CustomDialog.AcceptDenyListener() {
            @Override
            public void accept() {
                dialog.dismiss();
            }

            @Override
            public void deny() {
                dialog.dismiss();
            }
        });
        show(activity, dialog);
    }

    /**
     * Closes every dialog this helper showed for the activity that is still open.
     */
    public static void dismiss(Activity activity) {
        List<DialogFragment> dialogs;
        // The list is taken out under the lock and dismissed outside it; dismissAllowingStateLoss
        // is used because the activity may already have saved its state while being destroyed.
        synchronized (shown) {
            dialogs = shown.remove(activity);
        }
        if (dialogs == null) return;
        for (DialogFragment dialog : dialogs) {
            // Dialogs that were already closed are no longer added and are skipped.
            if (dialog.isAdded()) dialog.dismissAllowingStateLoss();
        }
    }

    private static void show(AppCompatActivity activity, DialogFragment dialog) {
        // Showing after the state is saved would make the fragment transaction throw
        // IllegalStateException, so the dialog is dropped instead and never recorded.
        if (activity == null || activity.isFinishing() || activity.getSupportFragmentManager().isStateSaved()) {
            return;
        }
        synchronized (shown) {
            List<DialogFragment> dialogs = shown.get(activity);
            if (dialogs == null) {
                dialogs = new ArrayList<>();
                shown.put(activity, dialogs);
            }
            // Walking backwards lets remove(i) drop closed dialogs without skipping the entry that
            // slides into a removed slot; this pruning keeps the list from growing for a
            // long-lived activity.
            for (int i = dialogs.size() - 1; i >= 0; i--) {
                if (!dialogs.get(i).isAdded()) dialogs.remove(i);
            }
            dialogs.add(dialog);
        }
        // The simple class name is the fragment tag, so two dialogs of the same type share a tag.
        dialog.show(activity.getSupportFragmentManager(), dialog.getClass().getSimpleName());
    }

    private static String[] fieldsOf(ErrorAction action) {
        switch (action) {
            case Login:
                return new String[]{"password", "mobile", "userAccept"};
            case Register:
                return new String[]{"mobile", "reagentCode"};
            case ChangeMobile:
                return new String[]{"mobile", "code"};
            case SendTicket:
                return new String[]{"message", "title", "priorityId", "categoryId"};
            default:
                return new String[]{"national_card", "nationalCode"};
        }
    }

    private static String firstFieldError(String body, String[] fields) {
        try {
            JsonElement root = body == null ? null : new JsonParser().parse(body);
            if (root == null || !root.isJsonObject()) return null;
            JsonObject object = root.getAsJsonObject();
            JsonObject errors = object.has("errors") && object.get("errors").isJsonObject() ? object.getAsJsonObject("errors") : object;
            for (String field : fields) {
                JsonElement value = errors.get(field);
                if (value != null && value.isJsonArray()) {
                    JsonArray list = value.getAsJsonArray();
                    // Fields are tried in the listed order, and the first non-empty array's first
                    // entry wins: for Login, {"errors":{"mobile":["bad"],"password":["short"]}}
                    // gives "short".
                    if (list.size() > 0 && list.get(0).isJsonPrimitive()) return list.get(0).getAsString();
                } else if (value != null && value.isJsonPrimitive() && errors != object) {
                    return value.getAsString();
                }
            }
        } catch (RuntimeException ignored) {
            // not JSON
        }
        // Parse failures (JsonSyntaxException is a RuntimeException) and bodies with no matching
        // field both end here, so the caller shows the server message.
        return null;
    }
}
