/*
 * Represents a load row whose flag is drawn as a colored, outlined badge. The item holds the
 * load's values plus an optional FlowMessage, selects the row_my_load layout and creates a
 * ButterKnife-bound ViewHolder. In bindView the badge is shown only when a FlowMessage is present,
 * taking its title and color from it; otherwise the badge is hidden.
 */
package selvelix.com.driverasanbar.ui.model.load;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.view.View;
import android.widget.TextView;

import selvelix.com.driverasanbar.R;
import selvelix.com.driverasanbar.ui.enums.LoadStatusType;

import selvelix.com.driverasanbar.network.model.app.FlowMessage;

import com.mikepenz.fastadapter.items.AbstractItem;

import butterknife.BindView;
import butterknife.ButterKnife;

import selvelix.com.driverasanbar.utilities.AppUtils;

import java.util.List;

import com.mikepenz.fastadapter.FastAdapter;

public class MyLoadItem extends AbstractItem<MyLoadItem, FastAdapter.ViewHolder> {

  public String sourceProvince = "";

  public String sourceCity = "";

  public String destinationProvince = "";

  public String destinationCity = "";

  public String loadDate = "";

  public String cash = "";

  /**
   * Optional. When it is null, bindView hides the status badge; otherwise its getTitle and
   * getColor supply the badge text and color.
   */
  public FlowMessage flagsItem;

  /**
   * Defaults to LoadStatusType.estelam. bindView does not read it, because the badge comes from
   * flagsItem.
   */
  public LoadStatusType loadStatus = LoadStatusType.estelam;

  /**
   * Passed to AppUtils.showLoadNumber to build the load number text. It stays null until setLoadId
   * is called.
   */
  public String loadId;

  public String getCash() {
    return cash;
  }

  public String getDestinationCity() {
    return destinationCity;
  }

  public String getDestinationProvince() {
    return destinationProvince;
  }

  public FlowMessage getFlagsItem() {
    return flagsItem;
  }

  public String getLoadDate() {
    return loadDate;
  }

  public String getLoadId() {
    return loadId;
  }

  public LoadStatusType getLoadStatus() {
    return loadStatus;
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

  public void setFlagsItem(FlowMessage flagsItem) {
    this.flagsItem = flagsItem;
  }

  public void setLoadDate(String loadDate) {
    this.loadDate = loadDate;
  }

  public void setLoadId(String loadId) {
    this.loadId = loadId;
  }

  public void setLoadStatus(LoadStatusType loadStatus) {
    this.loadStatus = loadStatus;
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
    // Fixed view type 0, which FastAdapter uses for holder reuse.
    return 0;
  }

  @Override
  public int getLayoutRes() {
    return R.layout.row_my_load;
  }

  public static class ViewHolder extends FastAdapter.ViewHolder<MyLoadItem> {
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
    @BindView(R.id.loadStatusBadge)
    public TextView loadStatusBadge;

    public ViewHolder(View view) {
      super(view);
      // Fills the six @BindView fields through MyLoadItem$ViewHolder_ViewBinding.
      ButterKnife.bind(this, view);
    }

    @Override
    public void bindView(MyLoadItem item, List<Object> payloads) {
      loadNumber.setText(AppUtils.showLoadNumber(item.loadId));
      if (item.flagsItem != null) {
        // Badge outline and text use the flag's "#RRGGBB" color, or the accent color otherwise.
        GradientDrawable badgeBackground = new GradientDrawable();
        // The stroke is 2 pixels wide. The color test checks only the string's length: "#00AA00"
        // has 7 characters and is parsed, while "#FF00AA00" has 9 and falls back to the accent
        // color.
        badgeBackground.setStroke(2, item.flagsItem.getColor().length() == 7 ? Color.parseColor(item.flagsItem.getColor()) : itemView.getResources().getColor(R.color.colorAccent));
        // GradientDrawable.setPadding exists only from Android Q (API 29), so on older devices the
        // badge drawable gets no padding of its own.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
          badgeBackground.setPadding(5, 5, 5, 5);
        }
        // A new drawable is built on every bind, so a recycled holder never keeps the previous
        // item's outline.
        loadStatusBadge.setBackground(badgeBackground);
        loadStatusBadge.setText(item.flagsItem.getTitle());
        loadStatusBadge.setVisibility(View.VISIBLE);
        // The text uses the same color choice as the outline, so both always match.
        loadStatusBadge.setTextColor(item.flagsItem.getColor().length() == 7 ? Color.parseColor(item.flagsItem.getColor()) : itemView.getResources().getColor(R.color.colorAccent));
      } else {
        // Only the visibility is reset. The old text and colors stay on the hidden view until the
        // next flagged bind overwrites them.
        loadStatusBadge.setVisibility(View.GONE);
      }
      loadingTime.setText(item.loadDate);
      sourceProvince.setText(item.sourceCity);
      destinationProvince.setText(item.destinationCity);
      cash.setText(item.cash);
    }

    @Override
    public void unbindView(MyLoadItem item) {

    }
  }
}
