// Stand-in for the SpotX SDK's com.spotxchange.v4.SpotXAdRequest (SDK not served by any reachable registry).
package com.spotxchange.v4;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * What an ad player asks the ad server for: a channel id and custom key-value parameters.
 */
public class SpotXAdRequest {

    /** The publisher's SpotX channel id. */
    public String channel;

    private final Map<String, Object> custom = new LinkedHashMap<>();

    public SpotXAdRequest() {
    }

    /** Sets a custom parameter; a later value for the same key replaces the earlier one. */
    public void putCustom(String key, Object value) {
        custom.put(key, value);
    }

    /** The custom parameters as JSON; a collection value becomes a JSON array. */
    public JSONObject getCustomJSON() throws JSONException {
        JSONObject json = new JSONObject();
        for (Map.Entry<String, Object> entry : custom.entrySet()) {
            Object value = entry.getValue();
            json.put(entry.getKey(), value instanceof Collection ? new JSONArray((Collection<?>) value) : value);
        }
        return json;
    }
}
