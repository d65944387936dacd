/*
 * Shows truck types in a RecyclerView with a prefix search and one highlighted choice. truckTypes
 * is the full set and filteredTruckTypes holds the rows that are drawn; both start as the same
 * list. The Filter derives a subset from truckTypes, and publishResults installs it and redraws.
 * Selection is compared by truck id. The listener is told from the bind of the matching row, so a
 * click only stores the selection and redraws.
 */
package selvelix.com.driverasanbar.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import selvelix.com.driverasanbar.R;
import selvelix.com.driverasanbar.ui.model.account.TruckTypeItem;
import selvelix.com.driverasanbar.ui.utilities.IconTextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

public class TruckTypeAdapter extends RecyclerView.Adapter<TruckTypeAdapter.MyViewHolder>
        implements Filterable {
    public List<TruckTypeItem> truckTypes;
    /**
     * getItemCount and onBindViewHolder read this list, so positions refer to the filtered rows.
     */
    public List<TruckTypeItem> filteredTruckTypes;
    public TruckTypeItem selectedTruckType;
    public TruckTypeSelectListener listener;

    public TruckTypeAdapter(Context context,
                             List< TruckTypeItem > truckTypes,
                           TruckTypeSelectListener listener, TruckTypeItem truckType) {
        this.listener = listener;
        this.truckTypes = truckTypes;
        this.filteredTruckTypes = truckTypes;
        this.selectedTruckType = truckType;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            public FilterResults performFiltering(CharSequence constraint) {
                String charString = constraint.toString();
                // Runs on a worker thread, so the shown list is only replaced in publishResults.
                List<TruckTypeItem> filtered;
                // An empty query returns the full list object itself, which restores every row.
                if (charString.isEmpty()) {
                    filtered = truckTypes;
                } else {
                    ArrayList<TruckTypeItem> filteredList = new ArrayList<>();
                    for (TruckTypeItem truckType : truckTypes) {
                        // Case-insensitive prefix match on the truck name. The query "ka" keeps
                        // "Kamaz" but drops "Baka".
                        if (truckType.getTruckName().toLowerCase()
                                .startsWith(charString.toLowerCase())) {
                            filteredList.add(truckType);
                        }
                    }
                    filtered = filteredList;
                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = filtered;
                return filterResults;
            }

            @Override
            public void publishResults(CharSequence constraint, FilterResults results) {
                // Runs on the UI thread, swapping the shown list and then rebinding every row.
                filteredTruckTypes = (ArrayList<TruckTypeItem>) results.values;
                notifyDataSetChanged();
            }
        };
    }

    @Override
    public int getItemCount() {
        return filteredTruckTypes.size();
    }

    /**
     * Only stores the value. Rows keep their old colors until a redraw, and that redraw is also
     * what makes the listener hear about the new selection.
     */
    public void setSelectedTruckType(TruckTypeItem selectedTruckType) {
        this.selectedTruckType = selectedTruckType;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        // Guards against a position past the end of the filtered list.
        if (position >= filteredTruckTypes.size()) {
            return;
        }
        TruckTypeItem item = filteredTruckTypes.get(position);
        holder.name.setText(item.getTruckName());

        // The colors are reset first because recycled holders may carry an earlier highlight.
        holder.parentLayout.setBackgroundColor(holder.itemView.getResources().getColor(R.color.white));
        holder.name.setTextColor(holder.itemView.getResources().getColor(R.color.black));
        holder.arrow.setTextColor(holder.itemView.getResources().getColor(R.color.pale_gray));

        // Matching by truck id means an equal-id item from another list still counts as selected.
        if (selectedTruckType != null && selectedTruckType.getTruckId() ==( item.getTruckId())) {
            holder.parentLayout.setBackgroundColor(holder.itemView.getResources().getColor(R.color.green3));
            holder.name.setTextColor(holder.itemView.getResources().getColor(R.color.white));
            holder.arrow.setTextColor(holder.itemView.getResources().getColor(R.color.white));
            // Fires on every bind of the selected row, such as after each redraw or scroll back
            // into view, so the listener can receive the same truck type repeatedly.
            listener.onTruckTypeSelected(selectedTruckType);
        }
        // The click does not call the listener itself. notifyDataSetChanged rebinds the new
        // selected row, and that rebind makes the call above.
        holder.itemView.setOnClickListener(view -> {
            selectedTruckType = item;
            notifyDataSetChanged();
        });
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.truck_type_row, parent, false);
        return new MyViewHolder(itemView);
    }

    public interface TruckTypeSelectListener {
        void onTruckTypeSelected(TruckTypeItem truckType);
    }

    /**
     * Being an inner class, each holder keeps a reference to its adapter.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.name)
        public TextView name;
        @BindView(R.id.parentLayout)
        public LinearLayout parentLayout;
        @BindView(R.id.arrow)
        public IconTextView arrow;

        public MyViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
