/*
 * Makes a BaseFragment show as a Material bottom sheet by returning a BottomSheetDialog, built
 * with the fragment's own theme, as its dialog.
 */
package app.base;

import android.app.Dialog;
import android.os.Bundle;

import androidx.databinding.ViewDataBinding;

import com.google.android.material.bottomsheet.BottomSheetDialog;

public abstract class BaseBottomSheetFragment<V extends FragmentViewModel, B extends ViewDataBinding> extends BaseFragment<V, B> {
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new BottomSheetDialog(requireContext(), getTheme());
    }
}
