package app.ui.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;

import app.lifecycle.ViewIds;

import com.google.android.material.appbar.AppBarLayout;
import com.teldevo.ui.screens.htmlcontent.HtmlContentViewModel;

/**
 * Data binding of layout html_content_activity: the toolbar, the WebView showing the HTML and a
 * progress bar that follows the model's load progress and hides once the page is loaded.
 */
public class HtmlContentBinding extends ViewDataBinding {
  @Nullable
  private static final ViewDataBinding.IncludedLayouts includedLayouts = null;

  @Nullable
  private static final SparseIntArray viewIndexMap;

  static {
    viewIndexMap = new SparseIntArray();
    // Index 0 (the root) and 1 (the progress bar) are found by tag, the others by id.
    viewIndexMap.put(ViewIds.appbar, 2);
    viewIndexMap.put(ViewIds.toolbar, 3);
    viewIndexMap.put(ViewIds.wv_html_content, 4);
  }

  @NonNull
  public final AppBarLayout appbar;

  @NonNull
  public final CoordinatorLayout snackbarContainer;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final WebView wvHtmlContent;

  @Nullable
  protected HtmlContentViewModel model;

  /* dirty flags: 0x1 model.progress, 0x2 model, 0x4 invalidate all */
  private long mDirtyFlags = -1L;

  public HtmlContentBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, includedLayouts, viewIndexMap));
  }

  private HtmlContentBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 1);
    this.snackbarContainer = (CoordinatorLayout) bindings[0];
    this.progressBar = (ProgressBar) bindings[1];
    this.appbar = (AppBarLayout) bindings[2];
    this.toolbar = (Toolbar) bindings[3];
    this.wvHtmlContent = (WebView) bindings[4];
    // The tags were only needed to locate views during mapping.
    this.snackbarContainer.setTag(null);
    this.progressBar.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      mDirtyFlags = 0x4L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      return mDirtyFlags != 0;
    }
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    if (60 == variableId) {
      setModel((HtmlContentViewModel) variable);
      return true;
    }
    return false;
  }

  public void setModel(@Nullable HtmlContentViewModel model) {
    this.model = model;
    synchronized (this) {
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(60);
    super.requestRebind();
  }

  @Nullable
  public HtmlContentViewModel getModel() {
    return model;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Local field 0 is the model's progress field.
    if (localFieldId == 0 && fieldId == 0) {
      synchronized (this) {
        mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags;
    synchronized (this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    HtmlContentViewModel model = this.model;
    int progress = 0;

    if ((dirtyFlags & 0x7L) != 0) {
      ObservableField<Integer> progressField = model != null ? model.progress : null;
      // Observes the field, so each progress report rebinds the bar.
      updateRegistration(0, progressField);
      if (progressField != null) {
        progress = ViewDataBinding.safeUnbox(progressField.get());
      }
      this.progressBar.setProgress(progress);
      // The bar shows while the page loads and hides once it is complete.
      this.progressBar.setVisibility(progress < 100 ? View.VISIBLE : View.GONE);
    }
  }
}
