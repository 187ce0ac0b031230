// Stand-in for the ad-measurement SDK's state publisher: it keeps what each call hands it, as "state@time".
package com.iab.omid.library.smaato.publisher;

import java.util.ArrayList;
import java.util.List;

public class AdSessionStatePublisher {
    public final List<String> publishedA = new ArrayList<>();
    public final List<String> publishedB = new ArrayList<>();

    public void a(String state, long timestampInMs) {
        publishedA.add(state + "@" + timestampInMs);
    }

    public void b(String state, long timestampInMs) {
        publishedB.add(state + "@" + timestampInMs);
    }
}
