// Stand-in for the Facebook SDK's login result (not served as a jar): the access token the login returned.
package login;

public class AccessTokenResult {
    private final AccessToken accessToken;

    public AccessTokenResult(AccessToken accessToken) {
        this.accessToken = accessToken;
    }

    public AccessToken getAccessToken() {
        return accessToken;
    }

    public static class AccessToken {
        private final String token;
        private final String userId;

        public AccessToken(String token, String userId) {
            this.token = token;
            this.userId = userId;
        }

        public String getToken() {
            return token;
        }

        public String getUserId() {
            return userId;
        }
    }
}
