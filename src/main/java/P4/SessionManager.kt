package P4

import identity.IdentityProvider

/** Keeps the user's session with the backend: the identity provider the user signs in with. */
typealias SessionManager = IdentityProvider
