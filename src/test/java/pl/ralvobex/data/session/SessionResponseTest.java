/*
 * Builds SessionResponse objects with a key expiry set relative to now, in seconds, and with a
 * given status, then checks isSessionValid for each combination.
 */
package pl.ralvobex.data.session;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A session is valid only while its key lives and its status is 0. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SessionResponseTest {

    private static SessionResponse session(long expiresInSeconds, int status) {
        SessionData data = new SessionData();
        // Expiry is an absolute epoch time in seconds; for example, now 1000 with 600 gives 1600.
        data.setKeyExpirationTime(System.currentTimeMillis() / 1000 + expiresInSeconds);
        SessionResponse response = new SessionResponse();
        response.setSession(data);
        response.setStatus(status);
        return response;
    }

    @Test
    public void validOnlyUnexpiredWithStatusZero() {
        assertTrue(session(600, 0).isSessionValid());
        assertFalse(session(-600, 0).isSessionValid());
        assertFalse(session(600, -2).isSessionValid());
        // A response with no session data set counts as invalid.
        assertFalse(new SessionResponse().isSessionValid());
    }
}
