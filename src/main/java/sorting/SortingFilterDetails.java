package sorting;

import java.util.List;

/** The orders results can be sorted in, with the value of the selected one. */
public final class SortingFilterDetails {
    private final String label;
    private final List<SortValue> values;
    private final String selected;
    private final boolean descending;

    public SortingFilterDetails(String label, List<SortValue> values, String selected, boolean descending) {
        this.label = label;
        this.values = values;
        this.selected = selected;
        this.descending = descending;
    }

    public String label() {
        return label;
    }

    public List<SortValue> values() {
        return values;
    }

    public String selected() {
        return selected;
    }

    public boolean descending() {
        return descending;
    }

    /** An order: the value sent with a search and its label. */
    public static final class SortValue {
        public final String value;
        private final String label;

        public SortValue(String value, String label) {
            this.value = value;
            this.label = label;
        }

        public String label() {
            return label;
        }
    }
}
