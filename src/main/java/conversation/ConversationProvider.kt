package conversation

/**
 * Holds the user's conversation with the assistant.
 */
interface ConversationProvider {
    /**
     * Forgets the current conversation, e.g. when the user signs out.
     */
    fun clear()
}
