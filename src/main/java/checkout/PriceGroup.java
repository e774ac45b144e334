package checkout;

/** One line of a checkout price: its title and, when priced, the price label. */
public final class PriceGroup {
    private final String title;
    private final PriceLabel price;

    public PriceGroup(String title, PriceLabel price) {
        this.title = title;
        this.price = price;
    }

    public String title() {
        return title;
    }

    public PriceLabel price() {
        return price;
    }
}
