package lime.taxi.key.lib.ngui.suggest.comment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import lime.taxi.key.id75.R
import lime.taxi.key.lib.ngui.AbstractBaseFragment

class frmAddressComment : AbstractBaseFragment() {
    private lateinit var frmBottomAddressCommentLime : frmBottomAddressComment

    fun sendResult() {
        // A target fragment is required. 3002 is passed as both request and result code, with no
        // data.
        requireNotNull(targetFragment).onActivityResult(3002, 3002, null)
    }

    fun closeSheet() {
        dismissSheet()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        frmBottomAddressCommentLime = frmBottomAddressComment()
        // The sheet is shown on the parent's manager, so it is not a child of this fragment;
        // onDestroyView dismisses it.
        frmBottomAddressCommentLime.show(parentFragmentManager, "frmAddressCommentLime")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.frmaddresscommentwrapper, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        frmBottomAddressCommentLime.dismiss()
    }

}
