package selvelix.com.driverasanbar.network.model.account;

/**
 * The driver's referral data: the text to share, the score earned and the friends invited.
 */
public class ReferralResponse {
    public String shareText;
    public String score;
    public String count;

    public String getShareText() {
        return shareText;
    }

    public String getScore() {
        return score;
    }

    public String getCount() {
        return count;
    }
}
