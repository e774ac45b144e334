package core

import org.json.JSONObject

/**
 * Outcome of sending reports: the answer's JSON body, or the error that prevented it.
 */
class HintedState(
    val json: JSONObject?,
    val error: Throwable?
)
