package app.receiver;

/** The marker FilterReceiver's constructor takes (its callers pass null). */
final class ComparisonManager {
    private ComparisonManager() {
    }
}
