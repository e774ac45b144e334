// Stands in for the analytics tracker SDK's log level.
package Af;

public enum c_2 {
    OFF,
    ERROR,
    DEBUG,
    VERBOSE
}
