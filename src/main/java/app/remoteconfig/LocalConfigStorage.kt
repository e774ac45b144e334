/*
 * Backs local config with the private SharedPreferences file "local_config_provider".
 */
package app.remoteconfig

import android.content.Context
import app.injection.Formatter
import app.storage.SharedPreferencesStorage

class LocalConfigStorage(
    context: Context,
    private val remoteConfigNameResolver: Formatter,
) : SharedPreferencesStorage(context.getSharedPreferences("local_config_provider", Context.MODE_PRIVATE))
