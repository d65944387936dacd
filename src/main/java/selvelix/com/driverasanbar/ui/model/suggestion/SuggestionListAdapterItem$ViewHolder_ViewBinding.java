/*
 * Fills the public view fields of a suggestion row holder from its inflated row, and clears them
 * again on unbind. The constructor looks up each view by id in the source view and checks its
 * class, and a required lookup throws if the view is missing or of another class. Unbind then
 * drops the holder and its fields, and it may run only once per binding.
 */
package selvelix.com.driverasanbar.ui.model.suggestion;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import selvelix.com.driverasanbar.R;

import butterknife.Unbinder;

import butterknife.internal.Utils;

public class SuggestionListAdapterItem$ViewHolder_ViewBinding implements Unbinder {
    /**
     * Set only until unbind; null afterwards is how a second unbind is detected.
     */
    public SuggestionListAdapterItem.ViewHolder target;

    @UiThread
    public SuggestionListAdapterItem$ViewHolder_ViewBinding(SuggestionListAdapterItem.ViewHolder target, View source) {
        this.target = target;
        // The id row_new_carry_desc feeds loadingTimeTx and row_new_carry_more_desc feeds
        // loadMore, so the ids do not match the field names one to one.
        target.titleTx = Utils.findRequiredViewAsType(source, R.id.row_new_carry_title, "field 'titleTx'", TextView.class);
        target.idTx = Utils.findRequiredViewAsType(source, R.id.row_new_carry_id, "field 'idTx'", TextView.class);
        target.loadingTimeTx = Utils.findRequiredViewAsType(source, R.id.row_new_carry_desc, "field 'loadingTimeTx'", TextView.class);
        target.loadTypeTx = Utils.findRequiredViewAsType(source, R.id.row_new_carry_type, "field 'loadTypeTx'", TextView.class);
        target.loadWeightTx = Utils.findRequiredViewAsType(source, R.id.row_new_carry_weight, "field 'loadWeightTx'", TextView.class);
        target.loadMore = Utils.findRequiredViewAsType(source, R.id.row_new_carry_more_desc, "field 'loadMore'", TextView.class);
        // Looked up only so that a missing view fails the binding
        Utils.findRequiredViewAsType(source, R.id.row_message_image, "field 'imageView'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Copied to a local so the holder's fields can still be nulled after this.target is
        // cleared.
        SuggestionListAdapterItem.ViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.titleTx = null;
        target.idTx = null;
        target.loadingTimeTx = null;
        target.loadTypeTx = null;
        target.loadWeightTx = null;
        target.loadMore = null;
    }
}
