/*
 * Declares the conversational AI tab with a single page, which is also its default. Each call to
 * getFragment makes a new random session id and builds the fragment from a route created with it,
 * so every fragment starts its own session.
 */
package com.teldevo.feature.conversation

import androidx.fragment.app.Fragment
import com.teldevo.shared.common.tracking.TrackingScreen
import routes.ConversationRouteFactory
import tabs.Tab
import tabs.TabPage
import app.tracking.TrackScreen
import java.util.UUID

class ConversationTab(
    createConversationRouteFactory: ConversationRouteFactory
) : Tab("conversational_ai") {

    companion object {}

    override val pages: Array<TabPage> =
        arrayOf(Page(createConversationRouteFactory))

    override val defaultPage: TabPage = pages.first()

    @TrackScreen(TrackingScreen.CONVERSATION)
    class Page(
        private val createConversationRouteFactory: ConversationRouteFactory,
    ) : TabPage() {

        override fun getFragment(): Fragment {
            val sessionId = UUID.randomUUID().toString()
            return createConversationRouteFactory.create(ConversationRouteFactory.Params(sessionId)).fragment
        }
    }

}
