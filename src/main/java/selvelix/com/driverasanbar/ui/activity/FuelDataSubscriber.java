package selvelix.com.driverasanbar.ui.activity;

import selvelix.com.driverasanbar.network.model.asankhedmat.FuelData;

/**
 * Opens the fuel quota screen with the server's data. Server errors go to
 * AsanKhedmatActivity.handleCardResponse (553 asks for the truck card number).
 */
public class FuelDataSubscriber extends ActivityCallback<AsanKhedmatActivity, FuelData> {

    public final int idasan;

    public FuelDataSubscriber(AsanKhedmatActivity activity, int idasan) {
        super(activity, () -> AsanKhedmatActivity.loadFuelData(activity, idasan));
        this.idasan = idasan;
    }

    @Override
    public void onUnknownError(int code, String message, String detail) {
        AsanKhedmatActivity.handleCardResponse(activity, idasan, code, message);
    }

    @Override
    public void onSuccess(FuelData fuelData) {
        if (fuelData != null) {
            activity.startActivity(AsanKhedmatFuelActivity.createIntent(activity, fuelData));
        }
    }
}
