package redaction

import app.belvera.BelveRa
import core.FeatureFlags
import settings.AppSettingsLoader
import settings.JsonSets

/**
 * Rewrites event names to rule keys once enable() has loaded at least one rule. After BelveRa
 * has reported a failure here, every entry point returns early.
 */
internal object EventRedactor {
    private var enabled: Boolean = false
    // Maps each rule key to the event names that are reported under that key.
    private var rules: MutableMap<String, HashSet<String>> =
        HashMap<String, HashSet<String>>()

    private fun findRuleKey(event: String): String? {
        if (BelveRa.isReported(this)) {
            return null
        } else return try {
            // Linear scan over all keys. If an event is listed under several keys, whichever key
            // HashMap iteration reaches first wins, and that order is unspecified.
            for (key in rules.keys) {
                val events = rules[key]
                if (events != null && events.contains(event)) {
                    return key
                }
            }
            null
        } catch (e: Throwable) {
            BelveRa.report(e, this)
            null
        }
    }

    private fun loadRules() {
        if (BelveRa.isReported(this)) {
        } else {
            try {
                // With no rule set, this returns before the map is replaced, so previously loaded
                // rules stay.
                val ruleSet = AppSettingsLoader.loadRuleSet(FeatureFlags.rulesKey(), false) ?: return

                try {
                    // Entries are parsed into a new map that replaces the old rules once all are
                    // read. A malformed entry stops parsing, and the previous rules stay.
                    val newRules = HashMap<String, HashSet<String>>()
                    val ruleArray = ruleSet.ruleArray()
                    if (ruleArray != null && ruleArray.length() != 0) {
                        val count = ruleArray.length()
                        var idx = 0
                        if (count > 0) {
                            do {
                                val next = idx + 1
                                val rule = ruleArray.getJSONObject(idx)
                                // Entries missing "key" or "value" are skipped. A repeated key
                                // replaces the earlier set.
                                if (rule.has("key")
                                    && rule.has("value")
                                ) {
                                    val event: String? = rule.getString("key")
                                    val array = rule.getJSONArray("value")
                                    if (event != null) {
                                        val set = JsonSets.parseSet(array)
                                        if (set != null) {
                                            newRules[event] = set
                                        }
                                    }
                                }
                                idx = next
                            } while (next < count)
                        }
                    }
                    rules = newRules
                } catch (ignored: Exception) {
                }
            } catch (e: Throwable) {
                BelveRa.report(e, this)
            }
        }
    }

    /**
     * Redacts an event if necessary.
     *
     * While enabled, an event name covered by a rule is replaced by that rule's key;
     * any other event name is returned unchanged.
     */
    @JvmStatic
    fun redact(eventName: String): String? {
        // Returns null rather than the input once a failure has been reported, so callers must
        // handle null.
        if (BelveRa.isReported(EventRedactor::class.java)) {
            return null
        } else return try {
            var redactedName = eventName
            if (enabled) {
                val rule = findRuleKey(eventName)
                redactedName = rule ?: eventName
            }
            redactedName
        } catch (e: Throwable) {
            BelveRa.report(e, EventRedactor::class.java)
            null
        }
    }

    @JvmStatic
    fun enable() {
        if (BelveRa.isReported(EventRedactor::class.java)) {
            return
        }

        try {
            loadRules()
            // enabled stays false when no rules loaded. A later load that yields no rules does not
            // switch it back off.
            if (rules.isNotEmpty()) {
                enabled = true
            }
        } catch (e: Throwable) {
            BelveRa.report(e, EventRedactor::class.java)
        }
    }
}
