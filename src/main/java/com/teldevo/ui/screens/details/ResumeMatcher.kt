/*
 * Predicate object that matches only the RESUME lifecycle stage. invoke delegates to isResume, so
 * both give identical results.
 */
package com.teldevo.ui.screens.details

import app.base.FragmentViewModel

internal object ResumeMatcher : (FragmentViewModel.Stage) -> Boolean {

    fun isResume(stage: FragmentViewModel.Stage) = (stage == FragmentViewModel.Stage.RESUME)

    override fun invoke(p1: FragmentViewModel.Stage): Boolean {
        return isResume(p1)
    }

}
