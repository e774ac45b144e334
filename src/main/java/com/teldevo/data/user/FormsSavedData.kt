package com.teldevo.data.user

import android.content.SharedPreferences

/** The contact details the user typed into the last form (name, e-mail, phone), to prefill the next one. */
class FormsSavedData(private val preferences: SharedPreferences) {

    /** A copy of the saved values, by field key. */
    val data: MutableMap<String, String>
        get() = preferences.all.mapNotNull { (k, v) -> (v as? String)?.let { k to it } }.toMap(LinkedHashMap())

    fun save(values: Map<String, String>) {
        preferences.edit().apply { values.forEach { (k, v) -> putString(k, v) } }.apply()
    }
}

/** The same store under the name the inquiry's view model uses. */
typealias SavedFormsData = FormsSavedData
