/*
 * Binds the empty-search layout by looking up its four views once by id and exposing them as
 * fields. Callers either inflate through inflate, which builds the layout and wraps its root, or
 * wrap an existing root with the constructor. Since the layout has no variables, every binding
 * hook does nothing or reports nothing.
 */
package app.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import app.lifecycle.LayoutIds;
import app.lifecycle.ViewIds;

/** Binding of the empty_search layout: the results' empty state with its title, description and the buttons to change dates or filters. The layout declares no variables. */
public class EmptySearchBinding extends ViewDataBinding {
  @NonNull
  public final TextView txtTitle;

  @NonNull
  public final TextView txtDescription;

  @NonNull
  public final Button btnFlexibility;

  @NonNull
  public final Button btnFilters;


  public EmptySearchBinding(@NonNull View root) {
    // No binding component and zero local fields, so this binding never registers an observable
    // field.
    super(null, root, 0);
    this.txtTitle = root.findViewById(ViewIds.txtTitle);
    this.txtDescription = root.findViewById(ViewIds.txtDescription);
    this.btnFlexibility = root.findViewById(ViewIds.btnFlexibility);
    this.btnFilters = root.findViewById(ViewIds.btnFilters);
  }

  @NonNull
  public static EmptySearchBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // When attachToParent is true and parent is non-null, LayoutInflater.inflate returns the
    // parent, so the binding's root is the parent and the four ids are looked up among its
    // descendants.
    return new EmptySearchBinding(inflater.inflate(LayoutIds.empty_search, parent, attachToParent));
  }

  @Override
  protected void executeBindings() {
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object value) {
    // Returning false tells the framework that this layout has no variable with that id.
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  public void invalidateAll() {
  }

  @Override
  public boolean hasPendingBindings() {
    return false;
  }
}
