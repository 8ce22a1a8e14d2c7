/*
 * One private make routine builds, colours and shows every message. The plain, info and message
 * variants pass no colour and keep the theme's look. Error, warning and success variants pass
 * their own background. Resource ids are resolved through the view's context first.
 */
package lime.taxi.key.lib.ngui.utils

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.view.View
import androidx.annotation.StringRes
import com.google.android.material.snackbar.Snackbar

/**
 * Short messages at the bottom of the screen that holds the given view. A null view shows nothing.
 * Errors, warnings and successes differ in their background colour.
 */
object SnackbarUtils {
    /**
     * These literals exceed Int range as Long values, so toInt keeps their ARGB bits, full alpha
     * included, as negative ints.
     */
    private const val COLOR_ERROR = 0xFFC62828.toInt()
    private const val COLOR_WARNING = 0xFFEF6C00.toInt()
    private const val COLOR_SUCCESS = 0xFF2E7D32.toInt()

    /**
     * A null view returns null, so showWithAction's chained setAction is skipped too; text turns
     * white only along with a custom background.
     */
    private fun make(view: View?, text: CharSequence, duration: Int, color: Int?): Snackbar? {
        if (view == null) return null
        val snackbar = Snackbar.make(view, text, duration)
        if (color != null) {
            snackbar.view.setBackgroundColor(color)
            snackbar.setTextColor(Color.WHITE)
        }
        snackbar.show()
        return snackbar
    }

    /**
     * With a null view this yields an empty string, but make then shows nothing anyway.
     */
    private fun text(view: View?, @StringRes resId: Int): String = view?.context?.getString(resId) ?: ""

    @JvmStatic
    fun show(view: View?, text: String) {
        make(view, text, Snackbar.LENGTH_LONG, null)
    }

    @JvmStatic
    fun show(view: View?, @StringRes resId: Int) = show(view, text(view, resId))

    @JvmStatic
    fun showInfo(view: View?, text: String) = show(view, text)

    @JvmStatic
    fun showInfo(view: View?, @StringRes resId: Int) = show(view, resId)

    @JvmStatic
    fun showMessage(view: View?, @StringRes resId: Int) = show(view, resId)

    /** For a screen that has no view at hand: the message goes over the activity's content. */
    @JvmStatic
    fun showMessage(context: Context?, text: String) {
        // A context that is not an Activity, or null, ends in a null view, so nothing is shown;
        // android.R.id.content is the root of the activity's content.
        show((context as? Activity)?.findViewById(android.R.id.content), text)
    }

    @JvmStatic
    fun showError(view: View?, text: String) {
        make(view, text, Snackbar.LENGTH_LONG, COLOR_ERROR)
    }

    @JvmStatic
    fun showError(view: View?, @StringRes resId: Int) = showError(view, text(view, resId))

    @JvmStatic
    fun showWarning(view: View?, @StringRes resId: Int) {
        make(view, text(view, resId), Snackbar.LENGTH_LONG, COLOR_WARNING)
    }

    @JvmStatic
    fun showSuccess(view: View?, text: String) {
        make(view, text, Snackbar.LENGTH_LONG, COLOR_SUCCESS)
    }

    @JvmStatic
    fun showSuccess(view: View?, @StringRes resId: Int) = showSuccess(view, text(view, resId))

    @JvmStatic
    fun showWithAction(view: View?, text: String, duration: Int, actionText: String, action: (View) -> Unit) {
        // The duration comes from the caller, for example Snackbar.LENGTH_INDEFINITE, and the
        // action is attached right after the snackbar is shown.
        make(view, text, duration, null)?.setAction(actionText) { action(it) }
    }
}
