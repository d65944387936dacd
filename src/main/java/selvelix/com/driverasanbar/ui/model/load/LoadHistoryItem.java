/*
 * Represents one row of a load history list for FastAdapter. The item holds the load's values,
 * selects the row_load_history layout and creates a ViewHolder whose ButterKnife-bound text views
 * bindView fills from the item. bindView only sets text and changes no backgrounds or visibility.
 */
package selvelix.com.driverasanbar.ui.model.load;

import android.view.View;
import android.widget.TextView;

import selvelix.com.driverasanbar.R;

import com.mikepenz.fastadapter.items.AbstractItem;

import butterknife.BindView;
import butterknife.ButterKnife;

import selvelix.com.driverasanbar.utilities.AppUtils;

import java.util.List;

import com.mikepenz.fastadapter.FastAdapter;

public class LoadHistoryItem extends AbstractItem<LoadHistoryItem, FastAdapter.ViewHolder> {

  /**
   * Text fields default to empty strings, so values that are never set show as blank text.
   */
  public String sourceProvince = "";

  public String sourceCity = "";

  public String destinationProvince = "";

  public String destinationCity = "";

  public String loadDate = "";

  public String cash = "";

  /**
   * bindView puts endTime, not loadDate, into the loadingTime view.
   */
  public String endTime = "";

  /**
   * Kept with a getter and setter, but bindView never displays it.
   */
  public String ownerPhoneNumber = "";

  /**
   * Source of the displayed load number. It stays null until setLoadId, while the int id below is
   * never shown by bindView.
   */
  public String loadId;

  public int id;

  public String getCash() {
    return cash;
  }

  public String getDestinationCity() {
    return destinationCity;
  }

  public String getDestinationProvince() {
    return destinationProvince;
  }

  public String getEndTime() {
    return endTime;
  }

  public int getId() {
    return id;
  }

  public String getLoadDate() {
    return loadDate;
  }

  public String getLoadId() {
    return loadId;
  }

  public String getOwnerPhoneNumber() {
    return ownerPhoneNumber;
  }

  public String getSourceCity() {
    return sourceCity;
  }

  public String getSourceProvince() {
    return sourceProvince;
  }

  public void setCash(String cash) {
    this.cash = cash;
  }

  public void setDestinationCity(String destinationCity) {
    this.destinationCity = destinationCity;
  }

  public void setDestinationProvince(String destinationProvince) {
    this.destinationProvince = destinationProvince;
  }

  public void setEndTime(String endTime) {
    this.endTime = endTime;
  }

  public void setId(int id) {
    this.id = id;
  }

  public void setLoadDate(String loadDate) {
    this.loadDate = loadDate;
  }

  public void setLoadId(String loadId) {
    this.loadId = loadId;
  }

  public void setOwnerPhoneNumber(String ownerPhoneNumber) {
    this.ownerPhoneNumber = ownerPhoneNumber;
  }

  public void setSourceCity(String sourceCity) {
    this.sourceCity = sourceCity;
  }

  public void setSourceProvince(String sourceProvince) {
    this.sourceProvince = sourceProvince;
  }

  @Override
  public FastAdapter.ViewHolder getViewHolder(View v) {
    return new ViewHolder(v);
  }

  @Override
  public int getType() {
    // Fixed view type 0, which FastAdapter uses to match this item with reusable holders.
    return 0;
  }

  @Override
  public int getLayoutRes() {
    return R.layout.row_load_history;
  }

  public static class ViewHolder extends FastAdapter.ViewHolder<LoadHistoryItem> {
    @BindView(R.id.loadingTime)
    public TextView loadingTime;
    @BindView(R.id.sourceProvince)
    public TextView sourceProvince;
    @BindView(R.id.destinationProvince)
    public TextView destinationProvince;
    @BindView(R.id.cash)
    public TextView cash;
    @BindView(R.id.loadNumber)
    public TextView loadNumber;

    public ViewHolder(View view) {
      super(view);
      // Populates the five @BindView fields through LoadHistoryItem$ViewHolder_ViewBinding.
      // bindView needs them to be non-null.
      ButterKnife.bind(this, view);
    }

    @Override
    public void bindView(LoadHistoryItem item, List<Object> payloads) {
      loadNumber.setText(AppUtils.showLoadNumber(item.loadId));
      loadingTime.setText(item.endTime);
      // The province-named views show the city values.
      sourceProvince.setText(item.sourceCity);
      destinationProvince.setText(item.destinationCity);
      cash.setText(item.cash);
    }

    @Override
    public void unbindView(LoadHistoryItem item) {

    }
  }
}
