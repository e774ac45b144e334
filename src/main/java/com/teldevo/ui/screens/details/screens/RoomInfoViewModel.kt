/*
 * Holds the rooms handed in by RoomInfoActivity in an ObservableField so bound views can read
 * them, and tags the screen as DETAILS_ROOM_INFORMATION for tracking.
 */
package com.teldevo.ui.screens.details.screens

import android.os.Parcelable
import androidx.databinding.ObservableField
import app.base.BaseViewModel
import com.teldevo.shared.common.tracking.TrackingScreen
import app.tracking.TrackScreen
import tracking.Tracker

@TrackScreen(TrackingScreen.DETAILS_ROOM_INFORMATION)
class RoomInfoViewModel(
    tracker: Tracker,
    rooms: List<Parcelable>
) : BaseViewModel(tracker) {
    val rooms: ObservableField<List<Parcelable>> = ObservableField(rooms)
}
