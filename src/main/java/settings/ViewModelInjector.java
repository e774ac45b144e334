/*
 * Static setter that writes a SearchState into a ViewModelInjectable's state field.
 */
package settings;

public abstract class ViewModelInjector {

    public static void injectState(ViewModelInjectable targetObj, SearchState value) {
        targetObj.state = value;
    }
}
