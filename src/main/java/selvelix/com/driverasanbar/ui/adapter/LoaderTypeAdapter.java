/*
 * Shows loader subcategories in a RecyclerView with a prefix search and one highlighted choice.
 * The adapter keeps two lists: loaderTypes is the full set, and filteredLoaderTypes holds the rows
 * that are drawn; both start as the same list. The Filter builds a subset from loaderTypes, and
 * publishResults swaps that subset in and redraws. Selection is compared by relation id. A row
 * click stores the selection, informs the listener and redraws all rows.
 */
package selvelix.com.driverasanbar.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import selvelix.com.driverasanbar.R;
import selvelix.com.driverasanbar.ui.model.account.TruckSubCategoriesItem;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

public class LoaderTypeAdapter extends RecyclerView.Adapter<LoaderTypeAdapter.MyViewHolder>
        implements Filterable {

   public List<TruckSubCategoriesItem> loaderTypes;
    /**
     * Row count and binding read this list, not loaderTypes.
     */
    public List<TruckSubCategoriesItem> filteredLoaderTypes;
    public TruckSubCategoriesItem selectedLoaderType;
    public LoaderTypeSelectListener listener;

    public LoaderTypeAdapter(Context context,
                          List<TruckSubCategoriesItem> loaderTypes,
                          LoaderTypeSelectListener listener,
                          TruckSubCategoriesItem selectedLoaderType) {
        this.listener = listener;
        this.loaderTypes= loaderTypes;
        this.filteredLoaderTypes= loaderTypes;
        this.selectedLoaderType = selectedLoaderType;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            public FilterResults performFiltering(CharSequence constraint) {
                String charString = constraint.toString();
                // Runs on a worker thread, so the shown list is only replaced in publishResults.
                List<TruckSubCategoriesItem> filtered;
                // An empty query hands back the full list object itself, not a copy.
                if (charString.isEmpty()) {
                    filtered = loaderTypes;
                } else {
                    ArrayList<TruckSubCategoriesItem> filteredList = new ArrayList<>();
                    for (TruckSubCategoriesItem loaderType : loaderTypes) {
                        // Case-insensitive prefix match on the category name. The query "ab" keeps
                        // "Abc" but drops "Cab".
                        if (loaderType.getCategoryName().toLowerCase()
                                .startsWith(charString.toLowerCase())) {
                            filteredList.add(loaderType);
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
                // Runs on the UI thread after filtering, replacing the shown list and then
                // rebinding every row.
                filteredLoaderTypes = (ArrayList<TruckSubCategoriesItem>) results.values;
                notifyDataSetChanged();
            }
        };
    }

    @Override
    public int getItemCount() {
        return filteredLoaderTypes.size();
    }

    /**
     * Only stores the value. Rows keep their old colors until something triggers a redraw.
     */
    public void setSelectedLoaderType(TruckSubCategoriesItem selectedLoaderType) {
        this.selectedLoaderType = selectedLoaderType;
    }

    /**
     * Changes only the source for later filtering. The shown rows and the count stay the same
     * until a filter run or setLoaderTypeListFiltered replaces filteredLoaderTypes.
     */
    public void setLoaderTypeList(List<TruckSubCategoriesItem> list) {
        loaderTypes = list;
    }
    /**
     * Replaces the drawn list directly without notifying, so the caller must trigger a redraw.
     */
    public void setLoaderTypeListFiltered(List<TruckSubCategoriesItem> list) {
        filteredLoaderTypes = list;
    }
    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        // position indexes the filtered list, which agrees with getItemCount.
        TruckSubCategoriesItem item = filteredLoaderTypes.get(position);
        holder.name.setText(item.getCategoryName());

        // The reset comes before the match check so that recycled holders do not keep an earlier
        // highlight.
        holder.name.setBackgroundColor(holder.itemView.getResources().getColor(R.color.light));
        holder.name.setTextColor(holder.itemView.getResources().getColor(R.color.black));

        // Matching by relation id means a different object with the same id is still highlighted.
        if (selectedLoaderType != null && item.getRelationID() ==( selectedLoaderType.getRelationID() )) {
            holder.name.setBackgroundColor(holder.itemView.getResources().getColor(R.color.green3));
            holder.name.setTextColor(holder.itemView.getResources().getColor(R.color.white));
        }

        // Here the listener fires only on click, and notifyDataSetChanged then moves the highlight
        // to the new row.
        holder.itemView.setOnClickListener(view -> {
            selectedLoaderType = item;
            listener.onLoaderTypeSelected(item);
            notifyDataSetChanged();
        });
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.loader_type_row, parent, false);
        return new MyViewHolder(itemView);
    }

    public interface LoaderTypeSelectListener {
        void onLoaderTypeSelected(TruckSubCategoriesItem item);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.name)
        public TextView name;

        /**
         * Being an inner class, each holder keeps a reference to its adapter.
         */
        public MyViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            name = view.findViewById(R.id.name);
        }
    }
}
