/*
 * Turns a Configurable into a string; how it is rendered is left to implementations.
 */
package app.injection;

import app.config.keys.Configurable;

public interface Formatter {

    String format(Configurable configurable);
}
