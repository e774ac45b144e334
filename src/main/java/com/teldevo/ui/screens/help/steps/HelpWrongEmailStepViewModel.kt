/*
 * Holds the wrong-email form's six text inputs as observable fields for data binding and carries
 * them across state saves. saveState writes each field under its own name as the key. restoreState
 * lets the base class restore first, then reads those keys back through BundleArgs.
 */
package com.teldevo.ui.screens.help.steps

import android.os.Bundle

import androidx.databinding.ObservableField

import app.base.BaseViewModel

import app.tracking.TrackScreen
import tracking.Tracker

import app.help.steps.BundleArgs

import com.teldevo.shared.common.tracking.TrackingScreen

@TrackScreen(TrackingScreen.HELP_WRONG_EMAIL)
class HelpWrongEmailStepViewModel(
    tracker: Tracker
) : BaseViewModel(tracker) {

    val firstName = ObservableField<String>()
    val lastName = ObservableField<String>()
    val correctEmail = ObservableField<String>()
    val repeatedCorrectEmail = ObservableField<String>()
    val wrongEmail = ObservableField<String>()
    val bookingNumber = ObservableField<String>()

    /**
     * Each key here must match the one written in saveState; otherwise that field does not get its
     * saved value back.
     */
    private fun restoreFields(bundle: Bundle?) {
        firstName.set(BundleArgs.getString(bundle, "firstName"))
        lastName.set(BundleArgs.getString(bundle, "lastName"))
        correctEmail.set(BundleArgs.getString(bundle, "correctEmail"))
        repeatedCorrectEmail.set(BundleArgs.getString(bundle, "repeatedCorrectEmail"))
        wrongEmail.set(BundleArgs.getString(bundle, "wrongEmail"))
        bookingNumber.set(BundleArgs.getString(bundle, "bookingNumber"))
    }

    /**
     * This override does not call super.saveState, unlike restoreState, so only these six keys are
     * written here.
     */
    override fun saveState(state: Bundle) {
        state.putString("firstName", firstName.get())
        state.putString("lastName", lastName.get())
        state.putString("correctEmail", correctEmail.get())
        state.putString("repeatedCorrectEmail", repeatedCorrectEmail.get())
        state.putString("wrongEmail", wrongEmail.get())
        state.putString("bookingNumber", bookingNumber.get())
    }

    override fun restoreState(bundle: Bundle?) {
        // The base restore runs before the fields are refilled from the same bundle, which may be
        // null.
        super.restoreState(bundle)
        restoreFields(bundle)
    }
}
