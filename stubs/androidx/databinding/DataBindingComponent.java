package androidx.databinding;

/**
 * Stand-in: the Android Gradle plugin's data binding processor generates this interface, and no
 * registry serves it. ViewDataBinding's constructors take it; the app declares no instance
 * binding adapters, so it has no members.
 */
public interface DataBindingComponent {
}
