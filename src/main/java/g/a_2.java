package g;

import java.util.HashSet;

import org.json.JSONObject;

public abstract class a_2 extends b_2 {
    protected final b_2.b_3 b;
    protected final HashSet<String> c_3;
    protected final JSONObject d;
    protected final long e_3;

    public a_2(b_2.b_3 callback, HashSet<String> adSessionIds, JSONObject params, long timestampInMs) {
        b = callback;
        c_3 = adSessionIds;
        d = params;
        e_3 = timestampInMs;
    }
}
