package payload;

import java.util.HashMap;
import java.util.Map;

// Stands in for the analytics tracker SDK's self-describing JSON: data tagged with its schema.
public class SelfDescribingJson {
    private final String schema;
    private final Object data;

    public SelfDescribingJson(String schema, Object data) {
        this.schema = schema;
        this.data = data;
    }

    public Map<String, Object> build() {
        Map<String, Object> map = new HashMap<>();
        map.put("schema", schema);
        if (data != null) {
            map.put("data", data);
        }
        return map;
    }
}
