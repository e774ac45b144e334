package app.factories2

import app.navigation3.FragmentHolderActivityIntentFactory
import provider.FragmentClassProvider

/**
 * Pairs the intent factory of the fragment-holder activity with the provider of the fragment class
 * it hosts. Built by [HandlerFactory].
 */
class CombinedLocaleFactory(
    val fragmentHolderActivityIntentFactory: FragmentHolderActivityIntentFactory,
    val fragmentClassProvider: FragmentClassProvider,
)
