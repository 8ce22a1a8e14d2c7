/*
 * Host fragment for address search. onCreate reads frmSuggestParams from the arguments and reuses
 * the frmBottomSuggest that the child manager restored under the tag frmFromPreBottom. If there is
 * none, it asks the address provider for a sheet for searchMode and shows it. Results of tasks
 * started by scheduleTask are passed on to that sheet. pushFragment adds screens over this one on
 * the parent manager's back stack, and closeSheet pops the top entry. The sheet is dismissed when
 * this fragment's view is destroyed.
 */
package lime.taxi.key.lib.ngui.suggest

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import java.io.Serializable
import lime.taxi.key.id75.R
import lime.taxi.key.lib.ngui.AbstractBaseFragment
import lime.taxi.key.lib.ngui.frmFavoriteAddress
import lime.taxi.key.lib.ngui.frmFromMap
import lime.taxi.key.lib.ngui.frmMainWithMap
import lime.taxi.key.lib.ngui.frmRedirect

class frmSuggest : AbstractBaseFragment() {
    private lateinit var bottomSuggestFragment: frmBottomSuggest
    lateinit var searchMode: SearchMode
    lateinit var backStackTag: String
    var isNeedGoToFrmFromTag = true

    /** Opens the fragment over the search, which stays below it. */
    fun pushFragment(fragment: Fragment) {
        // Using add rather than replace keeps this fragment and its sheet alive, and the back
        // stack entry is what closeSheet's popBackStack undoes.
        parentFragmentManager.beginTransaction().add(R.id.fragment_content, fragment).addToBackStack(null).commit()
    }

    fun getListHeight(): Int {
        // Example: a list measured at 1200 px with a 60 px status bar gives 1140. Before layout
        // the measured height is 0, so the result is negative.
        return requireView().findViewById<LinearLayout>(R.id.suggestListLayout).measuredHeight - controller.statusBarHeight
    }

    fun setupView(view: View) {
        hideKeyboard(view)
    }

    /** Closes what pushFragment opened over the search. */
    fun closeSheet() {
        parentFragmentManager.popBackStack()
    }

    fun showFromMapFragment(fragment: Fragment) {
        // All three keep-suggest flags are set before showFragment runs.
        frmFromMap.setKeepSuggestShowed(true)
        frmMainWithMap.setKeepSuggestState(true)
        frmFavoriteAddress.keepSuggestState = true
        showFragment(fragment)
    }

    fun showFragmentWithTag(fragment: Fragment, tag: String?) {
        (requireActivity() as frmRedirect).showFragmentWithTag(fragment, tag)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Throws when params are missing; newInstance is the factory that supplies them.
        if (arguments == null || !requireArguments().containsKey("params")) {
            throw IllegalStateException("params not found")
        }
        val params = requireArguments().get("params") as frmSuggestParams
        backStackTag = params.backStackTag
        searchMode = params.searchMode
        isNeedGoToFrmFromTag = params.isNeedGoToFrmFromTag

        // The sheet is this fragment's child, so it finds this fragment as its parent;
        // onDestroyView dismisses it.
        val restoredSheet = childFragmentManager.findFragmentByTag("frmFromPreBottom") as? frmBottomSuggest
        if (restoredSheet != null) {
            bottomSuggestFragment = restoredSheet
        } else {
            // Only a fresh sheet is shown; a restored one is already attached to the child
            // manager.
            bottomSuggestFragment = controller.settings.addressProvider.getSuggestFragment(searchMode)
            bottomSuggestFragment.show(childFragmentManager, "frmFromPreBottom")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.frmblank, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // A sheet that is no longer added, for example one the user already closed, is not
        // dismissed again.
        if (bottomSuggestFragment.isAdded) {
            bottomSuggestFragment.dismissAllowingStateLoss()
        }
    }

    fun scheduleTask(task: Runnable): Int {
        return runTask(task)
    }

    override fun onTaskResult(taskID: Int, task: Runnable) {
        // The sheet receives the result before the base class handles it.
        bottomSuggestFragment.dispatchTask(taskID, task)
        super.onTaskResult(taskID, task)
    }

    /**
     * Serializable so that it can be stored in the arguments Bundle, which is kept when the
     * fragment is recreated.
     */
    data class frmSuggestParams(
        val backStackTag: String,
        val searchMode: SearchMode,
        val isNeedGoToFrmFromTag: Boolean
    ) : Serializable

    companion object {
        fun newInstance(params: frmSuggestParams): frmSuggest {
            val args = Bundle()
            args.putSerializable("params", params)
            val fragment = frmSuggest()
            fragment.arguments = args
            return fragment
        }
    }
}
