package price;

/** Whether the price filter can be used for a search. */
public enum PriceFilterStatus {
    ENABLED,
    DISABLED
}
