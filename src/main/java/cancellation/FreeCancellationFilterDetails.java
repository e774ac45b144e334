/*
 * Holds one filter's name, label, active flag, description and value, all set once in the
 * constructor.
 */
package cancellation;

/** The free cancellation filter. */
public final class FreeCancellationFilterDetails {
    private final String name;
    private final String label;
    private final boolean active;
    /**
     * Unlike the other fields, description is public and read directly, with no accessor.
     */
    public final String description;
    private final String value;

    public FreeCancellationFilterDetails(String name, String label, boolean active, String description, String value) {
        this.name = name;
        this.label = label;
        this.active = active;
        this.description = description;
        this.value = value;
    }

    public String name() {
        return name;
    }

    public String label() {
        return label;
    }

    public boolean active() {
        return active;
    }

    public String value() {
        return value;
    }
}
