// Items of com.drakeet.multitype (the list a MultiTypeAdapter shows) under the shrunk name the
// code uses.
package mh;

import java.util.ArrayList;
import java.util.Collection;

public class f_2 extends ArrayList<Object> {
    public f_2(Collection<?> items) {
        super(items);
    }
}
