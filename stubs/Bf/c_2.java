// Stands in for the analytics tracker SDK's time measure (an amount with its unit).
package Bf;

import java.util.concurrent.TimeUnit;

public class c_2 {
    public final long value;
    public final TimeUnit unit;

    public c_2(long value, TimeUnit unit) {
        this.value = value;
        this.unit = unit;
    }
}
