package rewards

/** The details screens name the user's rewards here; they are the one state of app.rewards. */
typealias RewardsStateManager = app.rewards.RewardsStateManager
