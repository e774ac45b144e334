package com.teldevo.ui.screens.details

import base.ScreenLifecycle

/**
 * Maps lifecycle events to true only for RESUME; every other event gives false.
 */
internal object ResumeEventFilter : (ScreenLifecycle.Event) -> Boolean {
    override fun invoke(event: ScreenLifecycle.Event): Boolean {
        return event == ScreenLifecycle.Event.RESUME
    }
}
