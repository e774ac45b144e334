/*
 * Gives typed access to the legal layout's description text through the data-binding base class.
 * Every binding hook below is empty or returns false, so the binding never writes to its views,
 * and callers set the text themselves.
 */
package app.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import app.lifecycle.LayoutIds;
import app.lifecycle.ViewIds;

/** Binding of the legal layout: the ranking notice of the results. The layout declares no variables. */
public class LegalBinding extends ViewDataBinding {
  @NonNull
  public final TextView txtDescription;


  public LegalBinding(@NonNull View root) {
    // Passes no binding component and zero local fields, since nothing here is observed.
    super(null, root, 0);
    this.txtDescription = root.findViewById(ViewIds.txtDescription);
  }

  @NonNull
  public static LegalBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    return new LegalBinding(inflater.inflate(LayoutIds.legal, parent, attachToParent));
  }

  @Override
  protected void executeBindings() {
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object value) {
    // Returning false reports every variable id as unknown, so a variable set through the generic
    // API changes nothing.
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
