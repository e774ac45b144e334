// Stand-in for the device's credential hint picker (part of the sign-in services, not rebuilt here):
// the device has no saved e-mail address to offer, so the hint request fails and the address is typed.
package com.teldevo.ui.screens.authentication.email

import android.app.Activity
import credentials.CredentialStore.Credential
import io.reactivex.Single

object EmailHintProvider {
    fun getHints(activity: Activity): Single<Credential> =
        Single.error(NoSuchElementException("No saved e-mail address on this device"))
}
