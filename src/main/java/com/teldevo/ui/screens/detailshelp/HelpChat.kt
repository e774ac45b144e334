package com.teldevo.ui.screens.detailshelp

import app.navigation3.NavigationRoute
import kotlinx.coroutines.flow.Flow

/**
 * The live chat the offer help offers, owned by the help screens: whether an agent can
 * chat now, and the route that opens the chat.
 */
interface HelpChat {
    suspend fun availabilityFlow(): Flow<Boolean>

    suspend fun openChatRoute(): NavigationRoute
}
