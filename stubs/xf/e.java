// Stands in for the analytics tracker SDK's event base: its data fields and attached entities.
package xf;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import payload.SelfDescribingJson;

public abstract class e {
    protected final Map<String, Object> data = new LinkedHashMap<>();
    protected final List<SelfDescribingJson> entities = new ArrayList<>();

    public e g(List<SelfDescribingJson> entities) {
        this.entities.addAll(entities);
        return this;
    }

    public abstract String name();

    /** The event as one line of text, for the local sink. */
    public String serialize() {
        List<Object> contexts = new ArrayList<>();
        for (SelfDescribingJson entity : entities) {
            contexts.add(entity.build());
        }
        return "{event=" + name() + ", data=" + data + ", contexts=" + contexts + "}";
    }
}
