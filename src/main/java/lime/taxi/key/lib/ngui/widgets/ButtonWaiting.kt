package lime.taxi.key.lib.ngui.widgets

import android.content.Context
import android.util.AttributeSet

/**
 * The waiting button of the car confirmation and the order progress screens.
 */
class ButtonWaiting(context: Context, attrs: AttributeSet?) : ButtonWaitingBorderless(context, attrs)
