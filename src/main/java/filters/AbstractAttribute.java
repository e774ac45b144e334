package filters;

import android.os.Parcelable;

/** A search attribute that holds its own value: its descriptor (key and type) and its value as the search sends it. */
public abstract class AbstractAttribute implements Parcelable {
    public abstract AttributeDescriptor getDescriptor();

    public abstract String getValue();
}
