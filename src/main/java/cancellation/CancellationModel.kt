package cancellation

/** A members-injection target of AppComponent; nothing else in the app names it, and it has no injected members yet. */
class CancellationModel
