/*
 * Holds a sale-type filter's name and on/off state with its booking options. Every value is set
 * once in a constructor and read through accessors, except an option's description, which is a
 * public field.
 */
package saletype;

import java.util.List;

/** How offers can be booked, e.g. instantly. */
public final class SaleTypeFilterDetails {
    private final String name;
    private final boolean active;
    private final List<SaleType> types;

    public SaleTypeFilterDetails(String name, boolean active, List<SaleType> types) {
        this.name = name;
        this.active = active;
        // The list is stored as passed, not copied, so later changes the caller makes to it show
        // through types().
        this.types = types;
    }

    public String name() {
        return name;
    }

    public boolean active() {
        return active;
    }

    public List<SaleType> types() {
        return types;
    }

    /** One way of booking. */
    public static final class SaleType {
        private final String label;
        private final String name;
        private final boolean active;
        public final String description;

        public SaleType(String label, String name, boolean active, String description) {
            this.label = label;
            this.name = name;
            this.active = active;
            this.description = description;
        }

        public String label() {
            return label;
        }

        public String name() {
            return name;
        }

        public boolean active() {
            return active;
        }
    }
}
