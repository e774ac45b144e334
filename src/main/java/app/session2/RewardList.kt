package app.session2

/** The user's rewards as the session holds them; [NotLoaded] until the list has been fetched. */
sealed interface RewardList {
    data object NotLoaded : RewardList
}
