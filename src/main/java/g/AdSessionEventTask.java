/*
 * Serializes its params off the UI thread, then on the UI thread publishes that string with the
 * stored timestamp to every matching ad session.
 */
package g;

import java.util.HashSet;

import org.json.JSONObject;

public class AdSessionEventTask extends g.a_2 {
    public AdSessionEventTask(b_2.b_3 callback, HashSet<String> adSessionIds, JSONObject params, long timestampInMs) {
        super(callback, adSessionIds, params, timestampInMs);
    }

    private void publishState(String message) {
        c.a_2 omidManager = c.a_2.c();

        // When c.a_2.c() returns null nothing is published; otherwise only sessions whose id is in
        // adSessionIds receive the message.
        if (omidManager != null) {
            for (com.iab.omid.library.smaato.adsession.a_2 adSession : omidManager.b()) {
                if (adSessionIds.contains(adSession.getAdSessionId())) {
                    adSession.getAdSessionStatePublisher().a(message, timestampInMs);
                }
            }
        }
    }

    @Override
    protected String doInBackground(Object... voids) {
        return params.toString();
    }

    @Override
    protected void onPostExecute(String message) {
        publishState(message);
        super.onPostExecute(message);
    }
}
