/*
 * Supplies the help questions step, tracked as HELP_ENTRY, with three fixed entries: booking not
 * found, no confirmation and wrong email. Each entry pairs its type with its string resource.
 */
package com.teldevo.ui.screens.help.steps

import help.HelpEntry
import help.HelpEntryType

import app.base.BaseViewModel
import app.resources.StringResources

import app.tracking.TrackScreen
import tracking.Tracker

import com.teldevo.shared.common.tracking.TrackingScreen

@TrackScreen(TrackingScreen.HELP_ENTRY)
class HelpQuestionsStepViewModel(
    tracker: Tracker
) : BaseViewModel(tracker) {

    val helpEntries: List<HelpEntry>
        get() {
            // The getter builds a new list on every read, so callers always get the same order but
            // never the same instance.
            return listOf(
                HelpEntry(HelpEntryType.NO_BOOKING, StringResources.app_help_entry_booking_not_found),
                HelpEntry(HelpEntryType.NO_CONFIRMATION, StringResources.app_help_entry_no_confirmation),
                HelpEntry(HelpEntryType.WRONG_EMAIL, StringResources.app_help_entry_wrong_email)
            )
        }
}
