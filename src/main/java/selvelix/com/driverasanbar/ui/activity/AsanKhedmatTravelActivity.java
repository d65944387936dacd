/*
 * Lists a driver's travel records, passed in as a TravelData list, in a swipe-to-refresh
 * RecyclerView. createIntent stores the list under DATA, and onCreate reads it back. onCreate then
 * sets up a vertical list, builds a FastItemAdapter, appends the records and attaches the adapter.
 * Swiping only stops the refresh indicator.
 */
package selvelix.com.driverasanbar.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import selvelix.com.driverasanbar.R;
import selvelix.com.driverasanbar.network.model.asankhedmat.TravelData;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mikepenz.materialdrawer.DrawerBuilder;

import java.util.ArrayList;

import com.mikepenz.fastadapter.commons.adapters.FastItemAdapter;

public class AsanKhedmatTravelActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    public static final String DATA = "data";

    @BindView(R.id.recyclerview)
    public RecyclerView recyclerView;
    @BindView(R.id.swipe_container)
    public SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Created in onCreate; it holds the travel items shown in the list.
     */
    public FastItemAdapter<TravelData> adapter;

    public static Intent createIntent(Context context, ArrayList<TravelData> travelDataList) {
        Intent intent = new Intent(context, AsanKhedmatTravelActivity.class);
        // The list goes in as a parcelable ArrayList, so TravelData is Parcelable; an empty list
        // shows no rows.
        intent.putParcelableArrayListExtra(DATA, travelDataList);
        return intent;
    }


    @Override
    public BaseActivity getCurrentActivity() {
        return this;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_asan_khedmat_travel);
        ButterKnife.bind(this);

        // This is null when the intent carries no list under DATA, which the add call below
        // handles.
        ArrayList<TravelData> travelData = getIntent().getParcelableArrayListExtra(DATA);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);

        swipeRefreshLayout.setOnRefreshListener(this);
        // The refresh spinner uses the colorPrimary resource.
        swipeRefreshLayout.setColorSchemeColors(
                getResources().getColor(R.color.colorPrimary));
        recyclerView.scheduleLayoutAnimation();
        recyclerView.setAdapter(adapter);

        // Builds a navigation drawer attached to this activity with no items added; the result is
        // not kept.
        new DrawerBuilder()
                .withActivity(this)
                .build();
        adapter = new FastItemAdapter<>();
        adapter.withSelectable(true);
        // ItemAdapter.items() makes an empty sub-adapter, which is registered at order 1 in the
        // FastItemAdapter.
        com.mikepenz.fastadapter.adapters.ItemAdapter adapterItemList = com.mikepenz.fastadapter.adapters.ItemAdapter.items();
        adapter.addAdapter(1, adapterItemList);
        // The travel items are appended after any items already present; none without the extra.
        adapter.add(adapter.getAdapterItemCount(), travelData != null ? travelData : new ArrayList<>());
        // This attaches the adapter just created and filled with the travel items.
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onRefresh() {
        // Swiping only hides the spinner again; nothing is reloaded, so the list keeps the items
        // from the intent.
        if (swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }
}
