/*
 * Shows the order wishes entry as an icon and label with a count, and switches it to an alert icon
 * and error text color when the composing order has features reported unknown against the cost
 * estimate. After construction, only updateCounter moves the widget between its two states. Both
 * hasUnknownFeatures and taps read that state. Taps open the host fragment's wishes screen or one
 * reused unknown-features dialog, whose remove choice goes back to the fragment. setParams must
 * run before any tap or dialog call, since fragment is lateinit.
 */
package lime.taxi.key.lib.ngui.widgets

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.graphics.BlendModeColorFilterCompat
import androidx.core.graphics.BlendModeCompat

import lime.taxi.key.id75.R
import lime.taxi.key.lib.ngui.DialogFragmentUnknownFeatures
import lime.taxi.key.lib.ngui.formdata.FormDataManager
import lime.taxi.key.lib.ngui.frmMainWithMap
import lime.taxi.key.lib.ngui.utils.debounce.setDebouncedClickListener
import lime.taxi.key.lib.service.ClientController
import lime.taxi.taxiclient.webAPIv2.FeatureInfo

class OrderWishesWidget(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs),
	DialogFragmentUnknownFeatures.ClickRemove {
	private val normalText: String
	private lateinit var fragment: frmMainWithMap
	/**
	 * Starts as NORMAL; after construction only updateCounter passes setState a value that can
	 * differ from it.
	 */
	private var state: STATE_WIDGET
	/**
	 * Kept between calls so one dialog instance is reused; setParams may replace it with a dialog
	 * restored by the fragment manager.
	 */
	private var featuresDialog: DialogFragmentUnknownFeatures? = null
	private val wishesIcon: Drawable?
	private val alertIcon: Drawable?

	enum class STATE_WIDGET {
		NORMAL,
		UNKNOWN_FEATURES
	}

	init {
		normalText = context.resources.getString(R.string.wishes_normal)
		wishesIcon = ContextCompat.getDrawable(context, R.drawable.ic_wishes)
		alertIcon = ContextCompat.getDrawable(context, R.drawable.ic_alert_outline)
		state = STATE_WIDGET.NORMAL
		val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
		inflater.inflate(R.layout.order_wishes_widget, this)
		// Tints are set once on the two drawables, so setState only swaps which one is shown.
		applyIconTint()
		// No listener is set in the layout editor, where no fragment is ever supplied; state is
		// read at tap time, not at setup.
		if (!isInEditMode) findViewById<LinearLayout>(R.id.llContainer).setDebouncedClickListener {
			if (state == STATE_WIDGET.NORMAL) {
				fragment.showOrderWishes()
			} else {
				showUnknownFeaturesDialog(false)
			}
		}
		setState(state)
	}

	private fun setState(newState: STATE_WIDGET) {
		// The early return means repeated updateCounter calls with the same result leave the views
		// untouched.
		if (state == newState) return
		state = newState
		when (newState) {
			STATE_WIDGET.UNKNOWN_FEATURES -> {
				findViewById<ImageView>(R.id.ivIcon).setImageDrawable(alertIcon)
				findViewById<TextView>(R.id.tvWishes)
					.setTextColor(ContextCompat.getColor(context, R.color.theme_text_color_error))
			}
			else -> {
				findViewById<ImageView>(R.id.ivIcon).setImageDrawable(wishesIcon)
				findViewById<TextView>(R.id.tvWishes)
					.setTextColor(ContextCompat.getColor(context, R.color.app_black))
			}
		}
	}

	/**
	 * Returns true whenever the state is UNKNOWN_FEATURES, even if the dialog is already open and
	 * nothing new is shown; removeEnabled only takes effect when the dialog is actually shown.
	 */
	fun showUnknownFeaturesDialog(removeEnabled: Boolean): Boolean {
		var rc = false
		if (hasUnknownFeatures()) {
			rc = true
			if (featuresDialog == null) {
				featuresDialog = DialogFragmentUnknownFeatures()
				featuresDialog!!.setClickRemoveListener(this)
			}
			val dialog = featuresDialog
			if (dialog != null && !dialog.isDialogShown) {
				dialog.setRemoveEnabled(removeEnabled)
				// The tag must match the one setParams looks up, so a restored dialog can be
				// reattached.
				dialog.showDialog(fragment.parentFragmentManager, "DialogFragmentUnknownFeatures")
			}
		}
		return rc
	}

	/**
	 * true asks the fragment to drop the unknown features; false reopens the wishes screen.
	 */
	override fun onClickRemove(isRemove: Boolean) {
		if (isRemove) {
			fragment.removeUnknownFeatures()
		} else fragment.showOrderWishes()
	}

	fun updateCounter() {
		val comment = ClientController.getInstance().sessionHandler.composingOrderData
		val costInfo = ClientController.getInstance().sessionHandler.estimCostInfo
		// Count is 1 for a non-empty comment when there are no form fields, plus 1 per unknown
		// feature, 1 per saved feature whose value is true and 1 if endTime is set; e.g. a
		// comment, 2 unknown features, 1 enabled feature and an end time give 5.
		var count = if (!FormDataManager.hasFormFields() && !comment.comment.isNullOrEmpty()) 1 else 0
		// Without a cost estimate the state is left as it was and no features are counted.
		if (costInfo != null) {
			// Saved values are synced into the list from createCopy, not into
			// costInfo.featureInfoList itself.
			val savedFeatures = FeatureInfo.createCopy(costInfo.featureInfoList)
			comment.syncFeaturesSavedValues(savedFeatures)
			val unknownFeatures = comment.getUnknownFeaturesList(costInfo.featureInfoList)
			if (unknownFeatures.isEmpty()) {
				setState(STATE_WIDGET.NORMAL)
			} else {
				setState(STATE_WIDGET.UNKNOWN_FEATURES)
				count += unknownFeatures.size
			}
			for (feature in savedFeatures) {
				// Comparing with true counts only true; null and false are both treated as off.
				if (feature.value == true) ++count
			}
		}
		if (comment.endTime != null) ++count
		if (count == 0) {
			findViewById<TextView>(R.id.tvWishes).text = normalText
		} else {
			// e.g. a count of 3 renders normalText followed directly by "(3)" with no space.
			findViewById<TextView>(R.id.tvWishes).text = "$normalText($count)"
		}
	}

	/**
	 * Reflects the last updateCounter result that had an estimate; it is false before any such
	 * call.
	 */
	fun hasUnknownFeatures(): Boolean {
		return state == STATE_WIDGET.UNKNOWN_FEATURES
	}

	fun setParams(fragment: frmMainWithMap) {
		this.fragment = fragment
		// A dialog restored with the screen gets this widget as its listener again.
		featuresDialog = fragment.parentFragmentManager.findFragmentByTag("DialogFragmentUnknownFeatures") as? DialogFragmentUnknownFeatures
		featuresDialog?.setClickRemoveListener(this)
	}

	// Tints the icons with the theme's secondary text color and the error color
	@SuppressLint("ResourceType")
	fun applyIconTint() {
		val attrs = IntArray(3).apply {
			set(0, android.R.attr.textColorPrimary)
			set(1, android.R.attr.textColorSecondary)
			set(2, android.R.attr.selectableItemBackground)
		}
		val ta = context.obtainStyledAttributes(null, attrs, 0, 0)
		// Only index 1 of the array is read; app_black is the fallback when the theme gives no
		// color.
		val primaryColor = ta.getColor(1, ContextCompat.getColor(context, R.color.app_black))
		ta.recycle()
		val alertColor = ContextCompat.getColor(context, R.color.theme_text_color_error)
		wishesIcon?.colorFilter = BlendModeColorFilterCompat.createBlendModeColorFilterCompat(primaryColor, BlendModeCompat.SRC_IN)
		alertIcon?.colorFilter = BlendModeColorFilterCompat.createBlendModeColorFilterCompat(alertColor, BlendModeCompat.SRC_IN)
	}
}
