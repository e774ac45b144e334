package settings

import org.json.JSONArray

object JsonSets {
    /**
     * The array's strings as a set, or null when the array holds anything else.
     */
    @JvmStatic
    fun parseSet(array: JSONArray): HashSet<String>? {
        val set = HashSet<String>()
        for (i in 0 until array.length()) {
            set.add(array.opt(i) as? String ?: return null)
        }
        return set
    }
}
