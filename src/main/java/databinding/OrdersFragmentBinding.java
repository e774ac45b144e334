/*
 * Switches the bookings screen between the tab pager and the login section by the view model's
 * signed-in flag. setViewModel moves one callback onto the current model's signedIn observable,
 * and each change to it calls invalidateAll. executeBindings then reads the flag, gated by a dirty
 * flag under the binding's lock. The nested LoginSection and OwnerLogin classes wrap the included
 * login views, the second found inside the first.
 */
package databinding;

import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.Observable;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.teldevo.ui.screens.orders.OrdersViewModel;

import app.lifecycle.ViewIds;

/**
 * Data binding of layout orders_fragment. Signed-in users see the upcoming and previous bookings
 * pages; signed-out users see the login section instead.
 */
public class OrdersFragmentBinding extends ViewDataBinding {
  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final ViewPager2 pager;

  @NonNull
  public final LoginSection loginSection;

  @Nullable
  private OrdersViewModel viewModel;

  private boolean dirty = true;

  private final Observable.OnPropertyChangedCallback signedInCallback = new Observable.OnPropertyChangedCallback() {
    @Override
    public void onPropertyChanged(Observable sender, int propertyId) {
      invalidateAll();
    }
  };

  public OrdersFragmentBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // The zero count means the library tracks no observable fields; the signed-in flag is watched
    // by hand instead.
    super(bindingComponent, root, 0);
    this.appBar = root.findViewById(ViewIds.app_bar);
    this.toolbar = root.findViewById(ViewIds.toolbar);
    this.tabLayout = root.findViewById(ViewIds.tab_layout);
    this.pager = root.findViewById(ViewIds.pager);
    this.loginSection = new LoginSection(root.findViewById(ViewIds.login_section));
    setRootTag(root);
    // Starting dirty and requesting a pass right away makes the first bind run even before any
    // model is set, in which case it returns early.
    invalidateAll();
  }

  public void setViewModel(@Nullable OrdersViewModel viewModel) {
    if (this.viewModel != null) {
      // Detaching from the old model first keeps it from rebinding this screen after it has been
      // replaced.
      this.viewModel.getSignedIn().removeOnPropertyChangedCallback(signedInCallback);
    }
    this.viewModel = viewModel;
    if (viewModel != null) {
      viewModel.getSignedIn().addOnPropertyChangedCallback(signedInCallback);
    }
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      dirty = true;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      return dirty;
    }
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // Only id 60 is taken, the same id the other bindings use for their view model; an object of
    // another type there throws ClassCastException.
    if (variableId == 60) {
      setViewModel((OrdersViewModel) variable);
      return true;
    }
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized (this) {
      // Cleared before binding, so a sign-in change during the pass schedules another one.
      dirty = false;
    }
    OrdersViewModel model = this.viewModel;
    // With no model, the tabs, pager and login section keep whatever visibility the layout gave
    // them.
    if (model == null) {
      return;
    }
    boolean signedIn = model.getSignedIn().get();
    tabLayout.setVisibility(signedIn ? View.VISIBLE : View.GONE);
    pager.setVisibility(signedIn ? View.VISIBLE : View.GONE);
    // Exactly one side shows: when signed in, the tabs and pager; when signed out, the login
    // section.
    loginSection.root.setVisibility(signedIn ? View.GONE : View.VISIBLE);
  }

  /** The sign-in prompt shown to signed-out users. */
  public static final class LoginSection {
    @NonNull
    public final View root;

    @NonNull
    public final Button eonsvLoginButton;

    @NonNull
    public final View eonsvOwnerLoginLayoutSpacing;

    @NonNull
    public final OwnerLogin ownerLogin;

    LoginSection(@NonNull View root) {
      this.root = root;
      this.eonsvLoginButton = root.findViewById(ViewIds.eonsv_login_button);
      this.eonsvOwnerLoginLayoutSpacing = root.findViewById(ViewIds.eonsv_owner_login_layout_spacing);
      // The owner login is looked up inside the login section's root, not the screen root.
      this.ownerLogin = new OwnerLogin(root.findViewById(ViewIds.owner_login));
    }

    @NonNull
    public View getRoot() {
      return root;
    }
  }

  /** The login entry for hosts, below the guest sign-in. */
  public static final class OwnerLogin {
    @NonNull
    public final View root;

    @NonNull
    public final Button ollLoginButton;

    OwnerLogin(@NonNull View root) {
      this.root = root;
      this.ollLoginButton = root.findViewById(ViewIds.oll_login_button);
    }

    @NonNull
    public View getRoot() {
      return root;
    }
  }
}
