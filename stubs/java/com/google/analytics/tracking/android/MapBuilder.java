// Stand-in for Google Analytics v3 MapBuilder: builds the hit map of the given values.
package com.google.analytics.tracking.android;

import java.util.HashMap;
import java.util.Map;

public class MapBuilder {

    private final Map<String, String> map = new HashMap<String, String>();

    public static MapBuilder createEvent(String category, String action, String label, Long value) {
        MapBuilder builder = new MapBuilder();
        // Keys here are plain names that ShareTest reads; the real MapBuilder stores the Fields
        // parameter keys instead.
        builder.set("hitType", "event");
        builder.set("category", category);
        builder.set("action", action);
        builder.set("label", label);
        builder.set("value", value == null ? null : value.toString());
        return builder;
    }

    public static MapBuilder createSocial(String network, String action, String target) {
        MapBuilder builder = new MapBuilder();
        builder.set("hitType", "social");
        builder.set("network", network);
        builder.set("action", action);
        builder.set("target", target);
        return builder;
    }

    /** A null value leaves the key out. */
    private void set(String key, String value) {
        if (value != null) {
            map.put(key, value);
        }
    }

    public Map<String, String> build() {
        return new HashMap<String, String>(map);
    }
}
