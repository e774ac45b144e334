package payload;

import java.util.Map;

// Stands in for the analytics tracker SDK's event payload (the SDK is not served).
public interface Payload {
    Map<String, Object> getMap();
}
