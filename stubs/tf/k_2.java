// Stands in for the analytics tracker SDK's session configuration (foreground and background timeouts).
package tf;

public class k_2 {
    public final Bf.c_2 foregroundTimeout;
    public final Bf.c_2 backgroundTimeout;

    public k_2(Bf.c_2 foregroundTimeout, Bf.c_2 backgroundTimeout) {
        this.foregroundTimeout = foregroundTimeout;
        this.backgroundTimeout = backgroundTimeout;
    }
}
