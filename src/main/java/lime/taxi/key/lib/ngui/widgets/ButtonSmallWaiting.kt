package lime.taxi.key.lib.ngui.widgets

import android.content.Context
import android.util.AttributeSet

/**
 * The OK button with a wait state of the alternate-option screen.
 */
class ButtonSmallWaiting(context: Context, attrs: AttributeSet?) : ButtonWaitingBorderless(context, attrs)
