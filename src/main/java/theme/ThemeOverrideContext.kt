package theme

import android.content.Context
import android.content.ContextWrapper
import android.content.res.AssetManager
import android.content.res.Configuration
import android.content.res.Resources
import android.view.LayoutInflater

/**
 * A [ContextWrapper] that overrides the theme (dark / light) of a [Context] by modifying its [Configuration].
 *
 * @see [ForceTheme]
 * @see [overrideConfiguration]
 */
class ThemeOverrideContext(
    /**
     * The value to forcibly override [Context.getResources] with via [overrideConfiguration].
     *
     * @see [ForceTheme]
     */
    forceTheme: ForceTheme,
    baseContext: Context
) : ContextWrapper(baseContext) {

    /**
     * The themes that we can force from.
     */
    enum class ForceTheme {
        FORCE_DARK,
        FORCE_LIGHT,
        FOLLOW_APP_SETTINGS
    }

    /**
     * A new [Configuration] that uses the specified forceTheme.
     */
    private val overrideConfiguration: Configuration by lazy {
        // The base configuration is copied, so every field except the night bits of uiMode stays
        // as in the base context.
        Configuration(baseContext.resources.configuration).also { configuration ->
            var uiMode = baseContext.resources.configuration.uiMode

            when (forceTheme) {
                ForceTheme.FORCE_DARK -> {
                    // The night bits are cleared before OR-ing, so an existing UI_MODE_NIGHT_NO is
                    // not combined with YES. The uiMode type bits are kept.
                    uiMode = (uiMode and Configuration.UI_MODE_NIGHT_MASK.inv()) or Configuration.UI_MODE_NIGHT_YES
                }

                ForceTheme.FORCE_LIGHT -> {
                    uiMode = (uiMode and Configuration.UI_MODE_NIGHT_MASK.inv()) or Configuration.UI_MODE_NIGHT_NO
                }

                ForceTheme.FOLLOW_APP_SETTINGS -> {
                    // do nothing
                }
            }
            configuration.uiMode = uiMode
        }
    }

    /**
     * This is built once on first access. Later configuration changes of the base context are not
     * picked up by this wrapper.
     */
    private val themedContext: Context by lazy {
        baseContext.createConfigurationContext(overrideConfiguration).also {
            // Builds a Resources instance with the override configuration; the instance itself is not kept
            Resources(it.resources.assets, it.resources.displayMetrics, overrideConfiguration)
        }
    }

    /**
     * Assets come from the same themed context as the resources, so both are resolved against the
     * override configuration.
     */
    override fun getAssets(): AssetManager = themedContext.resources.assets

    override fun getResources(): Resources = themedContext.resources

    /**
     * Clones the layout inflater so that inflated views use this context.
     */
    override fun getSystemService(name: String): Any? {
        if (Context.LAYOUT_INFLATER_SERVICE == name) {
            // Without the clone, the inflater would stay bound to the base context and inflated
            // views would resolve the unforced theme.
            return (super.getSystemService(name) as LayoutInflater).cloneInContext(this)
        }

        return super.getSystemService(name)
    }
}
