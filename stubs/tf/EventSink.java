// Stands in for the analytics tracker SDK's request callback: receives each event, serialized.
package tf;

public interface EventSink {
    void onEvent(String event);
}
