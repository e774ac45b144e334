package settings

import java.util.concurrent.ConcurrentHashMap
import org.json.JSONArray

/**
 * App settings by key, as they were last loaded.
 */
object AppSettingsLoader {
    private val ruleSets = ConcurrentHashMap<String, RuleSet>()

    @JvmStatic
    fun loadRuleSet(key: String, forceRefresh: Boolean): RuleSet? = ruleSets[key]

    class RuleSet(private val rules: JSONArray?) {
        fun ruleArray(): JSONArray? = rules
    }
}
