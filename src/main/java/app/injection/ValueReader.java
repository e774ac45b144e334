/*
 * Reads a typed value for a Configurable. The boxed Boolean and Integer return types allow null
 * results.
 */
package app.injection;

import app.config.keys.Configurable;

import java.util.Map;

public interface ValueReader {

    Boolean readBoolean(Configurable configurable);

    Integer readInteger(Configurable configurable);

    Map readMap(Configurable configurable);

    String readString(Configurable configurable);
}
