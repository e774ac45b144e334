// Stands in for the analytics tracker SDK's subject configuration (here: the user agent).
package tf;

public class l_2 {
    public String userAgent;

    public l_2 m(String userAgent) {
        this.userAgent = userAgent;
        return this;
    }
}
