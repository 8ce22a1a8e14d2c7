package lime.taxi.key.lib.ngui.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RatingBar
import lime.taxi.key.id75.R

/**
 * The assigned car on the order progress screen: its picture and the driver's rating; the row
 * (R.id.llContainer) opens the order details.
 */
class AutoInfoWidget(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    val ivAuto: ImageView

    init {
        LayoutInflater.from(context).inflate(R.layout.auto_info_widget, this)
        ivAuto = findViewById(R.id.ivAuto)
    }

    fun setRating(rating: Double) {
        findViewById<RatingBar>(R.id.ratingBar).rating = rating.toFloat()
    }
}
