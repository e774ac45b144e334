// Stands in for the analytics tracker SDK's structured event.
package xf;

public class k_2 extends e {
    public k_2(String category, String action) {
        data.put("category", category);
        data.put("action", action);
    }

    public k_2 j(String label) {
        data.put("label", label);
        return this;
    }

    public k_2 k(String property) {
        data.put("property", property);
        return this;
    }

    @Override
    public String name() {
        return "structured";
    }
}
