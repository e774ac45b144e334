/*
 * Collects event fields in a hash map, skipping null values and null or empty keys.
 */
package payload;

import java.util.HashMap;
import java.util.Map;

// Stands in for the analytics tracker SDK's map-backed payload.
public class MutablePayload implements Payload {
    private final HashMap<String, Object> map = new HashMap<>();

    public void add(String key, Object value) {
        if (key != null && !key.isEmpty() && value != null) {
            map.put(key, value);
        }
    }

    public void putAll(Map<String, Object> values) {
        if (values != null) {
            map.putAll(values);
        }
    }

    @Override
    public Map<String, Object> getMap() {
        return map;
    }

    @Override
    public String toString() {
        return map.toString();
    }
}
