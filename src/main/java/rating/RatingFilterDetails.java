/*
 * Holds the guest rating filter's values as given and never changes them. RatingDetails.of walks
 * the options to find the highest value, and it picks the label to show by matching selected
 * against each option's value.
 */
package rating;

import java.util.List;

/** The guest rating filter: the minimum ratings offered and the selected one. */
public final class RatingFilterDetails {
    private final String name;
    private final boolean active;
    private final String label;
    private final List<RatingOption> options;
    /**
     * Boxed so that null can mean no selection. RatingDetails.of then keeps the filter's own label
     * instead of an option's.
     */
    private final Float selected;

    public RatingFilterDetails(String name, boolean active, String label, List<RatingOption> options, Float selected) {
        this.name = name;
        this.active = active;
        this.label = label;
        // The list is kept as passed, not copied, so a later change to it by the caller shows
        // through options().
        this.options = options;
        this.selected = selected;
    }

    public String name() {
        return name;
    }

    public boolean active() {
        return active;
    }

    public String label() {
        return label;
    }

    public List<RatingOption> options() {
        return options;
    }

    public Float selected() {
        return selected;
    }

    /** A minimum rating, with the number of offers that have it. */
    public static final class RatingOption {
        private final String label;
        private final float value;
        private final int count;

        public RatingOption(String label, float value, int count) {
            this.label = label;
            this.value = value;
            this.count = count;
        }

        public String label() {
            return label;
        }

        public float value() {
            return value;
        }

        public int count() {
            return count;
        }
    }
}
