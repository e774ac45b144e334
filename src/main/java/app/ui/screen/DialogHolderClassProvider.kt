/*
 * Tells the fragment provider to use DialogHolderFragment as its dialog holder.
 */
package app.ui.screen

import provider.FragmentClassProvider

class DialogHolderClassProvider : FragmentClassProvider {

    override val dialogHolderClass
        get() = DialogHolderFragment::class

}
