/*
 * Abstract GenericDrmCallback base holding client credentials and a Context; it stores them
 * unchanged and leaves all three interface methods to subclasses.
 */
package pl.prinodex.flexidata.drmcallbacks;

import android.content.Context;

public abstract class GenericDrmCallbackImpl implements GenericDrmCallback {

    public String clientId;
    public String password;
    public String cltype, userAgent, login;
    public Context context;


    public GenericDrmCallbackImpl(Context context, String clientId, String login, String password, String cltype, String userAgent) {
        this.context = context;
        this.clientId = clientId;
        this.login = login;
        this.password = password;
        this.cltype = cltype;
        this.userAgent = userAgent;
    }
}
