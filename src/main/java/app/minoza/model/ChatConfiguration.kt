package app.minoza.model

/** Where the live chat runs: the organisation, its chat button and deployment, and the chat server. */
data class ChatConfiguration(
    val organizationId: String,
    val buttonId: String,
    val deploymentId: String,
    val liveAgentPod: String,
)
