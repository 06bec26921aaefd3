/*
 * Stand-in for the platform's sign-in service, which is not part of this module: the sign-in state
 * of one caller, logged in when it holds a user.
 */
package ixrano.platform6.api.sysshirolog.context;

public class FrameworkContext {

    private LoginUser loginUser;

    public FrameworkContext() {
    }

    public FrameworkContext(LoginUser loginUser) {
        this.loginUser = loginUser;
    }

    public boolean isLogin() {
        return loginUser != null;
    }

    public LoginUser getLoginUser() {
        return loginUser;
    }

    /**
     * The logged-in user's name, null when nobody is logged in.
     */
    public String getLoginUsername() {
        return loginUser == null ? null : loginUser.getUsername();
    }
}
