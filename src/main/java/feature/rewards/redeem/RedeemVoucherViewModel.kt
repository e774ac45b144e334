/*
 * Drives a voucher redemption screen in which the user enters a voucher code, picks one of their
 * orders and fills in personal and bank details. Initial state comes from the destination
 * arguments through RedeemVoucherStateFactory and is wrapped by restoreFlow. It is then rebuilt
 * from RewardsFacadeHandler when the model is created. UI Actions arrive through handleEvent and
 * update the one MutableStateFlow. A redeem click writes the user into the session store, assigns
 * the voucher to the chosen booking, and posts a single route that closes this screen and opens
 * the success screen.
 */
package feature.rewards.redeem

import android.os.Parcelable
import androidx.fragment.app.FragmentActivity
import app.navigation3.BaseRoute
import androidx.lifecycle.SavedStateHandle
import com.teldevo.feature.rewards.RewardsErrorCategory
import com.teldevo.sdk.model.error.ModelError
import com.teldevo.shared.common.tracking.TrackingScreen
import errors.handle
import app.rewards.RewardsFacadeHandler
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.parcelize.Parcelize
import app.errors.logging.ErrorSubCategory
import app.errors.logging.logException
import app.session2.Order2 as Order
import app.session2.RewardList
import app.session2.SessionData
import app.effects.CloseEffect
import rewards.success.SuccessFragmentRoute
import app.savedstate.BaseEvent
import app.savedstate.BaseMviViewModel
import app.savedstate.ScreenTrackingData

class RedeemVoucherViewModel(
    private val rewardsFacadeHandler: RewardsFacadeHandler,
    private val redeemStateUpdateHelpers: RedeemVoucherStateFactory,
    savedStateHandle: SavedStateHandle,
) : BaseMviViewModel(savedStateHandle) {

    override val trackingData: ScreenTrackingData =
        createTrackingData(TrackingScreen.REWARDS_REDEEM_VOUCHER)

    /**
     * The same category is passed to logException when a redeem error is not handled, so logged
     * failures and this screen share one category.
     */
    override val errorCategory: ErrorSubCategory = RewardsErrorCategory.redeem

    /**
     * Read once at construction; a null voucherCode here is what marks the voucher as custom in
     * recomputeState.
     */
    private val savedState = RedeemVoucherDestination.fromSavedStateHandle(savedStateHandle)
    /**
     * The factory's initial state is wrapped by restoreFlow under a fixed key, so this key must
     * stay stable for restoration to find it.
     */
    private val mutableState = restoreFlow(
        MutableStateFlow(redeemStateUpdateHelpers.createInitialState(savedState)),
        "redeem_voucher_vm_state",
    )
    val stateFlow = mutableState.asStateFlow()

    init {
        // Runs after the property initializers above, because mutableState must exist before it is
        // replaced.
        recomputeState()
    }

    private fun recomputeState() {
        try {
            // The whole state is replaced; only voucherCode is carried over from the current
            // value, so all other fields come fresh from the factory.
            mutableState.update {
                redeemStateUpdateHelpers.createState(
                    rewardsFacadeHandler = rewardsFacadeHandler,
                    voucherCode = stateFlow.value.voucherCode,
                    customVoucher = savedState.voucherCode == null
                )
            }
        } catch (e: IllegalStateException) {
            // The screen is closed when no state can be built
            postRoute(CloseEffect())
        }
    }

    override fun handleEvent(event: BaseEvent) {
        when (event) {
            is Action.Close -> postRoute(CloseEffect())
            is Action.OnRedeemVoucherClick -> launch {
                // The loading flag is cleared only in the error path below, since on success the
                // screen is closed.
                mutableState.update { it.copy(isRedeemLoading = true) }
                try {
                    val sessionStore = rewardsFacadeHandler.sessionStore
                    sessionStore.insert(mutableState.value.user)
                    // This cast requires the store's helper to be a RewardList.Data.
                    val rewards = sessionStore.helper as RewardList.Data
                    // Voucher not in the reward list yet
                    if (!rewards.items.any { it.code == stateFlow.value.voucherCode }) {
                        sessionStore.deleteById(stateFlow.value.voucherCode)
                    }
                    // selectedOrder must have been set by OnSelectedOrder before a redeem click,
                    // or the !! throws.
                    sessionStore.updateItem(
                        stateFlow.value.voucherCode,
                        assignedBookingId = stateFlow.value.selectedOrder!!.bookingId
                    )
                    // This screen is closed first, then the success screen is shown: in one
                    // route, since the screen that hands on routes goes away with the first.
                    postRoute(object : BaseRoute() {
                        override fun navigate(activity: FragmentActivity) {
                            CloseEffect().navigate(activity)
                            SuccessFragmentRoute().navigate(activity)
                        }
                    })
                } catch (error: ModelError) {
                    // Errors that handle() does not take care of are logged. Handled or not,
                    // loading is reset and the error is posted to the UI.
                    if (!error.handle()) {
                        error.logException(RewardsErrorCategory.redeem)
                    }
                    mutableState.update { it.copy(isRedeemLoading = false) }
                    postError(error)
                }
            }
            is Action.OnVoucherCodeChanged -> mutableState.update {
                // The redeem button is revalidated on every code change from the current user and
                // the new code, not the old one.
                it.copy(
                    voucherCode = event.code,
                    isRedeemEnabled = redeemStateUpdateHelpers.canRedeem(
                        it.user,
                        event.code
                    )
                )
            }
            is Action.OnSelectedOrder -> mutableState.update {
                // first throws if no available order has this bookingId, so the UI must only send
                // ids taken from availableOrders.
                it.copy(selectedOrder = it.availableOrders.first { order ->
                    order.bookingId == event.bookingId
                })
            }
            is Action.OnFirstNameChanged -> redeemStateUpdateHelpers.updateUser(
                mutableState,
            ) { it.copy(firstName = event.value) }
            is Action.OnLastNameChanged -> redeemStateUpdateHelpers.updateUser(
                mutableState,
            ) { it.copy(lastName = event.value) }
            is Action.OnZipCodeChanged -> redeemStateUpdateHelpers.updateUser(
                mutableState,
            ) { it.copy(zipCode = event.value) }
            is Action.OnCityChanged -> redeemStateUpdateHelpers.updateUser(
                mutableState,
            ) { it.copy(city = event.value) }
            is Action.OnCountryChanged -> redeemStateUpdateHelpers.updateUser(
                mutableState,
            ) { it.copy(country = event.value) }
            is Action.OnAddressChanged -> redeemStateUpdateHelpers.updateUser(
                mutableState,
            ) { it.copy(address = event.value) }
            is Action.OnIbanChanged -> redeemStateUpdateHelpers.updateUser(
                mutableState,
            ) { it.copy(iban = event.value) }
        }
    }

    /**
     * Each user field change maps to one copy of SessionData applied through updateUser, which
     * receives the whole mutable state.
     */
    sealed class Action : BaseEvent() {
        data object Close : Action()
        data object OnRedeemVoucherClick : Action()
        data class OnVoucherCodeChanged(val code: String) : Action()
        data class OnSelectedOrder(val bookingId: String) : Action()

        data class OnFirstNameChanged(val value: String) : Action()
        data class OnLastNameChanged(val value: String) : Action()
        data class OnZipCodeChanged(val value: String) : Action()
        data class OnCityChanged(val value: String) : Action()
        data class OnCountryChanged(val value: String) : Action()
        data class OnAddressChanged(val value: String) : Action()
        data class OnIbanChanged(val value: String) : Action()
    }

    /**
     * Parcelable so the whole screen state, including the typed user details and selected order,
     * can be kept by restoreFlow.
     */
    @Parcelize
    data class State(
        val voucherCode: String,
        val selectedOrder: Order?,
        val availableOrders: List<Order>,
        val user: SessionData,
        val isRedeemEnabled: Boolean,
        val isRedeemLoading: Boolean,
        val isCustomVoucher: Boolean,
    ) : Parcelable

    companion object
}
