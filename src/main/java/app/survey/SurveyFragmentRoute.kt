/*
 * Navigation route that opens SurveyFragment through the fragment-holder activity intent factory
 * it is given.
 */
package app.survey

import app.navigation3.FragmentHolderActivityIntentFactory
import app.navigation3.ScreenRoute
import kotlin.reflect.KClass

class SurveyFragmentRoute(override val intentFactory: FragmentHolderActivityIntentFactory) :
    ScreenRoute() {

    override val fragmentClass: KClass<SurveyFragment> = SurveyFragment::class
}
