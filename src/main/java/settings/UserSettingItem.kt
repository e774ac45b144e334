package settings

/** One user setting of the environment, as a debug list shows it. */
data class UserSettingItem(val userSettingName: String, val userSettingValue: String)
