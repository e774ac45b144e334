package checkout;

import java.math.BigDecimal;

/** An amount in the currency with the ISO 4217 code {@code currencyCode}. */
public final class Money {
    private final BigDecimal amount;
    private final String currencyCode;

    public Money(BigDecimal amount, String currencyCode) {
        this.amount = amount;
        this.currencyCode = currencyCode;
    }

    public BigDecimal amount() {
        return amount;
    }

    public String currencyCode() {
        return currencyCode;
    }
}
