/*
 * Dialog listing, one per line, the composing order's features that the current estimate's feature
 * list lacks. Its Change button always reports false to the ClickRemove listener. A Remove button,
 * which reports true, appears only when setRemoveEnabled(true) was called before the dialog was
 * built; that flag is saved and restored with the instance state.
 */
package lime.taxi.key.lib.ngui

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import lime.taxi.key.id75.R
import lime.taxi.key.lib.service.ClientController

/**
 * Names the chosen wishes that the chosen option does not offer; the user removes them (when
 * removing is enabled) or goes back to change the wishes.
 */
class DialogFragmentUnknownFeatures : DialogFragment() {

    interface ClickRemove {
        fun onClickRemove(isRemove: Boolean)
    }

    private var listener: ClickRemove? = null
    /**
     * Read in onCreateDialog, so it must be set before show. It is kept in the saved state so a
     * recreated dialog keeps the same buttons.
     */
    private var removeEnabled = false

    private companion object {
        const val KEY_REMOVE_ENABLED = "remove_enabled"
    }

    /**
     * True from the moment the fragment is added until it is removed, which is not the same as the
     * dialog being visible.
     */
    val isDialogShown: Boolean
        get() = isAdded

    fun setClickRemoveListener(listener: ClickRemove) {
        this.listener = listener
    }

    fun setRemoveEnabled(enabled: Boolean) {
        removeEnabled = enabled
    }

    fun showDialog(fragmentManager: FragmentManager, tag: String) {
        show(fragmentManager, tag)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean(KEY_REMOVE_ENABLED, removeEnabled)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // After recreation the saved flag wins; the current value is only the fallback when the
        // key is absent.
        if (savedInstanceState != null) {
            removeEnabled = savedInstanceState.getBoolean(KEY_REMOVE_ENABLED, removeEnabled)
        }
        val session = ClientController.getInstance().orderSession
        // Recomputed from the session each time the dialog is built, so a recreated dialog shows
        // the features unknown at that time.
        val names = session.composingOrder.getUnknownFeaturesList(session.estimCost.featureInfoList)
            .joinToString("\n") { it.name }
        val builder = AlertDialog.Builder(requireContext())
            .setTitle(R.string.unknown_features_title)
            .setMessage(names)
            .setNegativeButton(R.string.unknown_features_change) { _: DialogInterface, _: Int -> listener?.onClickRemove(false) }
        // Without removeEnabled the dialog has only the Change button, so the listener can only
        // ever receive false.
        if (removeEnabled) {
            builder.setPositiveButton(R.string.unknown_features_remove) { _: DialogInterface, _: Int -> listener?.onClickRemove(true) }
        }
        return builder.create()
    }
}
