package app.facebook;

/**
 * Resource ids used by the Facebook lib.
 */
public final class FacebookRes {

    /**
     * Defined in `login.xml`
     */
    public static final int loginLayoutId;

    static {
        // Assigned in a static block, so the id is read from R when the class loads.
        loginLayoutId = R.layout.login;
    }

}
