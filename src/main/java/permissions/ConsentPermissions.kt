package permissions

import consent.ConsentPreference
import consent.PermissionStatus

/** A required service is always granted; any other as the user (or the default) says. */
fun getPermissionStatus(preference: ConsentPreference): PermissionStatus =
    if (preference.isRequired || preference.isGranted) PermissionStatus.GRANTED else PermissionStatus.DENIED
