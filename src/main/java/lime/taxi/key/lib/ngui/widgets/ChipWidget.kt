/*
 * A single Material chip that displays a RateTopic. The chip text shows the topic name and its tag
 * holds the topic idx. It starts with a placeholder topic whose idx is -1. setStyle swaps the chip
 * drawable and then reapplies the current topic, so the name and idx survive a style change.
 */
package lime.taxi.key.lib.ngui.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.CompoundButton
import android.widget.LinearLayout
import com.google.android.material.chip.ChipDrawable
import com.google.android.material.chip.Chip
import lime.taxi.key.id75.R
import lime.taxi.key.lib.ngui.utils.debounce.setDebouncedClickListener
import lime.taxi.taxiclient.webAPIv2.RateTopic

class ChipWidget @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {
    private val chip: Chip get() = findViewById(R.id.chip)

    /**
     * idx -1 marks the placeholder "other" topic. This is also the value rateTopic holds until
     * setRateTopic is called.
     */
    private val defaultRateTopic = RateTopic(-1, resources.getString(R.string.chip_other_trip_description_name))

    var rateTopic: RateTopic = defaultRateTopic
        /**
         * Outside code changes the topic only through setRateTopic, which keeps the text and tag
         * in step with it.
         */
        private set

    init {
        val layoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        layoutInflater.inflate(R.layout.chip_widget, this)
        setRateTopic(defaultRateTopic)

        // This lets the chip draw outside the bounds of this layout.
        clipChildren = false
    }

    fun setCheckedChangeListener(checkedChangeListener: CompoundButton.OnCheckedChangeListener) {
        chip.setOnCheckedChangeListener(checkedChangeListener)
    }

    fun <T> setOnChipClickListener(click: () -> T) {
        chip.setDebouncedClickListener { click() }
    }

    fun setRateTopic(value: RateTopic) {
        rateTopic = value
        chip.text = rateTopic.name
        // Listeners can read the selected topic's idx from the chip's tag.
        chip.tag = rateTopic.idx
    }

    fun setStyle(style: Int) {
        val chipDrawable = ChipDrawable.createFromAttributes(context, null, 0, style)
        chip.setChipDrawable(chipDrawable)
        // Reapplying the topic puts the current name and idx back on the chip after the drawable
        // swap.
        setRateTopic(rateTopic)
    }
}
