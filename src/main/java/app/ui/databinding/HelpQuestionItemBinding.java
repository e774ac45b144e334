/*
 * An abstract binding for a help question item layout. It holds one text view and a nullable
 * Integer variable that a subclass sets through setValue. The static inflate methods load
 * LayoutIds.help_question_item and return the binding.
 */
package app.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.lifecycle.LayoutIds;

public abstract class HelpQuestionItemBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatTextView textView;

  /**
   * Null until setValue is called.
   */
  protected @Nullable Integer value;

  protected HelpQuestionItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatTextView textView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.textView = textView;
  }

  public abstract void setValue(@Nullable Integer value);

  public static HelpQuestionItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes the default component, which is null unless one was registered through
    // DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static HelpQuestionItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<HelpQuestionItemBinding>inflateInternal(inflater, LayoutIds.help_question_item, root, attachToRoot, component);
  }
}
