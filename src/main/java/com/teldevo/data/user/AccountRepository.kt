package com.teldevo.data.user

import app.injection.UserSession

/** The signed-in user's account, as the user session holds it. */
typealias AccountRepository = UserSession
