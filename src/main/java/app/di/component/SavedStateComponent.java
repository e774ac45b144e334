/*
 * Builds, from a SavedStateHandle, a component whose one exposed binding is the MainViewModel.
 */
package app.di.component;

import androidx.lifecycle.SavedStateHandle;

import app.mainviewmodel.MainViewModel;

public interface SavedStateComponent {
   MainViewModel viewModelFactory();

   public interface SavedStateComponentBuilder {
      SavedStateComponent create(SavedStateHandle savedStateHandle);
   }
}
