package response

import repository.RequestInterceptor

/** Requests to the app's server go through the environment's [RequestInterceptor]. */
typealias ResponseClient = RequestInterceptor
