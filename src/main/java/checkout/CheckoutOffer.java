package checkout;

import java.util.List;

/**
 * The priced offer of a checkout: up to three price groups in display order, the addons the
 * offer comes with and the ones offered on top, the payment due and the price summary.
 */
public final class CheckoutOffer {
    private final PriceGroup primaryGroup;
    private final PriceGroup secondaryGroup;
    private final PriceGroup tertiaryGroup;
    private final Addons addons;
    private final List<PriceGroup> upsaleAddons;
    private final Payment payment;
    private final Summary summary;
    private final boolean lowestPrice;

    public CheckoutOffer(PriceGroup primaryGroup, PriceGroup secondaryGroup, PriceGroup tertiaryGroup,
            Addons addons, List<PriceGroup> upsaleAddons, Payment payment, Summary summary,
            boolean lowestPrice) {
        this.primaryGroup = primaryGroup;
        this.secondaryGroup = secondaryGroup;
        this.tertiaryGroup = tertiaryGroup;
        this.addons = addons;
        this.upsaleAddons = upsaleAddons;
        this.payment = payment;
        this.summary = summary;
        this.lowestPrice = lowestPrice;
    }

    public PriceGroup primaryGroup() {
        return primaryGroup;
    }

    public PriceGroup secondaryGroup() {
        return secondaryGroup;
    }

    public PriceGroup tertiaryGroup() {
        return tertiaryGroup;
    }

    public Addons addons() {
        return addons;
    }

    public List<PriceGroup> upsaleAddons() {
        return upsaleAddons;
    }

    public Payment payment() {
        return payment;
    }

    public Summary summary() {
        return summary;
    }

    /** Whether this is the lowest price found for the stay. */
    public boolean isLowestPrice() {
        return lowestPrice;
    }

    /** The addons included with the offer. */
    public static final class Addons {
        private final List<PriceGroup> items;

        public Addons(List<PriceGroup> items) {
            this.items = items;
        }

        public List<PriceGroup> items() {
            return items;
        }
    }

    /** What is paid now: the amount, the price to format, and the total as a ready label. */
    public static final class Payment {
        private final Double amount;
        private final Money price;
        private final PriceLabel total;

        public Payment(Double amount, Money price, PriceLabel total) {
            this.amount = amount;
            this.price = price;
            this.total = total;
        }

        public Double amount() {
            return amount;
        }

        public Money price() {
            return price;
        }

        public PriceLabel total() {
            return total;
        }
    }

    /** The price summary; its total is the whole stay's price. */
    public static final class Summary {
        private final PriceLabel total;

        public Summary(PriceLabel total) {
            this.total = total;
        }

        public PriceLabel total() {
            return total;
        }
    }
}
