/*
 * Hosts the help flow as a series of step fragments in one container. It starts on the questions
 * step. Child fragments then post a step-change result, and its entry type decides whether another
 * step is pushed onto the back stack or the view model opens FAQ, contact, chat or sign-in. Every
 * shown step is stored under one shared tag, which the view model keeps as the current step and
 * which save and restore use to carry the visible fragment across recreation. The options menu
 * follows the view model's chat state and a remote feature flag, and back handling asks the
 * visible step first.
 */
package com.teldevo.ui.screens.help

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.fragment.app.Fragment
import app.lifecycle.LayoutIds
import app.lifecycle.ViewIds
import signup.SignUpDialog as SignInDialogFragment
import base.BaseActivity
import app.base.BaseFragment2
import app.chat.session.ChatRepository
import app.chat.session.ChatUiSessionController
import com.teldevo.logging.AppErrorCategory
import com.teldevo.shared.common.tracking.TrackingScreen
import remoteconfig.RemoteConfig
import remoteconfig.isFeatureDisabled
import remoteconfig.isFeatureEnabled
import databinding.ActivityHelpBinding
import help.HelpEntryType
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import javax.inject.Inject
import app.config.keys.AppFeature
import app.rx.ActivityEvent
import app.errors.logging.logException as logError
import app.navigation7.MainActivityLauncher
import resources.R
import routes.OpenHelpRouteFactory.HelpRouteType
import routes.OpenCustomTabRouteFactory as OpenCustomTabRouteFactory2
import app.injection.LocalConfig
import app.injection.UserSession
import app.help.steps.HelpBookingNotFoundStepFragment
import app.help.steps.HelpNoConfirmationStepFragment
import app.help.steps.HelpQuestionsStepFragment
import app.help.steps.HelpWrongEmailStepFragment
import theme.ThemeConfig

class HelpActivity : BaseActivity<ActivityHelpBinding, HelpViewModel>() {

    @Inject
    lateinit var sessionHolder: LocalConfig

    @Inject
    lateinit var userSession: UserSession

    @Inject
    lateinit var chatController: ChatRepository

    @Inject
    lateinit var chatUiSessionController: ChatUiSessionController

    @Inject
    lateinit var openCustomTabRouteFactory: OpenCustomTabRouteFactory2

    @Inject
    lateinit var remoteConfig: RemoteConfig

    // Tag shared by every step fragment; also stored as the current step
    private val screenTag = "javaClass"

    /**
     * Holds the live sign-in subscription, so starting sign-in again disposes the earlier one
     * instead of stacking navigations.
     */
    private var signInDisposable: Disposable? = null

    /**
     * Built on the first getThemeConfig call rather than at construction, since getColor needs the
     * activity's context.
     */
    private val lazyBackgroundColor: Lazy<ThemeConfig> = lazy {
        ThemeConfig(getColor(R.color.gray_white))
    }

    /**
     * Replaces whatever step is in the container. With addToBackStack false, as on first start or
     * restore, the new step becomes a root that back cannot undo.
     */
    private fun showFragment(fragment: Fragment, addToBackStack: Boolean) {
        val stack = supportFragmentManager.beginTransaction()
            .replace(ViewIds.container_steps, fragment, screenTag)

        if (addToBackStack) {
            stack.addToBackStack(null)
        }
        stack.commit()
        viewModel.currentStep = screenTag
    }

    // Shows the sign-in dialog and navigates on once the user has signed in
    private fun startSignIn() {
        // A session holding a token is reset before the dialog opens.
        if (userSession.hasToken())
            userSession.resetState()

        SignInDialogFragment.newInstance().show(supportFragmentManager, null)

        // Disposing first keeps only one SIGN_IN listener alive. The DESTROY binding ends it with
        // the activity, and other session events are filtered out, so only a completed sign-in
        // navigates to the main screen.
        signInDisposable?.dispose()
        signInDisposable = userSession.observeChanges()
            .filter { it == UserSession.SessionEvent.SIGN_IN }
            .compose(bindUntilEvent(ActivityEvent.DESTROY))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    viewModel.navigate(MainActivityLauncher())
                },
                {
                    // Stream errors are only logged under the help category; no navigation happens
                    // and the subscription ends.
                    logError(
                        it,
                        AppErrorCategory.help()
                    )
                }
            )
    }

    private fun registerStepChangeListener() {
        supportFragmentManager.setFragmentResultListener(
            "request_key_help_step_change",
            this
        ) { _, resultBundle ->
            val questionStep = resultBundle.getSerializable("extra_key_question_step") as? HelpEntryType
            questionStep?.let {
                when (it) {
                    HelpEntryType.NO_BOOKING -> showFragment(HelpBookingNotFoundStepFragment(), true)
                    HelpEntryType.NO_CONFIRMATION -> showFragment(
                        HelpNoConfirmationStepFragment(),
                        true
                    )

                    HelpEntryType.WRONG_EMAIL -> showFragment(HelpWrongEmailStepFragment(), true)
                    HelpEntryType.CONTACT -> {
                        // CONTACT goes to the FAQ when the NoCustomerSupportEmail flag is on.
                        // Otherwise it opens contact-us with the step's email body, which is empty
                        // when that extra is absent; the email menu item uses the opposite check.
                        if (remoteConfig.isFeatureEnabled(AppFeature.NoCustomerSupportEmail))
                            viewModel.openFaq()
                        else {
                            viewModel.openContactUs(resultBundle.getString("extra_key_email_body", ""))
                        }
                    }
                    HelpEntryType.HELP_CENTER -> viewModel.openFaq()
                    HelpEntryType.SIGN_IN -> startSignIn()
                    else -> {}
                }
                // Tracking runs for every non-null entry type, including those the else branch
                // ignores.
                trackFromBundle(resultBundle)
            }
        }
    }

    private fun trackFromBundle(bundle: Bundle) {
        val tappingScreen = bundle["extra_key_tracking_screen"] as? TrackingScreen
        val category = bundle["extra_key_tracking_category"] as? String
        val label = bundle["extra_key_tracking_label"] as? String
        // All three extras must be present with the right types; if any is missing or mistyped,
        // the tap is silently not tracked.
        if (tappingScreen != null && category != null && label != null)
            viewModel.trackScreenTap(tappingScreen, category, label)
    }

    override fun onBindViewModel(
        binding: ActivityHelpBinding,
        viewModel: HelpViewModel
    ) {
        registerStepChangeListener()
        // Each chat state emission rebuilds the menu through onCreateOptionsMenu, so the chat
        // item's visibility follows showChatButton.
        viewModel.chatStateFlow.observe(this) {
            invalidateOptionsMenu()
        }
    }

    /**
     * A missing source extra becomes an empty string.
     */
    override fun createViewModel(savedInstanceState: Bundle?): HelpViewModel =
        HelpViewModel(
            tracker,
            screenTag,
            intent.getStringExtra("extra_key_source") ?: "",
            chatController,
            chatUiSessionController,
            environmentSettings,
            openCustomTabRouteFactory
        )

    override fun getThemeConfig(): ThemeConfig = lazyBackgroundColor.value

    override fun goBack() {
        val currentFragment = supportFragmentManager.findFragmentById(ViewIds.container_steps)
        // Going back is passed on only while the visible step is a BaseFragment2 whose view model
        // is not finishing. An empty container or another fragment type makes this a no-op.
        if (currentFragment is BaseFragment2<*, *> && !currentFragment.viewModel.isFinishing)
            super.goBack()
    }

    override fun onBackPressed() {
        val currentFragment = supportFragmentManager.findFragmentById(ViewIds.container_steps)
        // The step's view model gets the press first: returning true consumes it, and super runs
        // only when it returns false. A non-BaseFragment2 step or an empty container never reaches
        // super.
        if (currentFragment is BaseFragment2<*, *> && !currentFragment.viewModel.onBackPressed())
            super.onBackPressed()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.details_help_activity, menu)
        // viewModelOrNull covers a menu built before the view model exists; chat stays hidden
        // until a state with showChatButton arrives.
        menu.findItem(R.id.menu_help_chat).isVisible =
            viewModelOrNull?.chatStateFlow?.value?.showChatButton ?: false
        menu.findItem(R.id.menu_help_email).isVisible = remoteConfig.isFeatureDisabled(AppFeature.NoCustomerSupportEmail)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.menu_help_email -> {
                viewModel.openContactUs()
            }

            R.id.menu_help_chat -> {
                viewModel.openChat()
            }
        }
        // The result of super is returned even when one of the two items was handled here.
        return super.onOptionsItemSelected(item)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        val currentStepTag = viewModel.currentStep
        // Because every step shares screenTag, this finds the visible step and saves it under that
        // same key for afterBindingSetup to read back.
        val fragment = supportFragmentManager.findFragmentByTag(currentStepTag)
        if (fragment != null) {
            supportFragmentManager.putFragment(outState, currentStepTag, fragment)
        }
    }

    override fun afterBindingSetup(savedInstanceState: Bundle?) {
        val fragment = savedInstanceState?.let {
            supportFragmentManager.getFragment(it, viewModel.currentStep)
        }
        // A fresh start, or a saved state without that key, falls back to the questions step as
        // the root.
        showFragment(
            fragment ?: HelpQuestionsStepFragment(),
            false
        )
    }

    override fun getLayoutResId(): Int = LayoutIds.help_activity

    companion object {
        fun newIntent(context: Context, source: HelpRouteType): Intent =
            Intent(context, HelpActivity::class.java).apply {
                // The route type's name is stored lowercased, so an entry named ABC is sent as
                // "abc" and becomes the view model's source.
                putExtra("extra_key_source", source.name.lowercase())
            }
    }
}
