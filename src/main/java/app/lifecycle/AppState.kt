/*
 * Two app visibility states, each with a readable label returned by toString.
 */
package app.lifecycle

public enum class AppState {

    FOREGROUND {
        override fun toString(): String {
            return "App in foreground"
        }
    },

    BACKGROUND {
        override fun toString(): String {
            return "App in background"
        }
    }

}
