package g;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.iab.omid.library.smaato.adsession.a_2;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdSessionEventTaskTest {
    private JSONObject kept;

    private final b_2.b_3 callback = new b_2.b_3() {
        @Override
        public JSONObject a() {
            return kept;
        }

        @Override
        public void a(JSONObject state) {
            kept = state;
        }
    };

    /**
     * The registry is static and never emptied, so sessions pile up across tests; each test uses
     * its own ids to stay apart.
     */
    private static a_2 register(String id) {
        a_2 session = new a_2(id);
        c.a_2.c().a(session);
        return session;
    }

    /**
     * get() blocks until the background work is done, and idling the main looper then runs the
     * result step that AsyncTask posts to the main thread.
     */
    private static void run(b_2 task) throws Exception {
        task.execute();
        task.get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void publishesStateToTheSessionsInTheSet() throws Exception {
        a_2 first = register("event-1");
        a_2 second = register("event-2");
        a_2 other = register("event-3");
        JSONObject state = new JSONObject("{\"state\":\"visible\"}");

        run(new AdSessionEventTask(callback, new HashSet<>(Arrays.asList("event-1", "event-2")), state, 42));

        // Concatenation uses the JSONObject's toString, matching the stub's "state@time" record,
        // here with time 42.
        assertEquals(List.of(state + "@42"), first.getAdSessionStatePublisher().publishedA);
        assertEquals(List.of(state + "@42"), second.getAdSessionStatePublisher().publishedA);
        assertEquals(List.of(), other.getAdSessionStatePublisher().publishedA);
    }

    @Test
    public void publishesOnlyAChangedState() throws Exception {
        a_2 session = register("nonempty-1");
        HashSet<String> ids = new HashSet<>(List.of("nonempty-1"));
        JSONObject state = new JSONObject("{\"state\":\"visible\",\"view\":{\"x\":1,\"y\":[1,2]}}");

        run(new NonEmptyAdSessionEventTask(callback, ids, state, 1));
        assertEquals(List.of(state + "@1"), session.getAdSessionStatePublisher().publishedB);
        // JSONObject does not override equals, so this checks that the task stored this very
        // object.
        assertEquals(state, kept);

        // Same content with keys in another order, including inside the nested view object, so
        // nothing new is published.
        run(new NonEmptyAdSessionEventTask(callback, ids, new JSONObject("{\"view\":{\"y\":[1,2],\"x\":1},\"state\":\"visible\"}"), 2));
        assertEquals(1, session.getAdSessionStatePublisher().publishedB.size());

        JSONObject moved = new JSONObject("{\"state\":\"visible\",\"view\":{\"x\":2,\"y\":[1,2]}}");
        // Only view.x changes, from 1 to 2, which counts as a new state and is published with time
        // 3.
        run(new NonEmptyAdSessionEventTask(callback, ids, moved, 3));
        assertEquals(List.of(state + "@1", moved + "@3"), session.getAdSessionStatePublisher().publishedB);
    }
}
