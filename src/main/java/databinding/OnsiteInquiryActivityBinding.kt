/*
 * Ties the inquiry screen's views to an inquiry view model, an optional form state and an optional
 * provider offer, and rewrites them in bindVariables whenever the binding is marked dirty. Six
 * observables on the model mark it dirty through one shared callback. That callback is registered
 * only while the root is attached to a window, and setVariable moves it from the old model to the
 * new one. The form and offer setters mark dirty as well, but later changes inside those values
 * are not observed.
 */
package databinding

import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.compose.ui.platform.ComposeView
import androidx.core.view.ViewCompat
import androidx.databinding.Observable
import app.lifecycle.ViewIds
import com.teldevo.shared.common.model.offers.ProviderOffer
import com.teldevo.ui.screens.inquiry.OnsiteInquiryViewModel
import forms.AutocompleteUiState
import remoteconfig.RemoteConfig

/**
 * Binding of layout onsite_inquiry_activity: the offer and stay asked about, the form's field
 * views, loading, the form's error, the thank-you once sent and the send button; it follows the
 * view model's loading, sending and sent flags.
 */
class OnsiteInquiryActivityBinding(root: View) : ViewsDataBinding(root) {
    @JvmField val toolbar: Toolbar = ViewCompat.requireViewById(root, ViewIds.toolbar)
    @JvmField val tvOfferTitle: TextView = ViewCompat.requireViewById(root, ViewIds.tv_offer_title)
    @JvmField val tvProvider: TextView = ViewCompat.requireViewById(root, ViewIds.tv_provider)
    @JvmField val rbRating: ComposeView = ViewCompat.requireViewById(root, ViewIds.rb_rating)
    @JvmField val tvDates: TextView = ViewCompat.requireViewById(root, ViewIds.tv_dates)
    @JvmField val pbLoading: ProgressBar = ViewCompat.requireViewById(root, ViewIds.pb_loading)
    @JvmField val wDynamicContainer: ViewGroup = ViewCompat.requireViewById(root, ViewIds.w_dynamic_container)
    @JvmField val tvFormError: TextView = ViewCompat.requireViewById(root, ViewIds.tv_form_error)
    @JvmField val tvThankYou: TextView = ViewCompat.requireViewById(root, ViewIds.tv_thank_you)
    @JvmField val tvInfo: TextView = ViewCompat.requireViewById(root, ViewIds.tv_info)
    @JvmField val wBottomContainer: ViewGroup = ViewCompat.requireViewById(root, ViewIds.w_bottom_container)
    @JvmField val btnSend: Button = ViewCompat.requireViewById(root, ViewIds.btn_send)

    private var viewModel: OnsiteInquiryViewModel? = null
    private var form: AutocompleteUiState? = null
    private var providerOffer: ProviderOffer? = null
    private var remoteConfig: RemoteConfig? = null

    /**
     * One callback object serves all six observables, so removing it from each undoes exactly what
     * watch added.
     */
    private val onChange = object : Observable.OnPropertyChangedCallback() {
        override fun onPropertyChanged(sender: Observable?, propertyId: Int) = markDirty()
    }

    init {
        root.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
                // Re-registering on attach and then marking dirty catches up on any change that
                // happened while detached, when no callback was listening.
                watch(viewModel, true)
                markDirty()
            }

            override fun onViewDetachedFromWindow(v: View) = watch(viewModel, false)
        })
    }

    private fun watch(model: OnsiteInquiryViewModel?, on: Boolean) {
        model ?: return
        listOf(model.formLoading, model.offerLoading, model.submitting, model.submitted, model.formErrorMessage, model.autocompleteState)
            .forEach { field ->
                if (on) field.addOnPropertyChangedCallback(onChange) else field.removeOnPropertyChangedCallback(onChange)
            }
    }

    override fun setVariable(variableId: Int, value: Any?): Boolean {
        if (variableId != VIEW_MODEL) return false
        // A value of another type throws ClassCastException; null is accepted and makes
        // bindVariables return without touching the views.
        val model = value as OnsiteInquiryViewModel?
        watch(viewModel, false)
        viewModel = model
        // The old model was unwatched first, so setting the same model twice never leaves a double
        // registration. The new model is watched now only if the toolbar, and so the root, is
        // attached; otherwise the attach listener registers it later.
        watch(model, toolbar.isAttachedToWindow)
        markDirty()
        return true
    }

    fun setRemoteConfig(remoteConfig: RemoteConfig?) {
        this.remoteConfig = remoteConfig
    }

    fun setForm(form: AutocompleteUiState?) {
        this.form = form
        markDirty()
    }

    fun setProviderOffer(providerOffer: ProviderOffer?) {
        this.providerOffer = providerOffer
        markDirty()
    }

    override fun bindVariables() {
        val model = viewModel ?: return
        // A form given through setForm wins over the model's own autocomplete state. Only the
        // model's state is observed, so a new form shows only because setForm marks dirty.
        val state = form ?: model.autocompleteState
        tvOfferTitle.text = state.offer.title
        tvProvider.text = providerOffer?.providerName ?: state.clickOutInfo.providerName
        // Missing dates drop out before joining: two dates give "in – out", one gives that date
        // alone with no dash, and none gives empty text.
        tvDates.text = listOfNotNull(model.formatDate(state.checkInDate), model.formatDate(state.checkOutDate))
            .joinToString(" \u2013 ")
        val loading = model.formLoading.get() || model.offerLoading.get() || model.submitting.get()
        val submitted = model.submitted.get()
        pbLoading.visibility = if (loading) View.VISIBLE else View.GONE
        val error = model.formErrorMessage.get()
        tvFormError.text = error
        tvFormError.visibility = if (error.isNullOrEmpty()) View.GONE else View.VISIBLE
        tvThankYou.visibility = if (submitted) View.VISIBLE else View.GONE
        wDynamicContainer.visibility = if (submitted) View.GONE else View.VISIBLE
        // Sending needs all three: nothing loading, not yet sent, and a form present in the state.
        // After a send the button's container is hidden anyway.
        btnSend.isEnabled = !loading && !submitted && state.form != null
        wBottomContainer.visibility = if (submitted) View.GONE else View.VISIBLE
    }

    private companion object {
        const val VIEW_MODEL = 60
    }
}
