package feature.map.screen

import androidx.compose.runtime.Composable
import app.ui.modifier.RowScopeWrapper
import ui.modifier.ChainableModifier

/** The alternative search's hint in a row: its icon and label ([MapOfferCardSingletons.lambda1]). */
@Composable
fun RowScopeWrapper.AlternativeWarningContent() = MapOfferCardSingletons.lambda1(this)

/** The alternative search's hint over the map ([MapScreenSingletons.lambda3]). */
@Composable
fun AlternativeWarning(modifier: ChainableModifier) = MapOfferCardAlternativeWarning(modifier)
