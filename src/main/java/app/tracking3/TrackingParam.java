/*
 * Describes a tracking parameter: its key, order, priority, and enabled and required flags.
 */
package app.tracking3;

public interface TrackingParam {
   int getOrder();

   int getPriority();

   String getKey();

   boolean isEnabled();

   boolean isRequired();
}
