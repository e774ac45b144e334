/*
 * Builds a referral invite link with the AppsFlyer share helper and turns its callback into a
 * suspend call. fetchInviteUrl sets campaign, channel and deep-link parameters from the value
 * returned by the session store's clearAll. It then suspends until ReferralLinkListener resumes it
 * with the URL or with an exception.
 */
package rewards.invite

import android.content.Context
import app.rewards.RewardsFacadeHandler
import com.appsflyer.share.LinkGenerator
import com.appsflyer.share.ShareInviteHelper
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

class ReferralUrlGenerator(private val rewardsFacadeHandler: RewardsFacadeHandler, private val appContext: Context) {
    /**
     * The caller stays suspended until the listener receives one of its two callbacks.
     */
    private suspend fun generateLink(generator: LinkGenerator): String = suspendCoroutine { continuation ->
        generator.generateLink(appContext, ReferralLinkListener(continuation))
    }

    suspend fun fetchInviteUrl(): String {
        // clearAll is called on every fetch, and its returned fields supply all five link values.
        val errorSources = rewardsFacadeHandler.sessionStore.clearAll()
        return ShareInviteHelper.generateInviteUrl(appContext).apply {
            this.setCampaign(errorSources.campaign)
            this.setChannel(errorSources.channel)
            this.addParameter("deep_link_value", errorSources.deepLink)
            this.addParameter("deep_link_sub1", errorSources.sub1)
            this.addParameter("deep_link_sub2", errorSources.sub2)
        }.let {
            generateLink(it)
        }
    }

    class ReferralLinkListener(private val continuation: Continuation<String>) : LinkGenerator.ResponseListener {
        override fun onResponse(referralUrl: String?) {
            when {
                // Null and empty URLs both resume with an exception, so a successful call always
                // returns a non-empty string.
                referralUrl.isNullOrEmpty() -> continuation.resumeWithException(IllegalArgumentException("No link generated"))
                else -> continuation.resume(referralUrl)
            }
        }

        override fun onResponseError(error: String?) {
            continuation.resumeWithException(IllegalArgumentException("Link generated with error $error"))
        }
    }
}
