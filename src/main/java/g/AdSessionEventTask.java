package g;

import java.util.HashSet;

import org.json.JSONObject;

public class AdSessionEventTask extends g.a_2 {
    public AdSessionEventTask(b_2.b_3 callback, HashSet<String> adSessionIds, JSONObject params, long timestampInMs) {
        super(callback, adSessionIds, params, timestampInMs);
    }

    private void publishState(String message) {
        c.a_2 omidManager = c.a_2.c();

        if (omidManager != null) {
            for (com.iab.omid.library.smaato.adsession.a_2 adSession : omidManager.b()) {
                if (c_3.contains(adSession.getAdSessionId())) {
                    adSession.getAdSessionStatePublisher().a(message, e_3);
                }
            }
        }
    }

    @Override
    protected String doInBackground(Object... voids) {
        return d.toString();
    }

    @Override
    protected void onPostExecute(String message) {
        publishState(message);
        super.onPostExecute(message);
    }
}
