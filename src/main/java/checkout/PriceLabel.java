package checkout;

/** A price as the server formatted it, e.g. "€ 1,240". */
public final class PriceLabel {
    private final String label;

    public PriceLabel(String label) {
        this.label = label;
    }

    public String label() {
        return label;
    }
}
