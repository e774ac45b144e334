// Stands in for the analytics tracker SDK's HTTP method of the collector requests.
package yf;

public enum c_2 {
    GET,
    POST
}
