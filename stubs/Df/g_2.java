// Stand-in for the gravity of GravitySnapHelper (com.github.rubensousa:gravitysnaphelper), which no configured registry serves.
package Df;

public enum g_2 {
    START,
    END
}
