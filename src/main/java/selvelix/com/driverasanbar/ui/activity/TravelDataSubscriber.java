package selvelix.com.driverasanbar.ui.activity;

import java.util.ArrayList;

import selvelix.com.driverasanbar.network.model.asankhedmat.TravelData;

/**
 * Opens the trips screen with the server's list. Server errors go to
 * AsanKhedmatActivity.handleCardResponse (553 asks for the truck card number).
 */
public class TravelDataSubscriber extends ActivityCallback<AsanKhedmatActivity, ArrayList<TravelData>> {

    public final int idasan;

    public TravelDataSubscriber(AsanKhedmatActivity activity, int idasan) {
        super(activity, () -> AsanKhedmatActivity.loadTravelData(activity, idasan));
        this.idasan = idasan;
    }

    @Override
    public void onUnknownError(int code, String message, String detail) {
        AsanKhedmatActivity.handleCardResponse(activity, idasan, code, message);
    }

    @Override
    public void onSuccess(ArrayList<TravelData> travels) {
        activity.startActivity(AsanKhedmatTravelActivity.createIntent(activity, travels != null ? travels : new ArrayList<>()));
    }
}
