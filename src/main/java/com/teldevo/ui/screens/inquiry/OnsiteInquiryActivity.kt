/*
 * Shows an inquiry form for a provider offer and sends it. The view model is built from click-out
 * info in the launching intent, a FormMaker fills the dynamic container from the view model's
 * form, and data binding plus a Compose star bar show the rest. Whenever the view model's
 * refreshing flag turns false, the form and its HTML note are redrawn. Errors appear in a snackbar
 * whose OK action retries. Dates picked in the calendar come back through the launcher this
 * activity exposes.
 */
package com.teldevo.ui.screens.inquiry

import app.rx.ActivityEvent
import forms.FormMaker
import forms.InquiryForm
import forms.InquiryFormState
import rx.toObservable
import rx.toNonNullObservable
import routes.OpenCustomTabRouteFactory
import extras.ClickOutInfoExtras
import ui.theme.component.RatingStars
import ui.theme.component.StarSize
import inquiry.OnsiteInquiryService
import navigation.NavigationController
import settings.AppDateFormatters
import remoteconfig.RemoteConfig
import base.BaseActivity
import app.environment.ClickIdGenerator
import app.errors.logging.ErrorLocalizer
import app.injection.UserSession
import app.lifecycle.LayoutIds
import app.resources.DrawableRes
import app.search.OfferSearch
import databinding.OnsiteInquiryActivityBinding
import android.app.Activity
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.text.style.URLSpan
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.core.text.HtmlCompat
import com.google.android.material.snackbar.Snackbar
import com.teldevo.data.user.FormsSavedData
import javax.inject.Inject

class OnsiteInquiryActivity : BaseActivity<OnsiteInquiryActivityBinding, OnsiteInquiryViewModel>(),
    navigation.ResultLauncherOwner {

    @Inject
    lateinit var onsiteInquiry: OnsiteInquiryService

    @Inject
    lateinit var userSession: UserSession

    @Inject
    lateinit var remoteConfig: RemoteConfig

    @Inject
    lateinit var appDateFormatters: AppDateFormatters

    @Inject
    lateinit var openCustomTabRouteFactory: OpenCustomTabRouteFactory

    @Inject
    lateinit var navigationController: NavigationController

    @Inject
    lateinit var clickIdGenerator: ClickIdGenerator

    private lateinit var formMaker: FormMaker

    @Inject
    lateinit var formsSavedData: FormsSavedData

    @Inject
    lateinit var offerSearch: OfferSearch

    /** The calendar's answer (the dates chosen), for the form's stay. */
    private val calendarLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        // Only a confirmed result is passed on, so a cancelled calendar leaves the form as it was.
        // The extras handed over are null when no data intent came back.
        if (it.resultCode == Activity.RESULT_OK) {
            viewModel.onLauncherResult(it.data?.extras)
        }
    }

    override fun getLayoutResId() = LayoutIds.onsite_inquiry_activity

    override fun createViewModel(savedInstanceState: Bundle?): OnsiteInquiryViewModel {
        // The screen cannot start without click-out info. If the intent has no extras or no info
        // can be retrieved, the !! throws while the activity is being created.
        val clickOutInfo = intent.extras?.let { ClickOutInfoExtras.retrieve(it) }?.info!!
        return OnsiteInquiryViewModel(
            tracker,
            userSession,
            offerSearch,
            onsiteInquiry,
            formsSavedData,
            clickOutInfo,
            appDateFormatters,
        )
    }

    override fun onBindViewModel(
        binding: OnsiteInquiryActivityBinding,
        viewModel: OnsiteInquiryViewModel,
    ) {

        binding.setRemoteConfig(remoteConfig)


        // refreshContent and onDestroy both use formMaker, so it has to be set here before either
        // of them runs.
        formMaker = FormMaker.create(binding.wDynamicContainer, viewModel.form)

        setupToolbar(binding.toolbar, true, true, true, DrawableRes.ic_close_24dp)
        binding.tvDates.setOnClickListener { viewModel.openCalendar(viewModel.form) }

        binding.setForm(viewModel.form)
        binding.setProviderOffer(viewModel.clickOutInfo.providerOffer)

        binding.btnSend.setOnClickListener { openInquiry() }

        binding.rbRating.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
        binding.rbRating.setContent {
            // A form without a rating shows zero stars rather than hiding the bar.
            val rating = viewModel.form.rating?.stars ?: 0f
            RatingStars(rating, starSize = StarSize.Small12)
        }

        // Refresh the form once loading has finished
        viewModel.isRefreshing.toObservable()
            .compose(bindUntilEvent(ActivityEvent.DESTROY))
            .filter { refreshing -> !refreshing!! }
            .subscribe(
                {
                    refreshContent()
                },
                {
                    // A failure in the refreshing stream itself goes to the same snackbar that
                    // shows the view model's errors.
                    showError(ErrorLocalizer.localize(this, it))
                },
            )

        // Like the refresh subscription, this one ends when the activity is destroyed.
        viewModel.errors.toNonNullObservable()
            .compose(bindUntilEvent(ActivityEvent.DESTROY))
            .subscribe { showError(it) }


    }

    private fun refreshContent() {
        formMaker.update()

        // With no HTML note the text view keeps whatever it showed before.
        viewModel.form.htmlText?.let {
            binding.tvInfo.text = HtmlCompat.fromHtml(it, 0)
            // The movement method lets the links inside the spans react to taps.
            binding.tvInfo.movementMethod = LinkMovementMethod.getInstance()
            binding.tvInfo.setOnClickListener {
                // A tap on the note opens its (first) link in a custom tab.
                val url = (binding.tvInfo.text as? android.text.Spanned)
                    ?.getSpans(0, binding.tvInfo.text.length, URLSpan::class.java)?.firstOrNull()?.url
                if (url != null) {
                    val route = openCustomTabRouteFactory.create(
                        OpenCustomTabRouteFactory.OpenCustomTabRequest(url),
                    )
                    navigationController.navigate(route, this)
                }
            }
        }

        // The binding changes are applied now rather than on the next frame, so the redrawn form
        // shows at once.
        binding.executePendingBindings()

    }

    private fun showError(throwable: Throwable) {
        val error = ErrorLocalizer.localize(this, throwable)
        // If the localized error has no message, its toString text is shown instead.
        Snackbar.make(binding.root, error.localizedMessage ?: error.toString(), Snackbar.LENGTH_LONG).setAction(android.R.string.ok) {
            // Tapping OK starts the view model's retry 1000 ms later, posted on the action's view.
            it.postDelayed({ viewModel.retry() }, 1_000)
        }.show()

    }

    fun openInquiry() {
        val form = InquiryForm(
            binding,
            viewModel.form,
            clickIdGenerator,
        )
        // The form is read from the current binding when Send is tapped, and it is prepared before
        // the view model sends it.
        form.prepare()
        viewModel.sendInquiry(this, form)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // The form and its bound fields are written into the bundle before the superclass saves
        // its own state.
        InquiryFormState.save(outState, viewModel.form, binding, clickIdGenerator)
        super.onSaveInstanceState(outState)
    }

    override fun onDestroy() {
        // The FormMaker is released before the superclass tears down the activity.
        formMaker.release()
        super.onDestroy()
    }

    /** The calendar the view model opens answers here. */
    override val resultLauncher get() = calendarLauncher

    companion object
}
