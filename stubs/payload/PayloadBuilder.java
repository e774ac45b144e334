package payload;

import java.util.LinkedHashMap;
import java.util.Map;

// Stands in for the analytics tracker SDK's builder of an event's data fields.
public class PayloadBuilder {
    private final Map<String, Object> values = new LinkedHashMap<>();

    public void putValue(String name, Object value) {
        values.put(name, value);
    }

    public void putString(String name, String value) {
        values.put(name, value);
    }

    public Map<String, Object> build() {
        return values;
    }
}
