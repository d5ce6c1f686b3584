package pl.ralvobex.data.authorization;

/**
 * Holds six compile-time string constants, which Java inlines into callers, so changing a value
 * means recompiling every class that uses it.
 */
public class AuthorizationConstants {
    public static final String GET_SESSION = "getSession";
    public static final String GET_ALL_RULES = "getAllRules";
    public static final String CONFIRM_PLUS_VERIFICATION = "confirmPlusVerification";
    public static final String ACCEPT_RULES = "acceptRules";
    public static final String LOGIN = "login";
    public static final String LOGOUT = "logout";
}
