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

    /** Closes this screen, unless it is already being closed (its sheet is then dismissed with it). */
    fun closeSheet() {
        if (!isRemoving) closeScreen()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val restored = childFragmentManager.findFragmentByTag("frmAddressCommentLime") as? frmBottomAddressComment
        frmBottomAddressCommentLime = restored ?: frmBottomAddressComment()
        // The sheet is this fragment's child, so it finds this fragment as its parent;
        // onDestroyView dismisses it.
        if (restored == null) frmBottomAddressCommentLime.show(childFragmentManager, "frmAddressCommentLime")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.frmaddresscommentwrapper, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        frmBottomAddressCommentLime.dismissAllowingStateLoss()
    }

}
