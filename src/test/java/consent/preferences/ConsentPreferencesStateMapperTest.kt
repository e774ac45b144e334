/*
 * Checks that the preferences mapper turns a contract state into screen state: groups are keyed in
 * the order their preferences arrive, a required preference comes out disabled and checked even
 * when not granted, optional ones stay enabled and follow their granted flag, and the second
 * button's label follows confirmPreferences. The mapper runs inside the Compose content block, so
 * the captured states are read only after waitForIdle.
 */
package consent.preferences

import androidx.activity.ComponentActivity
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import consent.ConsentGroup
import consent.ConsentPreference
import consent.ConsentService
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ConsentPreferencesStateMapperTest {
    @get:Rule
    val rule = createAndroidComposeRule<ComponentActivity>()

    @Test
    fun groupsKeepTheirOrderRequiredServicesAreFixedAndTheSecondButtonFollowsChanges() {
        // The required entry is not granted and the two optional ones differ only in their granted
        // flag, so each mapping rule shows up in the result.
        val items = listOf(
            ConsentPreference(ConsentService.ALL_NECESSARY_SERVICES, ConsentGroup.NECESSARY, isRequired = true, isGranted = false),
            ConsentPreference(ConsentService.GOOGLE_ADS, ConsentGroup.MARKETING, isRequired = false, isGranted = true),
            ConsentPreference(ConsentService.META_ADS, ConsentGroup.MARKETING, isRequired = false, isGranted = false),
        )
        // lateinit because both states are assigned inside the content lambda; reading one before
        // composition has run throws.
        lateinit var untouched: ConsentPreferencesScreenState
        lateinit var changed: ConsentPreferencesScreenState
        rule.setContent {
            untouched = ConsentPreferencesStateMapper().map(ConsentPreferencesContract.State(items))
            // Same items, with only confirmPreferences set, so any difference between the two
            // states comes from that flag alone.
            changed = ConsentPreferencesStateMapper().map(ConsentPreferencesContract.State(items, confirmPreferences = true))
        }
        rule.waitForIdle()

        // Keys are compared in iteration order, so the result must keep first-appearance order:
        // NECESSARY before MARKETING.
        assertEquals(listOf("NECESSARY", "MARKETING"), untouched.items.keys.map { it.groupName })
        // Ids come out as the lowercase service names; isChecked is true for the required entry
        // although isGranted was false.
        assertEquals(
            listOf(
                listOf(ConsentPreferenceItem("all_necessary_services", "All necessary services", isEnabled = false, isChecked = true)),
                listOf(
                    ConsentPreferenceItem("google_ads", "Google Ads", isEnabled = true, isChecked = true),
                    ConsentPreferenceItem("meta_ads", "Meta Ads", isEnabled = true, isChecked = false),
                ),
            ),
            untouched.items.values.toList(),
        )
        assertEquals("Accept only necessary", untouched.secondActionButtonLabel)
        assertEquals("Confirm preferences", changed.secondActionButtonLabel)
    }
}
