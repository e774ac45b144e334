package com.teldevo.feature.shared.base.activity

import android.os.Bundle
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import app.lifecycle.ActivityLifecycleEvent
import com.trello.rxlifecycle2.LifecycleTransformer
import com.trello.rxlifecycle2.RxLifecycle
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import shared.common.interfaces.BaseActivityInterface
import androidx.appcompat.widget.Toolbar

/**
 * Base of the app's activities: back navigation through [goBack] and Rx streams bound to the
 * activity's lifetime through [lifecycleTransformer].
 */
abstract class BaseActivity : AppCompatActivity(), BaseActivityInterface {

    private val lifecycleSubject: BehaviorSubject<LifecycleStage> = BehaviorSubject.create()

    /**
     * Asks for a runtime permission by name; registered with the activity, so it must be created
     * before the activity starts. The answer is not acted on here.
     */
    val notificationPermissionLauncher: ActivityResultLauncher<String> =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { }

    /**
     * Asks for a location permission by name, like [notificationPermissionLauncher]; the answer
     * is not acted on here.
     */
    val locationPermissionLauncher: ActivityResultLauncher<String> =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        lifecycleSubject.onNext(LifecycleStage.CREATE)
    }

    override fun onDestroy() {
        lifecycleSubject.onNext(LifecycleStage.DESTROY)
        super.onDestroy()
    }

    override fun setupToolbar(
        toolbar: Toolbar,
        showUpButton: Boolean,
        homeButtonEnabled: Boolean,
        showTitle: Boolean,
        navigationIcon: Int,
    ) {
        setSupportActionBar(toolbar)
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(showUpButton)
            setHomeButtonEnabled(homeButtonEnabled)
            setDisplayShowTitleEnabled(showTitle)
        }
        if (showUpButton && navigationIcon != 0) {
            toolbar.setNavigationIcon(navigationIcon)
        }
    }

    /** The toolbar's up (navigation) icon goes back like [goBack]. */
    override fun onSupportNavigateUp(): Boolean {
        goBack()
        return true
    }

    /**
     * Leaves the screen the way the system back press does.
     */
    open fun goBack() {
        onBackPressedDispatcher.onBackPressed()
    }

    /**
     * Completes the stream it is composed into when the activity is destroyed.
     */
    fun <T> lifecycleTransformer(): LifecycleTransformer<T> =
        RxLifecycle.bindUntilEvent(lifecycleSubject, LifecycleStage.DESTROY)

    private val lifecycleEventSubject: BehaviorSubject<ActivityLifecycleEvent> = BehaviorSubject.create()

    override fun onStart() {
        super.onStart()
        lifecycleEventSubject.onNext(ActivityLifecycleEvent.START)
    }

    override fun onResume() {
        super.onResume()
        lifecycleEventSubject.onNext(ActivityLifecycleEvent.RESUME)
    }

    override fun onPause() {
        lifecycleEventSubject.onNext(ActivityLifecycleEvent.PAUSE)
        super.onPause()
    }

    override fun onStop() {
        lifecycleEventSubject.onNext(ActivityLifecycleEvent.STOP)
        super.onStop()
    }

    /**
     * The activity's lifecycle callbacks from START on; a new subscriber first gets the latest one.
     */
    fun lifecycleEvents(): Observable<ActivityLifecycleEvent> = lifecycleEventSubject.hide()

    private enum class LifecycleStage { CREATE, DESTROY }
}
