package app.livedata

import app.lifecycle.EnvironmentChangeSaver

/**
 * Live data for one-off events (errors, routes): each posted value is delivered once.
 */
typealias MutableEvent<T> = EnvironmentChangeSaver<T>
