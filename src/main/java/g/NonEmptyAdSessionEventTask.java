/*
 * Works like the plain event task, but publishes through the b method of each matching session's
 * state publisher, and only when the params fail the e.b_2.g check against callback.a(). Params
 * that pass the check are neither stored nor published.
 */
package g;

import android.text.TextUtils;

import java.util.HashSet;

import org.json.JSONObject;

public class NonEmptyAdSessionEventTask extends g.a_2 {
    public NonEmptyAdSessionEventTask(b_2.b_3 callback, HashSet<String> adSessionIds, JSONObject params, long timestampInMs) {
        super(callback, adSessionIds, params, timestampInMs);
    }

    private void publishState(String message) {
        c.a_2 omidManager = c.a_2.c();

        if (omidManager != null) {
            for (com.iab.omid.library.smaato.adsession.a_2 adSession : omidManager.b()) {
                if (adSessionIds.contains(adSession.getAdSessionId())) {
                    adSession.getAdSessionStatePublisher().b(message, timestampInMs);
                }
            }
        }
    }

    @Override
    protected String doInBackground(Object... voids) {
        // Nothing to publish when the check against the stored params passes
        if (e.b_2.g(params, callback.a())) {
            return null;
        }

        // Store the params and pass them on for publishing
        callback.a(params);
        return params.toString();
    }

    @Override
    protected void onPostExecute(String message) {
        // A null result from doInBackground arrives here, so this empty check is what suppresses
        // publishing. The superclass step runs in either case.
        if (!TextUtils.isEmpty(message)) {
            publishState(message);
        }

        super.onPostExecute(message);
    }
}
