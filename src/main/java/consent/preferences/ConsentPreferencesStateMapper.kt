/*
 * Converts the consent preferences contract state into screen state, resolving localized strings
 * during composition. map groups the state's preferences by consent group and builds a header for
 * each group and an item for each preference. It also picks the secondary button label from the
 * confirmPreferences flag. Every helper is @Composable because stringResource reads resources from
 * the composition, so map can only be called from composable code.
 */
package consent.preferences

import androidx.compose.runtime.Composable
import consent.ConsentGroup
import consent.ConsentPreference
import consent.ConsentService
import consent.PermissionStatus
import permissions.getPermissionStatus
import ui.theme.stringResource
import app.resources.StringResources

class ConsentPreferencesStateMapper {

    @Composable
    private fun getGroupDescription(group: ConsentGroup): String = when (group) {
        ConsentGroup.NECESSARY -> stringResource(
            StringResources.app_consent_preferences_necessary_description
        )

        ConsentGroup.MARKETING -> stringResource(
            StringResources.app_consent_preferences_marketing_description
        )
    }

    @Composable
    private fun getGroupTitle(group: ConsentGroup): String = when (group) {
        ConsentGroup.NECESSARY -> stringResource(
            StringResources.app_consent_preferences_necessary_title
        )

        ConsentGroup.MARKETING -> stringResource(
            StringResources.app_consent_preferences_marketing_title
        )
    }

    /**
     * Services with no branch here fall through to else and get an empty label.
     */
    @Composable
    private fun getLabel(service: ConsentService): String = when (service) {
        ConsentService.ALL_NECESSARY_SERVICES -> stringResource(
            StringResources.app_consent_preferences_necessary_all_services
        )

        ConsentService.GOOGLE_ADS -> stringResource(
            StringResources.app_consent_preferences_marketing_google_ads
        )

        ConsentService.META_ADS -> stringResource(
            StringResources.app_consent_preferences_marketing_meta_ads
        )

        ConsentService.APPLE_ADS -> stringResource(
            StringResources.app_consent_preferences_marketing_apple_ads
        )

        ConsentService.CRITEO_ADS -> stringResource(
            StringResources.app_consent_preferences_marketing_criteo_ads
        )

        ConsentService.MICROSOFT_ADS -> stringResource(
            StringResources.app_consent_preferences_marketing_microsoft_ads
        )

        ConsentService.TIKTOK_ADS -> stringResource(
            StringResources.app_consent_preferences_marketing_tiktok_ads
        )

        else -> ""
    }

    @Composable
    private fun getSecondActionButtonLabel(confirmPreferences: Boolean): String = if (confirmPreferences) {
        stringResource(StringResources.app_consent_cta_confirm_preferences)
    } else {
        stringResource(StringResources.app_consent_cta_accept_only_necessary)
    }

    /**
     * groupName holds the enum constant's name, which stays the same in every locale, while the
     * label and description are localized.
     */
    @Composable
    private fun toConsentPreferenceGroup(group: ConsentGroup) = ConsentPreferenceGroup(
        groupName = group.name,
        groupLabel = getGroupTitle(group),
        groupDescription = getGroupDescription(group)
    )

    /**
     * Required preferences are shown disabled so the user cannot toggle them. The checkbox is
     * checked only for GRANTED, and any other permission status shows unchecked.
     */
    @Composable
    private fun toConsentPreferenceItem(preference: ConsentPreference) = ConsentPreferenceItem(
        name = preference.service.value,
        label = getLabel(service = preference.service),
        isEnabled = !preference.isRequired,
        isChecked = getPermissionStatus(preference) == PermissionStatus.GRANTED
    )

    /**
     * groupBy and toMap keep first-seen order. For example, items [NECESSARY a, MARKETING b,
     * NECESSARY c] become NECESSARY to [a, c], then MARKETING to [b]. Empty items yield an empty
     * map.
     */
    @Composable
    fun map(state: ConsentPreferencesContract.State) = ConsentPreferencesScreenState(
        items = state.items
            .groupBy { it.group }
            .map { (group, preferences) ->
                toConsentPreferenceGroup(group) to preferences.map { toConsentPreferenceItem(it) }
            }
            .toMap(),
        secondActionButtonLabel = getSecondActionButtonLabel(confirmPreferences = state.confirmPreferences)
    )
}
