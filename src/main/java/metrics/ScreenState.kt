package metrics

/** The last state the current screen reported, e.g. for start-up metrics. */
class ScreenState private constructor() {

    @Volatile
    var state: Int = NONE
        private set

    fun mark(state: Int) {
        this.state = state
    }

    companion object {
        const val NONE = 0
        const val VISIBLE = 1
        const val LOADED = 2

        private val instance = ScreenState()

        @JvmStatic
        fun getInstance(): ScreenState = instance
    }
}
