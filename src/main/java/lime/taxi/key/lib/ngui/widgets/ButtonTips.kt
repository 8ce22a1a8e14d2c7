package lime.taxi.key.lib.ngui.widgets

import android.content.Context
import android.util.AttributeSet

/**
 * The tips button of the order progress screen.
 */
class ButtonTips(context: Context, attrs: AttributeSet?) : ButtonWaitingBorderless(context, attrs)
