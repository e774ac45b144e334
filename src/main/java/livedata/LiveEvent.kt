package livedata

import app.lifecycle.EnvironmentChangeSaver

/** Live data whose values are delivered once each, for one-off events. */
typealias LiveEvent<T> = EnvironmentChangeSaver<T>
