package discount;

/** The discounted offers filter: how many offers have a discount, and whether it is on. */
public final class DiscountsDetails {
    private final int amount;
    private final boolean enabled;

    public DiscountsDetails(int amount, boolean enabled) {
        this.amount = amount;
        this.enabled = enabled;
    }

    public int amount() {
        return amount;
    }

    public boolean enabled() {
        return enabled;
    }
}
