package selvelix.com.driverasanbar.network.model.account;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * 422 field errors of the profile update; the list is never null.
 */
public class ProfileErrorResponse {
    @SerializedName("national_card")
    public List<String> nationalCard = new ArrayList<>();

    public List<String> getNationalCard() {
        return nationalCard == null ? new ArrayList<>() : nationalCard;
    }
}
