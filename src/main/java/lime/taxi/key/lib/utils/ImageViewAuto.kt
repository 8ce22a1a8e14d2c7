package lime.taxi.key.lib.utils

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

/**
 * The car's picture on the car confirmation and order info screens.
 */
class ImageViewAuto(context: Context, attrs: AttributeSet?) : AppCompatImageView(context, attrs)
