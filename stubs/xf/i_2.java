// Stands in for the analytics tracker SDK's screen view event.
package xf;

import java.util.UUID;

public class i_2 extends e {
    public i_2(String name, UUID id) {
        data.put("name", name);
        data.put("id", id != null ? id.toString() : UUID.randomUUID().toString());
    }

    @Override
    public String name() {
        return "screen_view";
    }
}
