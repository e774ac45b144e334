package sd

/**
 * Which design generation the app's screens use.
 */
object DesignConfig {

    /** This app ships the HTG design (the Htg.* styles and htg_* layouts). */
    private const val HTG_DESIGN = true

    @JvmStatic
    fun isHtgDesign(): Boolean = HTG_DESIGN
}
