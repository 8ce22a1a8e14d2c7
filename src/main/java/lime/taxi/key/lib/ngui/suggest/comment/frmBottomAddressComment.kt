/*
 * Bottom sheet, shown as a child of frmAddressComment, that edits the comment for the address
 * provider's last selected address. The Done action, the Enter key and the OK button all call
 * submitComment. It saves the trimmed text, or for blank text it either marks a MapAddress as
 * commented and saves, or shows a snackbar. saveComment clears autoSaveEnabled, then closes the
 * parent and reports the result. Any other teardown outside a configuration change closes the
 * parent from onDestroyView without saving. The keyboard is shown in onResume and hidden in
 * onPause.
 */
package lime.taxi.key.lib.ngui.suggest.comment

import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import lime.taxi.key.id75.R
import lime.taxi.key.lib.ngui.BottomSheetDialogFragmentBase
import lime.taxi.key.lib.ngui.address.LimeCityAddress
import lime.taxi.key.lib.ngui.address.MapAddress
import lime.taxi.key.lib.ngui.address.provider.AddressProvider
import lime.taxi.key.lib.ngui.utils.SnackbarUtils
import lime.taxi.key.lib.ngui.utils.debounce.setDebouncedClickListener
import lime.taxi.key.lib.ngui.widgets.CustomEditTextWidget
import lime.taxi.key.lib.service.ClientController

class frmBottomAddressComment : BottomSheetDialogFragmentBase() {
    /**
     * Casts on first use, so a parent that is not frmAddressComment throws ClassCastException at
     * that point.
     */
    private val addressCommentFragment by lazy { parentFragment as frmAddressComment }
    private lateinit var addressProvider: AddressProvider

    /**
     * Cleared by saveComment so that onDestroyView does not ask the parent to close a second time.
     */
    private var autoSaveEnabled = true

    private fun saveComment() {
        autoSaveEnabled = false
        addressCommentFragment.closeSheet()
        val ed_comment: CustomEditTextWidget = view!!.findViewById(R.id.edComment)
        val s = ed_comment.text.toString()
        // The trim drops every leading and trailing char up to a space, control chars included;
        // for example "  gate 3 \n" is stored as "gate 3".
        addressProvider.setComment(s.trim { it <= ' ' })
        addressCommentFragment.sendResult()
    }

    private fun handleEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        return if (actionId == EditorInfo.IME_ACTION_DONE) {
            submitComment()
            true
        } else false
    }

    private fun handleKeyAction(v: View?, keyCode: Int, event: KeyEvent?): Boolean {
        return if (keyCode == KeyEvent.KEYCODE_ENTER) {
            // Enter is consumed on both key down and key up, but only key down submits, so one
            // press saves once.
            if (event?.action == KeyEvent.ACTION_DOWN) submitComment()
            true
        } else false
    }

    fun submitComment() {
        val ed_comment: CustomEditTextWidget = view!!.findViewById(R.id.edComment)
        val s = ed_comment.text.toString()

        // Text made only of spaces or control chars counts as empty here.
        if (TextUtils.isEmpty(s.trim { it <= ' ' })) {
            if (addressProvider.lastSelectedAddress is MapAddress) {
                (addressProvider.lastSelectedAddress as MapAddress).isCommented = true
                saveComment()
            } else {
                SnackbarUtils.show(
                        view,
                    R.string.addr_need_comment
                )
            }
        } else {
            saveComment()
        }

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.frmaddresscomment, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // During a configuration change such as a rotation the parent is kept so that the sheet
        // can come back; on any other teardown without a save, the parent closes and no comment is
        // stored.
        if (autoSaveEnabled && activity?.isChangingConfigurations != true) {
            addressCommentFragment.closeSheet()
        }
    }

    override fun onPause() {
        super.onPause()
        val ed_comment: CustomEditTextWidget = view!!.findViewById(R.id.edComment)
        hideKeyboard(ed_comment)
    }

    override fun onResume() {
        super.onResume()
        val ed_comment: CustomEditTextWidget = view!!.findViewById(R.id.edComment)
        showKeyboard(ed_comment)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val ed_comment: CustomEditTextWidget = this.view!!.findViewById(R.id.edComment)
        ed_comment.setParent(this)
        ed_comment.imeOptions = EditorInfo.IME_ACTION_DONE
        ed_comment.setOnEditorActionListener(TextView.OnEditorActionListener { v, actionId, event ->
                return@OnEditorActionListener handleEditorAction(v, actionId, event)
            })
        ed_comment.setOnKeyListener(View.OnKeyListener { view, keyCode, event ->
                return@OnKeyListener handleKeyAction(view, keyCode, event)
            })
        addressProvider = ClientController.getInstance().settings.addressProvider
        // Both checks run. A LimeCityAddress or a MapAddress picks its own description, and any
        // other address keeps the layout's text.
        if (addressProvider.lastSelectedAddress is LimeCityAddress) {
            (this.view?.findViewById<View>(R.id.tvDescription)!! as TextView).setText(R.string.frmaddresscomment_descr_city)
        }
        if (addressProvider.lastSelectedAddress is MapAddress) {
            (this.view?.findViewById<View>(R.id.tvDescription)!! as TextView).setText(R.string.frmaddresscomment_descr_map_adr)
        }

        val btnOK = this.view!!.findViewById<View>(R.id.btnOK)
        btnOK.setDebouncedClickListener {
            this.submitComment()
        }
    }
}
