package g;

import android.os.AsyncTask;

import org.json.JSONObject;

public abstract class b_2 extends AsyncTask<Object, Void, String> {

    // Keeps the state published last; the caller of the tasks hands it in.
    public interface b_3 {
        JSONObject a();

        void a(JSONObject state);
    }
}
