/*
 * Groups numeric error codes as named int constants; being static final primitives, they are
 * inlined into calling code at compile time.
 */
package pl.ralvobex.data.error;

public class ErrorCodeConstants {


    public static final int ERROR_RULE_EXCEPTION = 13431;
    public static final int ERROR_UNAUTHORIZED = 13401;
    public static final int ERROR_INTERNAL = 13572;
    public static final int ERROR_TIMEOUT = 13571;
    public static final int ERROR_INVALID_VERIFICATION_CODE = 13453;
    public static final int ERROR_VERIFICATION_REQUIRED = 13457;

}
