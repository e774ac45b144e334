// Stands in for the analytics tracker SDK's tracker configuration: the app id and feature switches.
package tf;

import java.util.LinkedHashMap;
import java.util.Map;

public class m_2 {
    public final String appId;
    public final Map<String, Boolean> switches = new LinkedHashMap<>();
    public Af.c_2 logLevel = Af.c_2.OFF;

    public m_2(String appId) {
        this.appId = appId;
    }

    private m_2 set(String name, boolean value) {
        switches.put(name, value);
        return this;
    }

    public m_2 b(boolean value) { return set("b", value); }
    public m_2 c(boolean value) { return set("c", value); }
    public m_2 d(boolean value) { return set("d", value); }
    public m_2 e(boolean value) { return set("e", value); }
    public m_2 f(boolean value) { return set("f", value); }
    public m_2 B(boolean value) { return set("B", value); }
    public m_2 D(boolean value) { return set("D", value); }
    public m_2 F(boolean value) { return set("F", value); }
    public m_2 G(boolean value) { return set("G", value); }
    public m_2 H(boolean value) { return set("H", value); }
    public m_2 I(boolean value) { return set("I", value); }

    public m_2 E(Af.c_2 logLevel) {
        this.logLevel = logLevel;
        return this;
    }
}
