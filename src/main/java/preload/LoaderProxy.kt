package preload

/** Gives the size the images of an offer card are preloaded at, before they are shown. */
interface LoaderProxy
