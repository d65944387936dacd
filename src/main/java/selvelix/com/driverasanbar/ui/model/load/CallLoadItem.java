/*
 * Represents one load row in a FastAdapter list. The item carries the load's values as public
 * fields with getters and setters, names row_load_list as its layout and creates a ViewHolder for
 * it. The adapter inflates the layout and asks getViewHolder for a holder, whose constructor fills
 * its view fields through ButterKnife. It then calls bindView to copy the item's values into those
 * views.
 */
package selvelix.com.driverasanbar.ui.model.load;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import selvelix.com.driverasanbar.R;
import selvelix.com.driverasanbar.ui.utilities.IconTextView;

import com.mikepenz.fastadapter.items.AbstractItem;

import butterknife.BindView;
import butterknife.ButterKnife;

import selvelix.com.driverasanbar.utilities.AppUtils;

import java.io.Serializable;
import java.util.List;

import com.mikepenz.fastadapter.FastAdapter;

public class CallLoadItem  extends AbstractItem<CallLoadItem, FastAdapter.ViewHolder> implements Serializable {

  /**
   * String fields start empty rather than null, so a row whose values were never set shows blank
   * text.
   */
  public String sourceProvince = "";

  public String sourceCity = "";

  public String destinationProvince = "";

  public String destinationCity = "";

  public String loadDate = "";

  public String cash = "";

  /**
   * Defaults to false, which gives the plain truck background and a hidden badge.
   */
  public boolean specialLoad = false;

  /**
   * Unlike the text fields, this has no default and stays null until setId is called. bindView
   * passes it to AppUtils.showLoadNumber to build the load number text.
   */
  public String id;

  public String getCash() {
    return cash;
  }

  public String getDestinationCity() {
    return destinationCity;
  }

  public String getDestinationProvince() {
    return destinationProvince;
  }

  public String getId() {
    return id;
  }

  public String getLoadDate() {
    return loadDate;
  }

  public String getSourceCity() {
    return sourceCity;
  }

  public String getSourceProvince() {
    return sourceProvince;
  }

  public boolean isSpecialLoad() {
    return specialLoad;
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

  public void setId(String id) {
    this.id = id;
  }

  public void setLoadDate(String loadDate) {
    this.loadDate = loadDate;
  }

  public void setSourceCity(String sourceCity) {
    this.sourceCity = sourceCity;
  }

  public void setSourceProvince(String sourceProvince) {
    this.sourceProvince = sourceProvince;
  }

  public void setSpecialLoad(boolean specialLoad) {
    this.specialLoad = specialLoad;
  }

  @Override
  public FastAdapter.ViewHolder getViewHolder(@NonNull View v) {
    return new ViewHolder(v);
  }

  @Override
  public int getType() {
    return 0;
  }

  @Override
  public int getLayoutRes() {
    return R.layout.row_load_list;
  }

  public static class ViewHolder extends FastAdapter.ViewHolder<CallLoadItem> {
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
    @BindView(R.id.row_message_image)
    public IconTextView imageView;
    @BindView(R.id.loadSpecialBadge)
    public TextView loadSpecialBadge;

    public ViewHolder(View view) {
      super(view);
      // Fills the @BindView fields through CallLoadItem$ViewHolder_ViewBinding. bindView relies on
      // all of them being non-null.
      ButterKnife.bind(this, view);
    }

    @Override
    public void bindView(CallLoadItem item, @NonNull List<Object> payloads) {
      loadNumber.setText(AppUtils.showLoadNumber(item.id));
      loadingTime.setText(item.loadDate);
      // The views named for provinces show the city values. The item's province fields are not
      // read here.
      sourceProvince.setText(item.sourceCity);
      destinationProvince.setText(item.destinationCity);
      cash.setText(item.cash);
      // The background and the badge visibility are both set for either value of specialLoad,
      // because a recycled holder may still show the previous item's state.
      imageView.setBackgroundResource(item.specialLoad ? R.drawable.bg_circle_truck_golden : R.drawable.bg_circle_truck);
      loadSpecialBadge.setVisibility(item.specialLoad?View.VISIBLE :View.GONE);
    }

    @Override
    public void unbindView(@NonNull CallLoadItem item) {

    }
  }
}
