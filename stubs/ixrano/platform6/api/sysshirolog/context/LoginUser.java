/*
 * Stand-in for the platform's sign-in service, which is not part of this module: a logged-in user.
 */
package ixrano.platform6.api.sysshirolog.context;

public class LoginUser {

    private final String userId;

    private final String username;

    public LoginUser(String userId, String username) {
        this.userId = userId;
        this.username = username;
    }

    public String getUserId() {
        return userId;
    }

    public String getUsername() {
        return username;
    }
}
