// The gravity of Df.d_2 (GravitySnapHelper under its shrunk name): the list edge it snaps to.
package Df;

public enum g_2 {
    START,
    END
}
