// Stands in for the analytics tracker SDK's tracker controller: hands each event to the emitter's local sink.
package uf;

public class b_2 {
    private final String namespace;
    private final tf.b_2 emitter;
    private boolean tracking = true;

    public b_2(String namespace, tf.b_2 emitter) {
        this.namespace = namespace;
        this.emitter = emitter;
    }

    /** Tracks the event. */
    public void d(xf.e event) {
        if (tracking && emitter.sink != null) {
            emitter.sink.onEvent(namespace + " " + event.serialize());
        }
    }

    /** Whether events are tracked. */
    public boolean f() {
        return tracking;
    }
}
