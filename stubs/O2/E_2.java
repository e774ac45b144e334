package O2;

// Stands in for Play Asset Delivery's internal null check on provided values.
public final class E_2 {
    private E_2() {
    }

    public static Object a(Object value) {
        if (value == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        }
        return value;
    }
}
