/*
 * Single-method callback interface with no arguments and no return value.
 */
package app.orders;

public interface CancellationCallback {
    void onCancelled();
}
