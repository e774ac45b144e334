/*
 * Base dialog fragment that inflates a data-binding layout and forwards its lifecycle to a
 * FragmentViewModel presenter. setLayoutId must be called before onCreateView, and setPresenter
 * before onActivityCreated, because those steps read the fields without null checks. Once the
 * activity exists, saved state is restored and the presenter's route stream is subscribed under
 * lifecycleTransformer. Each route it emits runs inject, which has the route navigate from this
 * fragment. onDestroy releases the presenter and drops both references.
 */
package app.base;

import app.navigation3.NavigationRoute;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.teldevo.logging.AppErrorCategory;

import app.errors.logging.ErrorLevel;
import app.errors.logging.ErrorLoggingKt;

import lifecycle.LifecycleDialogFragment;

public abstract class BaseFragment<V extends FragmentViewModel, B extends ViewDataBinding> extends LifecycleDialogFragment {
    protected ViewDataBinding binding;
    protected FragmentViewModel presenter;
    private int layoutId;

    protected void reportNavigationError(Throwable error) {
        // Wraps the failure in an IllegalStateException so the log shows it came from navigation,
        // then logs it at ERROR in the navigation category.
        ErrorLoggingKt.logException(new IllegalStateException("Navigation request has failed.", error), AppErrorCategory.Companion.getNavigation(), null, ErrorLevel.ERROR);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Subclasses get the binding before state is restored and before the presenter is set on
        // it.
        onBindingReady(this.binding);
        this.presenter.restoreState(savedInstanceState);
        this.presenter.getRouteObservable().compose(lifecycleTransformer()).subscribe(this::inject, this::reportNavigationError);
        // The presenter is set on the binding before executePendingBindings so the first bind pass
        // already uses it.
        this.binding.setVariable(60, this.presenter);
        this.binding.executePendingBindings();
    }

    @Override
    public void onActivityResult(int i, int i2, Intent intent) {
        // The presenter sees each result first; super runs only when it returns false.
        if (!this.presenter.handleActivityResult(i, i2, intent)) {
            super.onActivityResult(i, i2, intent);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        onAttachContext(context);
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        // A cancel reaches super only when the presenter does not handle it as a back press.
        if (!this.presenter.onBackPressed()) {
            super.onCancel(dialogInterface);
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // attachToRoot is false because the framework attaches the returned root view itself.
        this.binding = DataBindingUtil.inflate(layoutInflater, this.layoutId, viewGroup, false);
        return this.binding.getRoot();
    }

    @Override
    public void onDestroy() {
        FragmentViewModel fragmentViewModel = this.presenter;
        // The null check covers a presenter that was never set.
        if (fragmentViewModel != null) {
            fragmentViewModel.release();
        }
        this.presenter = null;
        this.binding = null;
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        this.presenter.pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        this.presenter.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        this.presenter.saveState(bundle);
    }

    @Override
    public void onStart() {
        super.onStart();
        this.presenter.onStart();
    }

    protected abstract void onAttachContext(Context context);

    protected void onBindingReady(ViewDataBinding viewDataBinding) {
    }

    public void setLayoutId(int i) {
        this.layoutId = i;
    }

    public void setPresenter(FragmentViewModel presenter) {
        this.presenter = presenter;
    }

    protected void inject(NavigationRoute route) {
        route.navigate(this);
    }
}
