/*
 * Creates a new observable Compose boolean state, starting at false, each time it is invoked.
 */
package com.teldevo.feature.profile.admin

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

internal object BooleanStateFactory : () -> MutableState<Boolean> {
    override fun invoke(): MutableState<Boolean> = mutableStateOf(false)
}
