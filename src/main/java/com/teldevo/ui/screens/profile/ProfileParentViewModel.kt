package com.teldevo.ui.screens.profile

import app.tracking.TrackScreen
import com.teldevo.shared.common.tracking.TrackingScreen
import tracking.Tracker
import ui.tabs.BaseViewModel

/**
 * View model of the profile tab's frame; the profile page inside it has its own. The tab is
 * tracked as the profile screen when it becomes visible.
 */
@TrackScreen(TrackingScreen.PROFILE)
class ProfileParentViewModel(tracker: Tracker) : BaseViewModel(tracker)
