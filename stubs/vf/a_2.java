// Stands in for the analytics tracker SDK's buffer option (how many events go out together).
package vf;

public enum a_2 {
    Single,
    SmallGroup,
    DefaultGroup
}
