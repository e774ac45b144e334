package state

/** The resources must be loaded remotely. */
interface RemoteLoadedState : CombinedLocaleFactory
