// Stands in for the analytics tracker SDK's self-describing event.
package xf;

import java.util.List;
import payload.SelfDescribingJson;

public class j_2 extends e {
    public j_2(SelfDescribingJson event) {
        data.putAll(event.build());
    }

    public j_2 f(List<SelfDescribingJson> entities) {
        g(entities);
        return this;
    }

    @Override
    public String name() {
        return "self_describing";
    }
}
