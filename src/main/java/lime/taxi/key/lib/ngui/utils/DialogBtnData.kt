/*
 * Holds a dialog button's label, optional colour resource and click action.
 */
package lime.taxi.key.lib.ngui.utils

import androidx.annotation.ColorRes

class DialogBtnData(
    val name: String,
    @ColorRes val colorInt: Int? = null,
    val action: (() -> Unit)? = null
)
