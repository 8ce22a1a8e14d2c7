package lime.taxi.key.lib.ngui.choosepayment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import lime.taxi.key.id75.R

/**
 * The payment chooser of the order form as a bottom sheet: holds frmChoosePayment for the same order
 * and tells the screen under it (IParentBottomSheetChooseOnMap) when it was closed for another
 * screen, so that the chooser comes back when the user returns.
 */
class BottomSheetChoosePayment : BottomSheetDialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_bottom_sheet, container, false)
        if (savedInstanceState == null) {
            childFragmentManager.beginTransaction()
                .replace(R.id.llViews, frmChoosePayment.newInstance(requireArguments().getString(PARAM_ORDER_REF_ID)))
                .commitNow()
        }
        return view
    }

    override fun onStart() {
        super.onStart()
        parentScreen()?.let { (dialog as BottomSheetDialog).behavior.peekHeight = it.sheetHeight() }
    }

    /**
     * Closes the sheet for another screen, e.g. the card registration; the screen under it is told
     * first, while it is still shown, and opens the sheet again on its return.
     */
    fun dismissForScreen() {
        parentScreen()?.onSheetDismissed()
        dismiss()
    }

    /** Redraws the payment variants and coupons, e.g. when the order's state changed. */
    fun refresh() {
        (childFragmentManager.findFragmentById(R.id.llViews) as? frmChoosePayment)?.refresh()
    }

    private fun parentScreen(): IParentBottomSheetChooseOnMap? =
        activity?.supportFragmentManager?.fragments?.firstOrNull { it is IParentBottomSheetChooseOnMap } as? IParentBottomSheetChooseOnMap

    companion object {
        private const val PARAM_ORDER_REF_ID = "param_order_ref_id"

        @JvmStatic
        fun tag(): String = BottomSheetChoosePayment::class.java.name

        @JvmStatic
        fun newInstance(orderRefId: String?): BottomSheetChoosePayment {
            val sheet = BottomSheetChoosePayment()
            sheet.arguments = Bundle().apply { putString(PARAM_ORDER_REF_ID, orderRefId) }
            return sheet
        }
    }
}
