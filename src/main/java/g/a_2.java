/*
 * Holds the callback, target session ids, state and timestamp that its AsyncTask subclasses read
 * when they publish a state.
 */
package g;

import java.util.HashSet;

import org.json.JSONObject;

public abstract class a_2 extends b_2 {
    protected final b_2.b_3 callback;
    protected final HashSet<String> adSessionIds;
    protected final JSONObject params;
    protected final long timestampInMs;

    public a_2(b_2.b_3 callback, HashSet<String> adSessionIds, JSONObject params, long timestampInMs) {
        this.callback = callback;
        this.adSessionIds = adSessionIds;
        this.params = params;
        this.timestampInMs = timestampInMs;
    }
}
