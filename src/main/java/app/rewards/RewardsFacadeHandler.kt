package app.rewards

import app.session2.SessionStore

/** The rewards screens' access to the user's rewards. */
class RewardsFacadeHandler(val sessionStore: SessionStore)
