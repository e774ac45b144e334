package values;

// Stands in for the analytics tracker SDK's explicit null field value.
public final class NullValue {
    public static final NullValue INSTANCE = new NullValue();

    private NullValue() {
    }

    @Override
    public String toString() {
        return "null";
    }
}
