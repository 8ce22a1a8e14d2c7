/*
 * Long toasts from text or from a string resource; a null context shows nothing and resolves no
 * string.
 */
package lime.taxi.key.lib.ngui.utils

import android.content.Context
import android.widget.Toast
import androidx.annotation.StringRes

object ToastUtils {
    @JvmStatic
    fun show(context: Context?, text: String) {
        if (context != null) Toast.makeText(context, text, Toast.LENGTH_LONG).show()
    }

    @JvmStatic
    fun show(context: Context?, @StringRes resId: Int) {
        if (context != null) show(context, context.getString(resId))
    }
}
