/*
 * Compares two JSON values deeply: objects must hold the same keys with equal values in any order,
 * arrays must match element by element in order, and the public entry g rejects a null on either
 * side before same recurses through nested objects and arrays down to the leaf values.
 */
package e;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public final class b_2 {
    private b_2() {
    }

    // True when both states hold the same keys with equal values, key order not counting.
    public static boolean g(JSONObject params, JSONObject stored) {
        return params != null && stored != null && same(params, stored);
    }

    /**
     * Recurses through nested objects and arrays. Mixed kinds, such as an object against an array,
     * fall through to the leaf equals check at the end.
     */
    private static boolean same(Object a, Object b) {
        if (a instanceof JSONObject && b instanceof JSONObject) {
            JSONObject x = (JSONObject) a;
            JSONObject y = (JSONObject) b;
            // Equal sizes plus every key of x matching in y means y has no extra keys. A key
            // missing from y reads as null through opt and fails the leaf check.
            if (x.length() != y.length()) {
                return false;
            }
            for (Iterator<String> keys = x.keys(); keys.hasNext(); ) {
                String key = keys.next();
                if (!same(x.opt(key), y.opt(key))) {
                    return false;
                }
            }
            return true;
        }
        if (a instanceof JSONArray && b instanceof JSONArray) {
            JSONArray x = (JSONArray) a;
            JSONArray y = (JSONArray) b;
            if (x.length() != y.length()) {
                return false;
            }
            for (int i = 0; i < x.length(); i++) {
                if (!same(x.opt(i), y.opt(i))) {
                    return false;
                }
            }
            return true;
        }
        // Leaves compare with equals, so boxed numbers of different types, such as an Integer 1
        // and a Long 1, count as different.
        return a != null && a.equals(b);
    }
}
