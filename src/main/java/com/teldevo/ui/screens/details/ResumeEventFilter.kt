/*
 * Maps each lifecycle stage to true for RESUME and false for any other, for resumeEvents.
 */
package com.teldevo.ui.screens.details

import app.base.FragmentViewModel

internal object ResumeEventFilter : (FragmentViewModel.Stage) -> Boolean {
    override fun invoke(event: FragmentViewModel.Stage): Boolean {
        return event == FragmentViewModel.Stage.RESUME
    }
}
