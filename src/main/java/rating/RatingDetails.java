package rating;

/** What a rating filter stands at: the best rating offered and the label of the selected one. */
public final class RatingDetails {
    private final float max;
    private final String label;

    private RatingDetails(float max, String label) {
        this.max = max;
        this.label = label;
    }

    /** The highest option value; the selected option's label, or the filter's label when none is selected. */
    public static RatingDetails of(RatingFilterDetails details) {
        float max = 0f;
        String label = details.label();
        for (RatingFilterDetails.RatingOption option : details.options()) {
            max = Math.max(max, option.value());
            if (details.selected() != null && option.value() == details.selected()) {
                label = option.label();
            }
        }
        return new RatingDetails(max, label);
    }

    public float max() {
        return max;
    }

    public String label() {
        return label;
    }
}
