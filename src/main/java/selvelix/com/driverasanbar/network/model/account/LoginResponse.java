package selvelix.com.driverasanbar.network.model.account;

/**
 * Tokens returned by login and by the token refresh.
 */
public class LoginResponse {
    public String accessToken;
    public String refreshToken;
    public String userId;

    public String getAccessToken() {
        return accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public String getUserId() {
        return userId;
    }
}
