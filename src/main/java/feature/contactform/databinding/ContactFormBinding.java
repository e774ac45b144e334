/*
 * Holds the contact form layout's views. bind looks each one up once by its id under the given
 * root and exposes it as a field, and the LinearLayout root is returned by getRoot. Callers reach
 * the toolbar, the scroll view, the field list, the further-info text and the send button through
 * this object instead of looking them up again.
 */
package feature.contactform.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.teldevo.R;

/**
 * View binding of layout contact_form_fragment: the toolbar, the form's fields, the further
 * information text and the send button.
 */
public final class ContactFormBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Toolbar cfaToolbar;

  @NonNull
  public final NestedScrollView cfaScrollView;

  @NonNull
  public final RecyclerView cfaRecycler;

  @NonNull
  public final TextView tvFurtherInfo;

  @NonNull
  public final Button cfaNext;

  private ContactFormBinding(@NonNull LinearLayout rootView, @NonNull Toolbar cfaToolbar,
      @NonNull NestedScrollView cfaScrollView, @NonNull RecyclerView cfaRecycler,
      @NonNull TextView tvFurtherInfo, @NonNull Button cfaNext) {
    this.rootView = rootView;
    this.cfaToolbar = cfaToolbar;
    this.cfaScrollView = cfaScrollView;
    this.cfaRecycler = cfaRecycler;
    this.tvFurtherInfo = tvFurtherInfo;
    this.cfaNext = cfaNext;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContactFormBinding bind(@NonNull View rootView) {
    // The root must be the layout's LinearLayout, or the cast throws. Each child is found by its
    // id anywhere in the root's view tree, and the results are passed to the constructor in its
    // parameter order.
    return new ContactFormBinding((LinearLayout) rootView, rootView.findViewById(R.id.cfa_toolbar),
        rootView.findViewById(R.id.cfa_scroll_view), rootView.findViewById(R.id.cfa_recycler),
        rootView.findViewById(R.id.tv_further_info), rootView.findViewById(R.id.cfa_next));
  }
}
