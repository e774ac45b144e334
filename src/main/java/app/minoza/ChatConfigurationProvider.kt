/*
 * Reads four chat identifiers from string resources and bundles them into a ChatConfiguration. The
 * resources are read again on every call.
 */
package app.minoza

import android.content.res.Resources
import app.resources.StringResources
import app.minoza.model.ChatConfiguration

class ChatConfigurationProvider(private val resources: Resources) {

    fun buildConfiguration(): ChatConfiguration {
        val organizationId = resources.getString(StringResources.sf_chat_organization_id)
        val buttonId = resources.getString(StringResources.sf_chat_button_id)
        val deploymentId = resources.getString(StringResources.sf_chat_deployment_id)
        val liveAgentPod = resources.getString(StringResources.sf_chat_live_agent_pod)
        // The arguments are positional, so they must stay in the order organization, button,
        // deployment, pod.
        return ChatConfiguration(organizationId, buttonId, deploymentId, liveAgentPod)
    }

}
