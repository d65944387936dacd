/*
 * Lists cities in a RecyclerView and highlights one of them as selected. Each bind resets the row
 * to a light background with black text, then turns it green with white text when it matches the
 * selection. A click records the new selection, tells the listener, and redraws every row so the
 * old highlight goes away. selectedCity is mutable state that every bind reads and every click
 * writes.
 */
package selvelix.com.driverasanbar.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import selvelix.com.driverasanbar.R;

import selvelix.com.driverasanbar.network.model.location.City;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;

public class CityAdapter extends RecyclerView.Adapter<CityAdapter.MyViewHolder> {

    public List<City> cities;
    public City selectedCity;
    public CitySelectListener listener;

    public CityAdapter(List<City> cities, City selectedCity, RecyclerView recyclerView, CitySelectListener listener) {
        this.cities = cities;
        this.selectedCity = selectedCity;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return cities.size();
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {

        // Guards against a position past the end of the list; that holder keeps whatever it showed
        // before.
        if (position >= cities.size()) {
            return;
        }
        City item = cities.get(position);
        holder.name.setText(item.getName());

        // Colors are reset first because a recycled holder may still carry the highlight from an
        // earlier row.
        holder.name.setBackgroundColor(holder.itemView.getResources().getColor(R.color.light));
        holder.name.setTextColor(holder.itemView.getResources().getColor(R.color.black));

        // Matches by id. A row whose id is -1 is highlighted only while nothing is selected. With
        // selectedCity null, the -1 row turns green; with a selection of id 5, only the row with
        // id 5 turns green.
        if ((selectedCity != null && selectedCity.getId() == item.getId()) ||
                (item.getId() == -1 && selectedCity == null)) {
            holder.name.setBackgroundColor(holder.itemView.getResources().getColor(R.color.green3));
            holder.name.setTextColor(holder.itemView.getResources().getColor(R.color.white));
        }

        holder.itemView.setOnClickListener(view -> {
            selectedCity = item;
            listener.onCitySelected(item);
            // notifyDataSetChanged rebinds every row, and that is how the previously selected row
            // loses its green.
            notifyDataSetChanged();
        });
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_address_city, parent, false);

        return new MyViewHolder(itemView);
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.name)
        public TextView name;

        public MyViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    public interface CitySelectListener {
        void onCitySelected(City city);
    }
}
