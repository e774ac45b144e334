package app.ui.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Binding of a section layout included in the details list item. The section is filled by its own
 * view code, so the binding declares no views or variables beyond its root.
 */
public abstract class MapView2 extends ViewDataBinding {
  protected MapView2(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
