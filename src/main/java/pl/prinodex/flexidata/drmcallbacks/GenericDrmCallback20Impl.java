/*
 * Abstract GenericDrmCallback base carrying session-based credentials: service URL, session id and
 * key, a UUID session key with its expiration time, user agent, login and a Context. The
 * constructor only stores them, and subclasses supply all three interface methods.
 */
package pl.prinodex.flexidata.drmcallbacks;

import android.content.Context;

public abstract class GenericDrmCallback20Impl implements GenericDrmCallback {

    public String serviceUrl;
    public String sessionId;
    public String sessionKey;
    public String uuidSessionKey;
    public String userAgent;
    public String login;
    public int sessionKeyExpirationTime;
    public Context context;


    public GenericDrmCallback20Impl(Context context, String serviceUrl, String sessionId, String sessionKey,
                                    String uuidSessionKey, int sessionKeyExpirationTime, String userAgent, String login) {
        this.context = context;
        this.serviceUrl = serviceUrl;
        this.sessionId = sessionId;
        this.sessionKey = sessionKey;
        this.uuidSessionKey = uuidSessionKey;
        this.sessionKeyExpirationTime = sessionKeyExpirationTime;
        this.userAgent = userAgent;
        this.login = login;
    }
}
