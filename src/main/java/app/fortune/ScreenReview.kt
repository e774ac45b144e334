/*
 * Holds the wheel-of-fortune state and turns user actions into server calls, state changes,
 * tracking and routes. Construction loads the wheel. `Spin` then asks the server for the prize,
 * and `SelectVoucher` marks the prize won once the wheel reports landing on that same label. All
 * changes go through the private `viewState` flow, which `state` exposes read-only. Routes are
 * posted to the base class and read back through `events()`.
 */
package app.fortune

import androidx.lifecycle.SavedStateHandle
import app.effects.CloseEffect
import app.navigation3.NavigationRoute
import app.rewards.FortuneService
import app.routing.RouteFactory
import app.savedstate.BaseEvent
import app.savedstate.BaseMviViewModel
import com.teldevo.feature.fortune.FortuneError
import com.teldevo.sdk.model.error.ModelError
import com.teldevo.shared.common.tracking.TrackingScreen
import errors.isGenericError
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * The wheel of fortune: the prizes on the wheel come from the rewards server, a spin asks it for
 * the user's prize, the wheel lands on it and the prize is won (a voucher in the user's rewards).
 * A user plays once; the server's refusal shows as already played, any other failure as an error.
 */
internal class ScreenReview(
    private val fortune: FortuneService,
    private val fortuneTracker: FortuneTracker,
    private val rewardsRouteFactory: RouteFactory<Unit>,
    private val searchRouteFactory: RouteFactory<Unit>,
    savedStateHandle: SavedStateHandle,
) : BaseMviViewModel(savedStateHandle) {

    override val trackingData = createTrackingData(TrackingScreen.FORTUNE)
    override val errorCategory = FortuneError.fortune

    /**
     * The single source of truth; every action changes it only through `update` or by replacing
     * the whole value.
     */
    private val viewState = MutableStateFlow(ViewState())
    val state: StateFlow<ViewState> = viewState.asStateFlow()

    /**
     * The wheel is fetched once when the view model is created; `Retry` runs the same load again.
     */
    init {
        load()
    }

    /** The routes the screen is sent to. */
    fun events(): Flow<NavigationRoute> = navigationEvents.filterNotNull()

    /**
     * Events enter through the base class's `onEvent`.
     */
    fun dispatch(event: BaseEvent) = onEvent(event)

    private fun load() = launch {
        // Replaces the whole state, dropping any earlier prize, won flag or error. A wheel that
        // already has a prize means the user has played, so it loads as `AlreadyPlayed`. A failed
        // load leaves the voucher list empty.
        viewState.value = try {
            val wheel = fortune.wheel()
            ViewState(
                vouchers = wheel.vouchers.map { Voucher(it) },
                error = if (wheel.prize != null) Failure.AlreadyPlayed else null,
            )
        } catch (e: Exception) {
            ViewState(error = failureOf(e))
        }
        // The impression is tagged "already_played", "error" or "wheel", depending on the outcome
        // of the load.
        fortuneTracker.trackImpression(trackingData, viewState.value.error()?.label ?: "wheel")
    }

    override fun handleEvent(event: BaseEvent) {
        when (event) {
            // Guarded so a repeated `Close` cannot post a second close effect.
            Action.Close -> if (viewState.value.isOpen()) {
                viewState.update { it.copy(open = false) }
                postRoute(CloseEffect())
            }
            Action.Retry -> load()
            Action.SearchHomes -> postRoute(searchRouteFactory.createRoute(Unit))
            Action.ViewRewards -> postRoute(rewardsRouteFactory.createRoute(Unit))
            // The tap is tracked before the request. A returned prize only sets `prize`; `won`
            // stays false until the wheel reports landing on it. A failure sets `error` but keeps
            // the vouchers.
            Action.Spin -> launch {
                fortuneTracker.trackTap(trackingData, "spin")
                try {
                    val prize = fortune.spin()
                    viewState.update { it.copy(prize = Prize(prize)) }
                } catch (e: Exception) {
                    viewState.update { it.copy(error = failureOf(e)) }
                }
            }
            is Action.SelectVoucher -> if (event.label == viewState.value.prize()?.label) {
                viewState.update { it.copy(won = true) }
                fortuneTracker.trackImpression(trackingData, "prize")
            }
        }
    }

    /**
     * A generic `ModelError` counts as the server refusing a second play (`AlreadyPlayed`). Every
     * other exception counts as `Unavailable`.
     */
    private fun failureOf(e: Exception): Failure = if (e is ModelError && e.isGenericError()) Failure.AlreadyPlayed else Failure.Unavailable

    data class Voucher(val label: String)

    data class Prize(val label: String)

    /**
     * `label` doubles as the impression tag for the failure.
     */
    sealed class Failure(val label: String) {
        data object AlreadyPlayed : Failure("already_played")
        data object Unavailable : Failure("error")
    }

    /**
     * Fields are private and read through the accessors below; only this class changes them,
     * through `copy`.
     */
    data class ViewState(
        private val open: Boolean = true,
        private val vouchers: List<Voucher> = emptyList(),
        private val prize: Prize? = null,
        private val won: Boolean = false,
        private val error: Failure? = null,
    ) {
        fun isOpen() = open
        fun vouchers() = vouchers
        fun prize() = prize
        fun isWon() = won
        fun error() = error
    }

    sealed class Action : BaseEvent() {
        data object Close : Action()
        data object SearchHomes : Action()
        data object ViewRewards : Action()
        data object Retry : Action()
        data object Spin : Action()
        data class SelectVoucher(val label: String) : Action()
    }
}
