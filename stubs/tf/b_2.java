// Stands in for the analytics tracker SDK's emitter configuration; events go to the sink, never to a network.
package tf;

public class b_2 {
    public vf.a_2 bufferOption = vf.a_2.DefaultGroup;
    public EventSink sink;

    public b_2 a(vf.a_2 bufferOption) {
        this.bufferOption = bufferOption;
        return this;
    }

    public b_2 b(EventSink sink) {
        this.sink = sink;
        return this;
    }
}
