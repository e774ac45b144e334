// MultiTypeAdapter of com.drakeet.multitype:multitype under the shrunk name the code uses: g
// registers an item class, b its binders, a the linker choosing a binder per item; j sets the
// items.
package mh;

import com.drakeet.multitype.ItemViewBinder;
import com.drakeet.multitype.JavaClassLinker;
import com.drakeet.multitype.MultiTypeAdapter;
import com.drakeet.multitype.OneToManyEndpoint;

import java.util.List;

public class h_2 extends MultiTypeAdapter {

    /** The binders of one registered item class. */
    public static final class Flow<T> {
        private final h_2 adapter;
        private final Class<T> type;

        Flow(h_2 adapter, Class<T> type) {
            this.adapter = adapter;
            this.type = type;
        }

        @SafeVarargs
        public final Endpoint<T> b(ItemViewBinder<T, ?>... binders) {
            return new Endpoint<>(adapter.register(type).to(binders));
        }
    }

    /** Chooses the binder of each item of a registered class. */
    public static final class Endpoint<T> {
        private final OneToManyEndpoint<T> endpoint;

        Endpoint(OneToManyEndpoint<T> endpoint) {
            this.endpoint = endpoint;
        }

        public void a(JavaClassLinker<T> linker) {
            endpoint.withJavaClassLinker(linker);
        }
    }

    public <T> Flow<T> g(Class<T> type) {
        return new Flow<>(this, type);
    }

    public void j(List<?> items) {
        setItems(items);
    }
}
