package sdk

import model.Comparison

/** Loads a conversation's state from the assistant's SDK. */
interface ComparisonManager {
    fun load(request: ComparisonRequest?): Comparison
}

/** What [ComparisonManager.load] loads. */
class ComparisonRequest
