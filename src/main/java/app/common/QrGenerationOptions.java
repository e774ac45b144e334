package app.common;

/** The logger a broadcast registry (app.receiver.BroadcastRegistry) is created with and keeps for its subclasses. */
public class QrGenerationOptions {
}
