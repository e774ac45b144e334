package com.teldevo.ui.screens.inquiry

import lifecycle.LifecycleEvent
import forms.FormMaker
import forms.InquiryForm
import forms.InquiryFormState
import rx.RxUtils
import links.LinkMovementHandler
import routes.OpenCustomTabRouteFactory
import extras.ClickOutInfoExtras
import ui.theme.component.RatingStars
import components.StarSize
import viewutils.ViewPaddings
import inquiry.OnsiteInquiryService
import navigation.NavigationController
import settings.AppDateFormatters
import insets.WindowInsetsHelper
import remoteconfig.RemoteConfig
import base.BaseActivity
import app.calendar.CalendarLauncher
import theme.setThemedContent
import app.environment.ClickIdGenerator
import app.errors.logging.ErrorLocalizer
import app.injection.UserSession
import app.lifecycle.LayoutIds
import app.performance.Performance
import app.resources.DrawableRes
import app.search.OfferSearch
import databinding.OnsiteInquiryActivityBinding
import android.app.Activity
import android.os.Bundle
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.text.HtmlCompat
import com.teldevo.data.user.FormsSavedData
import com.teldevo.ui.views.ErrorSnackbar
import javax.inject.Inject

class OnsiteInquiryActivity : BaseActivity<OnsiteInquiryActivityBinding, OnsiteInquiryViewModel>() {

    @Inject
    lateinit var onsiteInquiry: OnsiteInquiryService

    @Inject
    lateinit var performance: Performance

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

    override fun getLayoutResId() = LayoutIds.onsite_inquiry_activity

    override fun createViewModel(savedInstanceState: Bundle?): OnsiteInquiryViewModel {
        // Throws unless the launching intent carries click-out extras with a non-null info, so
        // this screen cannot open without them.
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

    override fun onBind(
        binding: OnsiteInquiryActivityBinding,
        viewModel: OnsiteInquiryViewModel,
    ) {

        binding.setRemoteConfig(remoteConfig)


        formMaker = FormMaker.create(binding.wDynamicContainer, viewModel.form)

        WindowInsetsHelper.observe(binding.root) { topInset, bottomInset ->
            ViewPaddings.applyTopInset(binding.toolbar, topInset)
            ViewPaddings.applyBottomInset(binding.wBottomContainer, bottomInset)
        }

        setupToolbar(binding.toolbar, true, true, true, DrawableRes.ic_close_24dp)

        binding.setForm(viewModel.form)
        binding.setProviderOffer(viewModel.clickOutInfo.providerOffer)

        binding.btnSend.setOnClickListener { openInquiry() }

        binding.rbRating.setThemedContent {
            // A form without a rating shows zero stars.
            val rating = viewModel.form.rating?.stars ?: 0f
            RatingStars(rating, size = StarSize.Small12)
        }

        // Refresh the form once loading has finished
        RxUtils.toObservable(viewModel.isRefreshing)
            .compose(bindUntilEvent(LifecycleEvent.DESTROY))
            .filter { refreshing -> !refreshing!! }
            .subscribe(
                {
                    // Runs once each time loading finishes; the filter passes only false values,
                    // and a null value would throw there.
                    refreshContent()
                },
                {
                    showError(ErrorLocalizer.localize(this, it))
                },
            )

        RxUtils.toNonNullObservable(viewModel.errors)
            .compose(bindUntilEvent(LifecycleEvent.DESTROY))
            .subscribe { showError(it) }


    }

    private fun refreshContent() {
        formMaker.update()

        viewModel.form.htmlText?.let {
            // A flag of 0 is HtmlCompat's legacy mode; a null htmlText leaves the previous info
            // text in place.
            binding.tvInfo.text = HtmlCompat.fromHtml(it, 0)
            binding.tvInfo.movementMethod = LinkMovementHandler { url ->
                val route = openCustomTabRouteFactory.create(
                    OpenCustomTabRouteFactory.OpenCustomTabRequest(url),
                )
                navigationController.navigate(route, this)
                true
            }
        }

        // Applies binding changes at once so the refreshed form is shown without waiting for the
        // next frame.
        binding.executePendingBindings()

    }

    private fun showError(throwable: Throwable) {
        val error = ErrorLocalizer.localize(this, throwable)
        ErrorSnackbar.make(binding.root, error) {
            // The retry waits 1,000 ms after the snackbar action before asking the view model to
            // reload.
            it.postDelayed({ viewModel.retry() }, 1_000)
        }.show()

    }

    fun openInquiry() {
        val form = InquiryForm(
            binding,
            viewModel.form,
            clickIdGenerator,
        )
        // The form is prepared before the view model sends it.
        form.prepare()
        viewModel.sendInquiry(this, form)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Saves the form along with what is entered in the bound views, before the superclass
        // writes its own state.
        InquiryFormState.save(outState, viewModel.form, binding, clickIdGenerator)
        super.onSaveInstanceState(outState)
    }

    override fun onDestroy() {
        // Releases the form views created in onBind before the superclass tears down the activity.
        formMaker.release()
        super.onDestroy()
    }

    override fun getExtraLaunchers(): Map<String, ActivityResultLauncher<out Any>> {
        return mapOf(
            CalendarLauncher::class.simpleName!! to registerForActivityResult(
                ActivityResultContracts.StartActivityForResult()
            ) {
                // Any result other than OK, such as a cancelled calendar, is dropped and leaves
                // the form unchanged.
                if (it.resultCode == Activity.RESULT_OK) {
                    viewModel.onLauncherResult(it.data?.extras)
                }
            },
        )
    }

    companion object
}
