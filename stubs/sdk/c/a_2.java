// Stand-in for the ad-measurement SDK's registry of active ad sessions; the SDK itself is not part of this app.
package c;

import java.util.ArrayList;
import java.util.Collection;

public class a_2 {
    private static final a_2 INSTANCE = new a_2();
    private final ArrayList<com.iab.omid.library.smaato.adsession.a_2> sessions = new ArrayList<>();

    public static a_2 c() {
        return INSTANCE;
    }

    public Collection<com.iab.omid.library.smaato.adsession.a_2> b() {
        return sessions;
    }

    public void a(com.iab.omid.library.smaato.adsession.a_2 session) {
        sessions.add(session);
    }
}
