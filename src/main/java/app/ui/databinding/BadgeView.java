package app.ui.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Binding of the cancellation block included in the details list item: the summary text, the
 * timeline list and the button that opens the full policy. No variables are declared.
 */
public abstract class BadgeView extends ViewDataBinding {
  @NonNull
  public final AppCompatTextView dfcvContent;

  @NonNull
  public final RecyclerView dfcvRecycler;

  @NonNull
  public final AppCompatButton dfcvShowMoreButton;

  protected BadgeView(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatTextView dfcvContent, RecyclerView dfcvRecycler, AppCompatButton dfcvShowMoreButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.dfcvContent = dfcvContent;
    this.dfcvRecycler = dfcvRecycler;
    this.dfcvShowMoreButton = dfcvShowMoreButton;
  }
}
