package selvelix.com.driverasanbar.network.model.account;

/**
 * 422 body of the profile update: {data: ProfileData, message: {text}}.
 */
public class ProfileResponse {
    public ProfileData data;
    public Message message;

    public ProfileData getData() {
        return data;
    }

    public Message getMessage() {
        return message;
    }

    public static class Message {
        public String text;

        public String getText() {
            return text;
        }
    }
}
