/*
 * Base of the bottom sheets. It is on the default EventBus from onCreate to onDestroy, so events
 * still reach it while the sheet is stopped. Its keyboard helpers hand off to
 * AbstractBaseActivity's.
 */
package lime.taxi.key.lib.ngui

import android.os.Bundle
import android.view.View
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import de.greenrobot.event.EventBus

/** Base of the bottom sheets: onEvent* handlers on the default EventBus, keyboard helpers. */
abstract class BottomSheetDialogFragmentBase : BottomSheetDialogFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registers only when the subclass declares an onEvent* method and is not already
        // registered.
        AbstractBaseActivity.registerOnEventBus(this)
    }

    override fun onDestroy() {
        // Pairs with the register in onCreate, so a destroyed sheet gets no further events.
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    fun hideKeyboard(view: View?) = AbstractBaseActivity.hideSoftKeyboard(requireContext(), view)

    fun showKeyboard(view: View?) = AbstractBaseActivity.showSoftKeyboard(requireContext(), view)
}
