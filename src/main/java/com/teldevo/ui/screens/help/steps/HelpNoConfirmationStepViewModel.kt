/*
 * Links the help flow's no-confirmation step to its tracking screen through the annotation, with
 * no state or behaviour of its own.
 */
package com.teldevo.ui.screens.help.steps

import app.base.BaseViewModel

import app.tracking.TrackScreen
import tracking.Tracker

import com.teldevo.shared.common.tracking.TrackingScreen

@TrackScreen(TrackingScreen.HELP_NO_CONFIRMATION)
class HelpNoConfirmationStepViewModel(
    tracker: Tracker
) : BaseViewModel(tracker)
