/*
 * Holds the price filter's settings as one immutable value. The constructor stores each argument
 * as given, with no checks or copies, and each accessor returns its field. The nested types
 * describe the allowed range of one bound and one price type. The outer object holds two such
 * ranges, one for the lower bound and one for the upper, plus the list of types.
 */
package price;

import java.util.List;

/** The price filter: the ranges of its lower and upper bound, the price types offered and the selected one. */
public final class PriceFilterDetails {
    private final String currency;
    private final boolean enabled;
    /**
     * Range for the lower bound, with the upper bound's range on the next line; either may be
     * null, since nothing checks the arguments.
     */
    private final Range min;
    private final Range max;
    /**
     * The caller's list itself, so later changes to that list show through types().
     */
    private final List<PriceType> types;
    private final String selectedType;
    private final PriceFilterStatus status;

    public PriceFilterDetails(String currency, boolean enabled, Range min, Range max, List<PriceType> types, String selectedType, PriceFilterStatus status) {
        this.currency = currency;
        this.enabled = enabled;
        this.min = min;
        this.max = max;
        this.types = types;
        this.selectedType = selectedType;
        this.status = status;
    }

    public String currency() {
        return currency;
    }

    public boolean enabled() {
        return enabled;
    }

    public Range min() {
        return min;
    }

    public Range max() {
        return max;
    }

    public List<PriceType> types() {
        return types;
    }

    public String selectedType() {
        return selectedType;
    }

    public PriceFilterStatus status() {
        return status;
    }

    /** Where one bound of the price can be. */
    public static final class Range {
        /**
         * Boxed Integer, so a limit can be null; unboxing a null limit into an int throws
         * NullPointerException.
         */
        private final Integer min;
        private final Integer max;
        private final String step;

        public Range(Integer min, Integer max, String step) {
            this.min = min;
            this.max = max;
            this.step = step;
        }

        public Integer min() {
            return min;
        }

        public Integer max() {
            return max;
        }

        public String step() {
            return step;
        }
    }

    /** A way of giving prices, e.g. per night; its amount is the factor to prices per night. */
    public static final class PriceType {
        private final String code;
        private final String label;
        private final float amount;

        public PriceType(String code, String label, float amount) {
            this.code = code;
            this.label = label;
            this.amount = amount;
        }

        public String code() {
            return code;
        }

        public String label() {
            return label;
        }

        public float amount() {
            return amount;
        }
    }
}
