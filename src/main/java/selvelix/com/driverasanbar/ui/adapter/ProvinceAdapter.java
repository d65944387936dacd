/*
 * Lists provinces in a RecyclerView with one highlighted as selected. Each bind resets the row
 * container to white, the name to black and the arrow to pale gray, then turns them green and
 * white when the province id equals the selection. The listener is called from the bind of the
 * selected row, not from the click. A click only stores the selection and redraws, and the rebind
 * of that row makes the report.
 */
package selvelix.com.driverasanbar.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import selvelix.com.driverasanbar.R;
import selvelix.com.driverasanbar.ui.utilities.IconTextView;

import selvelix.com.driverasanbar.network.model.location.Province;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;

public class ProvinceAdapter extends RecyclerView.Adapter<ProvinceAdapter.MyViewHolder> {
    public List<Province> provinces;
    public Province selectedProvince;
    public ProvinceSelectListener listener;

    public ProvinceAdapter(List<Province> provinces, Province selectedProvince, RecyclerView recyclerView, ProvinceSelectListener listener) {
        this.provinces = provinces;
        this.selectedProvince = selectedProvince;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return provinces.size();
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        // Guards against a position past the end of the list, leaving that holder unchanged.
        if (position >= provinces.size()) {
            return;
        }
        Province item = provinces.get(position);
        holder.name.setText(item.getName());

        // The reset comes before the match check so that a recycled holder does not keep an
        // earlier highlight.
        holder.parentLayout.setBackgroundColor(holder.itemView.getResources().getColor(R.color.white));
        holder.name.setTextColor(holder.itemView.getResources().getColor(R.color.black));
        holder.arrow.setTextColor(holder.itemView.getResources().getColor(R.color.pale_gray));

        // Compares ids, not objects, so a selection passed in from elsewhere still matches its
        // row.
        if (selectedProvince != null && selectedProvince.getId() == item.getId()) {

                holder.parentLayout.setBackgroundColor(holder.itemView.getResources().getColor(R.color.green3));
                holder.name.setTextColor(holder.itemView.getResources().getColor(R.color.white));
                holder.arrow.setTextColor(holder.itemView.getResources().getColor(R.color.white));
                // Runs on every bind of the matching row, such as after each notifyDataSetChanged
                // or when the row scrolls back into view. The listener can therefore get the same
                // province many times, including on first display when a selection was passed to
                // the constructor.
                listener.onProvinceSelected(selectedProvince);
            }
        // The click never calls the listener directly. It relies on notifyDataSetChanged rebinding
        // the newly selected row, which reaches the call above.
        holder.itemView.setOnClickListener(view -> {
            selectedProvince = item;
            notifyDataSetChanged();
        });
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_address, parent, false);
        return new MyViewHolder(itemView);
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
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

    public interface ProvinceSelectListener {
        void onProvinceSelected(Province province);
    }


}
