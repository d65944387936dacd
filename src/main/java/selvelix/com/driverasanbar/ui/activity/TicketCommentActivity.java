/*
 * Shows one ticket's description and its comments in a list. The ticket id arrives as an int extra
 * set by createIntent. onCreate builds a FastAdapter over adapterItems, attaches it to the shimmer
 * recycler view, shows loading placeholders and requests the ticket. The result goes to a
 * TicketCommentConsumer together with the id. loadTicket repeats the same request for an existing
 * screen.
 */
package selvelix.com.driverasanbar.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import selvelix.com.driverasanbar.R;
import selvelix.com.driverasanbar.ui.custom.ShimmerRecyclerView;
import selvelix.com.driverasanbar.ui.model.ticket.TicketCommentAdapterItem;

import butterknife.BindView;
import butterknife.ButterKnife;

import selvelix.com.driverasanbar.ui.activity.TicketCommentConsumer;

import com.mikepenz.fastadapter.FastAdapter;
import com.mikepenz.fastadapter.IAdapter;
import com.mikepenz.fastadapter.adapters.ItemAdapter;

public class TicketCommentActivity extends BaseActivity {


    @BindView(R.id.descriptionTextView)
    public TextView descriptionTextView;
    @BindView(R.id.TickeCommentRecyclerView)
    public ShimmerRecyclerView recyclerView;
    /**
     * createIntent writes this key and onCreate reads it, so both must see the same value. Because
     * it is a non-final static, reassigning it would split that pairing.
     */
    public static String ID_EXSTRA = "ID_EXSTRA";



    /**
     * Item store behind the adapter, which the list reads its rows from.
     */
    public ItemAdapter<TicketCommentAdapterItem> adapterItems = new ItemAdapter<>();
    public FastAdapter<TicketCommentAdapterItem> adapter;


    /**
     * Same steps as the request in onCreate, so the screen can reload a ticket without being
     * recreated.
     */
    public static void loadTicket(TicketCommentActivity caller, int ticketId) {
        caller.showLoading();

        caller.recyclerView.showShimmerAdapter();
        caller.ticketHelper.getTicket(ticketId)
                .subscribe(new TicketCommentConsumer(caller, ticketId));
    }

    /**
     * Returns false for every click, so clicks are not consumed and lead to no action.
     */
    public static boolean onItemClick(View view, IAdapter itemAdapter, TicketCommentAdapterItem adapterItem, int pos) {
        return false;
    }


    @Override
    public BaseActivity getCurrentActivity() {
        return this;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ticke_comment);
        ButterKnife.bind(this);

        // Built after bind and before setAdapter, because the recycler view field is non-null only
        // once binding has run.
        adapter = FastAdapter.with(adapterItems);

        // setup the Selection extension
        adapter.withSelectable(true);
        // Selection is enabled, but the registered listener consumes nothing.
        adapter.withOnClickListener(TicketCommentActivity::onItemClick);

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.scheduleLayoutAnimation();
        recyclerView.setAdapter(adapter);

        // Without the extra there is no ticket to request.
        if (getIntent() != null && getIntent().hasExtra(ID_EXSTRA)) {
            // The default 0 is not used for a missing key because hasExtra was checked first. A
            // non-int value stored under the key would still give 0.
            int ticketId = getIntent().getIntExtra(ID_EXSTRA, 0);
            // Loading and the shimmer placeholders are shown before the request, so they are
            // visible while it is pending.
            showLoading();

            recyclerView.showShimmerAdapter();
            ticketHelper.getTicket(ticketId)
                    .subscribe(new TicketCommentConsumer(this, ticketId));
        }
    }
    /**
     * Example: createIntent(ctx, 42) stores 42 under ID_EXSTRA, and onCreate then requests ticket
     * 42.
     */
    public static Intent createIntent(Context caller, int id) {
        Intent intent = new Intent(caller, TicketCommentActivity.class);
        intent.putExtra(ID_EXSTRA, id);
        return intent;
    }
}
