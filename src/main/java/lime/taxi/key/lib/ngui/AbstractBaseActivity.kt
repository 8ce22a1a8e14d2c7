package lime.taxi.key.lib.ngui

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentManager
import de.greenrobot.event.EventBus
import lime.taxi.key.lib.service.ClientController
import lime.taxi.key.lib.service.task.BackgroundTaskRunner
import lime.taxi.key.lib.utils.AppLogger

/**
 * Base of the app's activities. runTask runs a task in the background and hands it back to
 * onTaskResult on the main thread once it has run. A screen with onEvent* handlers is on the
 * default EventBus while it exists. Started activities count as the app being in the foreground.
 */
abstract class AbstractBaseActivity : AppCompatActivity(), BackgroundTaskRunner.ResultListener {

    protected val logger: AppLogger = AppLogger.getInstance()

    val controller: ClientController
        get() = ClientController.getInstance()

    private val ownerId = BackgroundTaskRunner.getInstance().nextOwnerId()
    private var paused = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        BackgroundTaskRunner.getInstance().addListener(ownerId, this)
        registerOnEventBus(this)
    }

    override fun onStart() {
        super.onStart()
        ClientApplication.getInstance()?.onForegroundEnter()
    }

    override fun onResume() {
        super.onResume()
        paused = false
    }

    override fun onPause() {
        paused = true
        super.onPause()
    }

    override fun onStop() {
        super.onStop()
        ClientApplication.getInstance()?.onForegroundExit()
    }

    override fun onDestroy() {
        BackgroundTaskRunner.getInstance().removeListener(ownerId)
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    fun isPaused(): Boolean = paused

    /** Runs the task in the background; its id comes back with it in onTaskResult. */
    fun runTask(task: Runnable): Int = BackgroundTaskRunner.getInstance().runInBackground(ownerId, task)

    override fun onResult(taskId: Int, result: Runnable) {
        if (!isDestroyed) onTaskResult(taskId, result)
    }

    /** A task started by runTask has run; the task holds its results. */
    protected open fun onTaskResult(taskId: Int, task: Runnable) {
    }

    fun hideKeyboard(view: View?) = hideSoftKeyboard(this, view)

    fun showKeyboard(view: View?) = showSoftKeyboard(this, view)

    companion object {
        init {
            // Fragments move one at a time, as the screens expect: a replaced screen's onDestroyView
            // runs before the new screen's onCreateView (the new state manager runs it after).
            FragmentManager.enableNewStateManager(false)
        }

        /** EventBus 2.4 refuses a subscriber without onEvent* methods. */
        @JvmStatic
        fun registerOnEventBus(subscriber: Any) {
            if (subscriber.javaClass.methods.any { it.name.startsWith("onEvent") }
                    && !EventBus.getDefault().isRegistered(subscriber))
                EventBus.getDefault().register(subscriber)
        }

        @JvmStatic
        fun hideSoftKeyboard(context: Context, view: View?) {
            if (view == null) return
            val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(view.windowToken, 0)
        }

        @JvmStatic
        fun showSoftKeyboard(context: Context, view: View?) {
            if (view == null) return
            view.requestFocus()
            val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
        }
    }
}
