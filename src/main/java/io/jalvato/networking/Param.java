package io.jalvato.networking;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Chained builder of a JSON object; a Param value becomes a nested object.
 */
public class Param {

    private final JSONObject json = new JSONObject();

    public Param put(String key, Object value) {
        try {
            json.put(key, value instanceof Param ? ((Param) value).toJson() : value);
        } catch (JSONException ignore) {
        }
        return this;
    }

    public JSONObject toJson() {
        return json;
    }
}
