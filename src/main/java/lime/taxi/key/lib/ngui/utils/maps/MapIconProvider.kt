/*
 * Turns drawables and an inflated layout into bitmaps and Mapbox icons for the map. The man,
 * finish and waypoint icons are each built on first request and then cached in fields. Time
 * markers are not cached: a single lazily inflated view is rewritten and redrawn into a new bitmap
 * on every call.
 */
package lime.taxi.key.lib.ngui.utils.maps

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup.LayoutParams
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import com.mapbox.mapboxsdk.annotations.Icon
import com.mapbox.mapboxsdk.annotations.IconFactory
import lime.taxi.key.id75.R

class MapIconProvider(private val context: Context) {

    private var markerView: View? = null

    private val iconFactory = IconFactory.getInstance(context)

    private var manIcon: Icon? = null

    private var finishIcon: Icon? = null
    private var waypointIcon: Icon? = null

    /**
     * The bitmap takes the drawable's intrinsic size. createBitmap rejects non-positive sizes, so
     * the drawable must have one.
     */
    private fun drawableToBitmap(@DrawableRes drawableResId: Int): Bitmap {
        // Throws IllegalArgumentException when the resource cannot be loaded.
        val drawable = requireNotNull(ContextCompat.getDrawable(context, drawableResId))

        val canvas = Canvas()

        val bitmap = Bitmap.createBitmap(
            drawable.intrinsicWidth,
            drawable.intrinsicHeight,
            Bitmap.Config.ARGB_8888
        )

        canvas.setBitmap(bitmap)
        // Without bounds the drawable would draw into an empty rectangle and leave the bitmap
        // blank.
        drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
        drawable.draw(canvas)

        return bitmap
    }


    fun createTimeMarker(minute: Int): Bitmap {
        // The view is inflated once with no parent, so its layout params are assigned by hand
        // below.
        if (markerView == null) {
            markerView = LayoutInflater.from(context).inflate(R.layout.map_man_time, null)
        }
        // Each call overwrites the shared view's text. Earlier bitmaps are unaffected because they
        // are separate copies of the drawn pixels.
        markerView!!.findViewById<TextView?>(R.id.tvTime)!!.text =
            minute.toString()

        markerView!!.layoutParams = LayoutParams(
            LayoutParams.WRAP_CONTENT,
            LayoutParams.WRAP_CONTENT
        )

        markerView!!.measure(
            LayoutParams.WRAP_CONTENT,
            LayoutParams.WRAP_CONTENT
        )

        val bitmap = Bitmap.createBitmap(
            markerView!!.measuredWidth,
            markerView!!.measuredHeight,
            Bitmap.Config.ARGB_8888
        )
        val canvas = Canvas(bitmap)
        // Layout gives the view its measured size. Without it the view has zero width and height
        // and draws nothing.
        markerView!!.layout(
            0, 0,
            markerView!!.measuredWidth,
            markerView!!.measuredHeight
        )
        markerView!!.draw(canvas)

        return bitmap
    }

    fun getManIcon(): Icon {

        // Built on first call; later calls return the same Icon object.
        if (manIcon == null) {
            val manBitmap = drawableToBitmap(R.drawable.ic_map_man)

            manIcon = iconFactory.fromBitmap(manBitmap)
        }

        return manIcon!!
    }

    fun getFinishIcon(): Icon {
        if (finishIcon == null) {
            // Unlike the other two icons, this one is loaded straight from the resource rather
            // than through drawableToBitmap.
            finishIcon = iconFactory.fromResource(R.drawable.map_finish)
        }

        return finishIcon !!
    }

    fun getWaypointIcon(): Icon {
        if (waypointIcon == null) {
            waypointIcon = iconFactory.fromBitmap(drawableToBitmap(R.drawable.ic_waypoint))
        }

        return waypointIcon !!
    }
}
