/*
 * Acts as a screen whose own view is a blank layout and whose content is a bottom sheet fragment.
 * The sheet is created with this fragment and told its host in init. It is shown on the activity's
 * fragment manager whenever this view is created and dismissed when the view is destroyed.
 * dismissSheet closes this screen.
 */
package lime.taxi.key.lib.ngui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import lime.taxi.key.id75.R

class frmAddressDescription : AbstractBaseFragment() {

    /**
     * There is one sheet instance for the life of this fragment, and its host is set before any
     * show.
     */
    private val bottomSheet = frmAddressDescriptionBottom()

    init {
        bottomSheet.setHostFragment(this)
    }

    fun dismissSheet() {
        closeScreen()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        val rootView = inflater.inflate(R.layout.frmblank, container, false)

        val arguments = this.arguments
        if (arguments != null && arguments.containsKey("backstacktag"))
            this.setBackstackTag(arguments.getString("backstacktag")!!)

        val fragmentManager = requireActivity().supportFragmentManager
        // Because the sheet lives in the activity's fragment manager rather than this fragment's
        // child manager, onDestroyView has to dismiss it explicitly.
        bottomSheet.show(fragmentManager, "frmFromPreBottom")
        return rootView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        this.bottomSheet.dismiss()
    }

    fun setBackstackTag(backstackTag: String) {
    }

    companion object {
        @JvmStatic
        fun newInstance(backstackTag: String): frmAddressDescription {
            val fragment = frmAddressDescription()
            val args = Bundle()
            args.putString("backstacktag", backstackTag)
            fragment.arguments = args
            return fragment
        }
    }
}
