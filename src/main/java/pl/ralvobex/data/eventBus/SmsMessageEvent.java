package pl.ralvobex.data.eventBus;

/**
 * Posted by SmsReceiver with the code read from an SMS (empty when none was found).
 */
public class SmsMessageEvent {
    public String token;

    public SmsMessageEvent(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
