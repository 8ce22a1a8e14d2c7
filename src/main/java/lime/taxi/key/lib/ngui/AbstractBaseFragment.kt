package lime.taxi.key.lib.ngui

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import de.greenrobot.event.EventBus
import lime.taxi.key.id75.R
import lime.taxi.key.lib.service.ClientController
import lime.taxi.key.lib.service.task.BackgroundTaskRunner

/**
 * Base of the app's fragments: tasks as in AbstractBaseActivity (runTask, then onTaskResult on the
 * main thread while the fragment is added), onEvent* handlers on the default EventBus while the
 * fragment is shown (started), back handling for the host (onBackPressed), and navigation inside
 * the host's content container.
 */
abstract class AbstractBaseFragment : Fragment(), BackgroundTaskRunner.ResultListener {

    val controller: ClientController
        get() = ClientController.getInstance()

    private val ownerId = BackgroundTaskRunner.getInstance().nextOwnerId()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        BackgroundTaskRunner.getInstance().addListener(ownerId, this)
    }

    override fun onStart() {
        super.onStart()
        AbstractBaseActivity.registerOnEventBus(this)
    }

    override fun onStop() {
        EventBus.getDefault().unregister(this)
        super.onStop()
    }

    override fun onDestroy() {
        BackgroundTaskRunner.getInstance().removeListener(ownerId)
        super.onDestroy()
    }

    /** Runs the task in the background; its id comes back with it in onTaskResult. */
    fun runTask(task: Runnable): Int = BackgroundTaskRunner.getInstance().runInBackground(ownerId, task)

    override fun onResult(taskId: Int, result: Runnable) {
        if (isAdded) onTaskResult(taskId, result)
    }

    /** A task started by runTask has run; the task holds its results. */
    protected open fun onTaskResult(taskId: Int, task: Runnable) {
    }

    /** The host's back key; true when the fragment has handled it. */
    open fun onBackPressed(): Boolean = false

    /** Leaves this screen: the host's back stack goes one step back. */
    fun closeScreen() {
        if (isAdded) parentFragmentManager.popBackStack()
    }

    /**
     * Opens the fragment over this screen (in frmRedirect's content), back returns here. Reordering is
     * allowed, so a closeScreen just before runs with it as one step: the screen beneath is not resumed.
     * A map screen is kept in order (in a reordered step the screen that comes is set up before the one
     * that goes lets go), so that leaving it hands the shared map to the screen beneath.
     */
    fun showFragment(fragment: Fragment) {
        val host = activity
        (if (host is frmRedirect) host.supportFragmentManager else parentFragmentManager).beginTransaction()
                .setReorderingAllowed(fragment !is AbstractBaseMapFragment)
                .setCustomAnimations(R.anim.fragment_slide_left_enter, R.anim.fragment_slide_left_exit,
                        R.anim.fragment_slide_right_enter, R.anim.fragment_slide_right_exit)
                .replace(if (host is frmRedirect) R.id.fragment_content else id, fragment)
                .addToBackStack(null)
                .commitAllowingStateLoss()
    }

    fun hideKeyboard(view: View?) = AbstractBaseActivity.hideSoftKeyboard(requireContext(), view)

    fun showKeyboard(view: View?) = AbstractBaseActivity.showSoftKeyboard(requireContext(), view)
}
