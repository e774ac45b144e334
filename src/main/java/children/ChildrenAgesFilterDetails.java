/*
 * Holds the children's ages filter in final fields with no checks. The constructor keeps the given
 * lists themselves rather than copies, so a caller that later changes a list sees the change
 * through ages() or availableOptions().
 */
package children;

import java.util.List;

/** The children's ages filter: one chosen age per child, from the offered options. */
public final class ChildrenAgesFilterDetails {
    private final String name;
    private final boolean active;
    private final List<Integer> ages;
    private final List<AgeOption> availableOptions;
    private final String label;

    public ChildrenAgesFilterDetails(String name, boolean active, List<Integer> ages, List<AgeOption> availableOptions, String label) {
        this.name = name;
        this.active = active;
        this.ages = ages;
        this.availableOptions = availableOptions;
        this.label = label;
    }

    public String name() {
        return name;
    }

    public boolean active() {
        return active;
    }

    /**
     * Nothing here ties these ages to availableOptions or to a count of children. An age absent
     * from the options, or a null list, is returned as given.
     */
    public List<Integer> ages() {
        return ages;
    }

    public List<AgeOption> availableOptions() {
        return availableOptions;
    }

    public String label() {
        return label;
    }

    /** An age to choose, e.g. "1 year old" for 1. */
    public static final class AgeOption {
        private final String name;
        private final int value;

        public AgeOption(String name, int value) {
            this.name = name;
            this.value = value;
        }

        public String name() {
            return name;
        }

        public int value() {
            return value;
        }
    }
}
