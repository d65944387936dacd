/*
 * RecyclerView adapter over any TicketOption list that keeps the current choice in selected.
 * Binding compares each row's id with the selected item's id to pick its colors. A tap replaces
 * selected, redraws every row so the old highlight clears, then tells the listener.
 */
package selvelix.com.driverasanbar.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import selvelix.com.driverasanbar.R;
import selvelix.com.driverasanbar.network.model.ticket.TicketOption;

/**
 * Single-selection list of ticket option names. The selected row is drawn green on white text;
 * a tap reports the row to the listener.
 */
public class TicketOptionAdapter<T extends TicketOption> extends RecyclerView.Adapter<TicketOptionAdapter.MyViewHolder> {

    public Context context;
    public List<T> items;
    /**
     * May be null, then no row is highlighted; matching is by id, so a different object with the
     * same id still counts as selected.
     */
    public T selected;
    public SelectListener<T> listener;

    public TicketOptionAdapter(Context context, List<T> items, T selected, SelectListener<T> listener) {
        this.context = context;
        this.items = items;
        this.selected = selected;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // The items list must not be null.
        return items.size();
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Uses the row_address_city layout, which must contain a TextView with id name.
        return new MyViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_address_city, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        T item = items.get(position);
        holder.name.setText(item.getName());
        // With selected id 3 and rows of ids 1, 3 and 5, only the second row gets green3 with
        // white text; the others get light with black.
        boolean isSelected = selected != null && selected.getId() == item.getId();
        holder.name.setBackgroundColor(holder.itemView.getResources().getColor(isSelected ? R.color.green3 : R.color.light));
        holder.name.setTextColor(holder.itemView.getResources().getColor(isSelected ? R.color.white : R.color.black));
        holder.itemView.setOnClickListener(view -> {
            selected = item;
            // The whole list is refreshed because the position of the previously selected row is
            // not kept.
            notifyDataSetChanged();
            // The listener is called after the redraw and must not be null; tapping the already
            // selected row notifies it again.
            listener.onSelected(item);
        });
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView name;

        public MyViewHolder(View view) {
            super(view);
            name = view.findViewById(R.id.name);
        }
    }

    public interface SelectListener<T> {
        void onSelected(T item);
    }
}
