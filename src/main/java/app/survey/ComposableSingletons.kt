/*
 * Provides two composable lambdas. The first draws a section title inside a lazy list item, with
 * medium horizontal padding, large top padding and medium bottom padding. The second builds a
 * complete survey screen from four fixed reasons held in remembered state. Picking a reason
 * replaces the list so that only that reason is selected, and Next is enabled from the current
 * list on each recomposition.
 */
package app.survey

import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import app.resources.StringResources
import app.ui.modifier.LazyItemScope2
import ui.theme.AppTheme as HtgTheme
import ui.theme.component.HtgText
import ui.modifier.padding
import ui.theme.component.TextModifier
import ui.theme.stringResource

internal object ComposableSingletons {
    val lambda1: @Composable LazyItemScope2.() -> Unit = {
        HtgText(
            text = stringResource(StringResources.app_settings_delete_account_why_delete_header),
            modifier = TextModifier
                .padding(horizontal = HtgTheme.spacing.medium)
                .padding(
                    top = HtgTheme.spacing.large,
                    bottom = HtgTheme.spacing.medium,
                ),
            style = HtgTheme.fonts.title
        )
    }

    /**
     * Next is enabled when some item is selected and either has no input or has non-blank input
     * text. For example, if item "1" is selected, its input is null, so null != false is true and
     * Next is enabled. If "Other" is selected with value "", isNotBlank() gives false, so false !=
     * false is false and Next stays disabled.
     */
    val lambda2: @Composable () -> Unit = {
        val list = remember {
            // The remembered state survives recomposition. Each selection assigns a new list,
            // which triggers a redraw. The clicked item is taken from the callback argument with
            // isSelected forced to true, so its input comes from the screen; every other item is
            // copied as unselected.
            mutableStateOf(
                listOf(
                    SurveyScreenState.Item(
                        id = "1",
                        title = "I have safety or privacy concerns",
                        input = null,
                        isSelected = false
                    ),
                    SurveyScreenState.Item(
                        id = "2",
                        title = "I don't agree with TeldeVo's Terms of Service anymore",
                        input = null,
                        isSelected = false
                    ),
                    SurveyScreenState.Item(
                        id = "3",
                        title = "I'm receiving too many emails",
                        input = null,
                        isSelected = false
                    ),
                    SurveyScreenState.Item(
                        id = "4",
                        title = "Other",
                        input = SurveyScreenState.Input(
                            title = "Reason for deletion",
                            value = ""
                        ),
                        isSelected = false
                    ),
                )
            )
        }

        SurveyScreen(
            screenState = SurveyScreenState(
                items = list.value,
                isNextEnabled = list.value.any { it.isSelected && (it.input?.value?.isNotBlank() != false) }
            ),
            onNext = {  },
            onClose = {  },
            onItemSelected = {
                list.value = list.value.map { item ->
                    if (item.id == it.id) it.copy(isSelected = true) else item.copy(
                        isSelected = false
                    )
                }
            })
    }
}
