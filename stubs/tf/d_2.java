// Stands in for the analytics tracker SDK's network configuration (collector endpoint and method).
package tf;

public class d_2 {
    public final String endpoint;
    public final yf.c_2 method;

    public d_2(String endpoint, yf.c_2 method) {
        this.endpoint = endpoint;
        this.method = method;
    }
}
