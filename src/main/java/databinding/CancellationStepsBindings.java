/*
 * Gathers the bindings of the cancellation flow's layouts that only look up views. ViewsBinding
 * supplies the no-variable behaviour once. It tags the root, reports no observed fields to
 * ViewDataBinding, refuses every variable, and never has pending bindings. Each subclass therefore
 * only calls super and then finds its views by id.
 */
package databinding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.lifecycle.ViewIds;

/** Data bindings of the cancellation flow's layouts: views only, the steps set them. */
public final class CancellationStepsBindings {
  /**
   * Private, so the class serves only as a holder for the nested bindings and is never
   * instantiated.
   */
  private CancellationStepsBindings() {}

  /** Binding without variables. */
  abstract static class ViewsBinding extends ViewDataBinding {
    ViewsBinding(@Nullable DataBindingComponent component, @NonNull View root) {
      super(component, root, 0);
      // setRootTag links the root view to this binding, so ViewDataBinding's lookup from a view
      // back to its binding finds it.
      setRootTag(root);
    }

    @Override public boolean setVariable(int variableId, @Nullable Object variable) { return false; }
    @Override protected boolean onFieldChange(int localFieldId, Object object, int fieldId) { return false; }
    @Override public void invalidateAll() {}
    @Override public boolean hasPendingBindings() { return false; }
    @Override protected void executeBindings() {}
  }

  /** Layout cancellation_activity: the container of the steps. */
  public static class CancellationActivityBinding extends ViewsBinding {
    /**
     * Looks up no views of its own; the binding only tags the root through the base constructor.
     */
    public CancellationActivityBinding(@Nullable DataBindingComponent component, @NonNull View root) {
      super(component, root);
    }
  }

  /** Layout cancellation_start_fragment: loading the form, or its failure with a retry. */
  public static class CancellationStartBinding extends ViewsBinding {
    @NonNull public final Toolbar toolbar;
    @NonNull public final ProgressBar progress;
    @NonNull public final TextView messageText;
    @NonNull public final Button retryButton;

    /**
     * One layout covers both states, loading and failure. This binding only looks up the progress,
     * message and retry views; it doesn't choose which of them show.
     */
    public CancellationStartBinding(@Nullable DataBindingComponent component, @NonNull View root) {
      super(component, root);
      toolbar = root.findViewById(ViewIds.toolbar);
      progress = root.findViewById(ViewIds.progress);
      messageText = root.findViewById(ViewIds.message_text);
      retryButton = root.findViewById(ViewIds.retry_button);
    }
  }

  /** Layout cancellation_form_fragment: the reasons, the message and the send button. */
  public static class CancellationFormBinding extends ViewsBinding {
    @NonNull public final Toolbar toolbar;
    @NonNull public final TextView titleText;
    @NonNull public final TextView datesText;
    @NonNull public final TextView reasonLabel;
    @NonNull public final RadioGroup reasonOptions;
    @NonNull public final EditText messageInput;
    @NonNull public final TextView errorText;
    @NonNull public final Button sendButton;

    /**
     * The fields are assigned after super returns, so the root is already tagged when the views
     * are looked up.
     */
    public CancellationFormBinding(@Nullable DataBindingComponent component, @NonNull View root) {
      super(component, root);
      toolbar = root.findViewById(ViewIds.toolbar);
      titleText = root.findViewById(ViewIds.title_text);
      datesText = root.findViewById(ViewIds.dates_text);
      reasonLabel = root.findViewById(ViewIds.reason_label);
      reasonOptions = root.findViewById(ViewIds.reason_options);
      messageInput = root.findViewById(ViewIds.message_input);
      errorText = root.findViewById(ViewIds.error_text);
      sendButton = root.findViewById(ViewIds.send_button);
    }
  }
}
