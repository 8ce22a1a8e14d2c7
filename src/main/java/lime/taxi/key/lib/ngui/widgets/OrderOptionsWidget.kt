/*
 * Shows the priced order options as a horizontal list that scrolls items to its center, with arrow
 * buttons, a progress bar while no prices are known, and animated cost updates. setParams must run
 * first, because it stores the host fragment and creates the adapter and layout manager that
 * updateOptions, the arrows and the scroll logic all use. updateOptions turns each EstimCostInfo
 * list, or the cached one, into items marked chosen by the composing order's option id, and the
 * adapter diffs them by option id. After every layout, the layout manager re-evaluates the arrows
 * and centers the chosen item when it moved or the list changed. Tapping a card either opens the
 * chosen option or makes another option the order's choice.
 */
package lime.taxi.key.lib.ngui.widgets

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.IntEvaluator
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Paint
import android.graphics.Typeface
import android.text.TextUtils
import android.util.AttributeSet
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView

import app.core.res.ui.format.Formatters

import lime.taxi.key.id75.R
import lime.taxi.key.lib.dao.ComposingOrderData
import lime.taxi.key.lib.ngui.frmMainWithMap
import lime.taxi.key.lib.ngui.utils.debounce.setDebouncedClickListener
import lime.taxi.key.lib.service.ClientController
import lime.taxi.taxiclient.webAPIv2.EstimCostInfo

/**
 * The lint check is suppressed because the arrow frames get touch listeners that return false
 * without calling performClick; the clicks still reach the debounced click listeners.
 */
@SuppressLint("ClickableViewAccessibility")
class OrderOptionsWidget @JvmOverloads
constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {

    // One row of the list: the option's price data plus whether it matches the order's chosen
    // option id. Data class equality is what the diff uses to decide whether a row must be
    // rebound.
    private data class OrderOptionWidgetItem(val isChoosed: Boolean, val estimCostInfo: EstimCostInfo)

    // Touches are not consumed here, the view handles them itself
    private fun ignoreRightTouch(view: View, motionEvent: MotionEvent): Boolean {
        return false
    }

    private fun ignoreLeftTouch(view: View, motionEvent: MotionEvent): Boolean {
        return false
    }

    companion object {

        /**
         * Milliseconds per inch for the centering scroller; dividing by densityDpi turns it into
         * milliseconds per pixel.
         */
        private val scrollFactor = 300f
        /**
         * Read from the ClientController singleton when the companion is first initialized, so
         * that controller and its settings must exist before any cost text is formatted or any
         * holder is bound.
         */
        private val formatters: Formatters = ClientController.getInstance().settings.formatters
        /**
         * Vertical margin of every card and the gap between neighboring cards: 3 dp, converted to
         * pixels.
         */
        val spacing = ClientController.getInstance().dpToPx(3f)

        /**
         * Main price label. A nonzero cost shows the discounted amount when there is one,
         * otherwise the cost. It is wrapped in the exact-price string for fixed costs and in the
         * estimate string otherwise, and withCurrency picks the currency format over the bare
         * number. A cost of exactly 0.0 means no price, so the costStub text is shown, or nothing
         * when that is null.
         */
        fun getCostText(context: Context, estimCostInfo: EstimCostInfo, withCurrency: Boolean = false): String {
            return if (estimCostInfo.cost != 0.0) {
                val cost = if (estimCostInfo.costWithDiscount != null) estimCostInfo.costWithDiscount else estimCostInfo.cost
                context.getString(
                        if (estimCostInfo.isFixedCost) R.string.cost_exact else R.string.cost_estimate_without_space,
                        if (withCurrency) formatters.amount.formatSingular(cost) else formatters.numberFormat.formatCost(cost))
            } else {
                estimCostInfo.costStub ?: ""
            }
        }

        /**
         * Struck-through old price: the undiscounted cost, always in the exact-price string. It is
         * returned only when a discount exists and the cost is nonzero; null tells the holder to
         * hide the view. Example: cost 500 with costWithDiscount 400 gives 400 from getCostText
         * and 500 here.
         */
        fun getDiscountText(context: Context, estimCostInfo: EstimCostInfo, withCurrency: Boolean = false): String? {
            return if (estimCostInfo.costWithDiscount != null && estimCostInfo.cost != 0.0) {
                context.getString(
                        R.string.cost_exact,
                        if (withCurrency) formatters.amount.formatSingular(estimCostInfo.cost) else formatters.numberFormat.formatCost(estimCostInfo.cost))
            } else {
                null
            }
        }


    }

    // Host screen, set in setParams. updateOptions and item taps call into it, so they must not
    // run before setParams.
    private lateinit var fragment: frmMainWithMap
    // Slide-in animation of the arrows. Once built it stays assigned, so later animateArrows calls
    // go straight to showing the arrows.
    private var animatorSet: AnimatorSet? = null
    private lateinit var adapter: OptionListAdapter
    private val session = ClientController.getInstance()
    // Last cost shown per option id. It is shared by all holders, so a recycled or rebound card
    // can tell whether its price changed; entries are only added or overwritten.
    private val lastCosts = HashMap<Int, Double>()
    // Set by submitItems when the option ids or their order change. It starts true so that the
    // first completed layout scrolls to the selected item.
    private var listChanged = true

    init {
        (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(R.layout.order_options_widget, this)
        // The arrows start hidden until the list is laid out and known to be scrollable.
        updateArrows(ArrowState.ArrowStateInvisible)
        findViewById<FrameLayout>(R.id.viewArrowRightClickable).setOnTouchListener { view: View, motionEvent: MotionEvent -> ignoreRightTouch(view, motionEvent) }
        findViewById<FrameLayout>(R.id.viewArrowLeftClickable).setOnTouchListener { view: View, motionEvent: MotionEvent -> ignoreLeftTouch(view, motionEvent) }

        // Each arrow tap scrolls the list by a fixed 150 dp; the scroll listener added in
        // setParams then refreshes the arrows.
        val offset = session.dpToPx(150f)
        findViewById<FrameLayout>(R.id.viewArrowRightClickable).setDebouncedClickListener {
            findViewById<RecyclerView>(R.id.rvOptions).smoothScrollBy(offset, 0)
        }
        findViewById<FrameLayout>(R.id.viewArrowLeftClickable).setDebouncedClickListener {
            findViewById<RecyclerView>(R.id.rvOptions).smoothScrollBy(-offset, 0)
        }

        findViewById<RecyclerView>(R.id.rvOptions).apply {
            // Keeps up to ten off-screen cards bound. With no item animator, DiffUtil changes
            // apply instantly, and price changes are animated by the holder itself instead.
            setItemViewCacheSize(10)
            itemAnimator = null
        }
    }

    // Null means there are no fresh prices: the last cached list is shown if there is one,
    // otherwise the progress bar. A non-null list, even an empty one, replaces the cache and hides
    // the progress bar. Requires setParams first, since adapter and fragment are lateinit.
    fun updateOptions(list: List<EstimCostInfo>?) {
        // The check runs against the items still displayed, before the new list is submitted. If
        // the order holds cost info but no displayed item is chosen, or the chosen one has a
        // different option id, the order wishes panel is closed.
        val costInfo = orderData.estimCostInfo
        if (costInfo != null) {
            val activeItem = adapter.getItems().firstOrNull { it.isChoosed }
            if (activeItem == null || activeItem.estimCostInfo.optionid != costInfo.optionid) {
                fragment.closeOrderWishes()
            }
        }
        val waitMode = when (list) {
            null -> {
                if (session.settings.cacheEstimCostInfoList.size > 0) {
                    adapter.submitItems(createOptionItems(session.settings.cacheEstimCostInfoList))
                    false
                } else {
                    true
                }
            }
            else -> {
                session.settings.cacheEstimCostInfoList = list
                adapter.submitItems(createOptionItems(list))
                false
            }
        }
        setWaitMode(waitMode)
    }

    // Unknown or empty icon names fall back to the default car drawable through iconToDrawable.
    fun setIcon(imageView: ImageView, iconName: String) {
        imageView.setImageResource(iconToDrawable(iconName))
    }

    // Read anew on every access, so it reflects the session's current composing order.
    private val orderData: ComposingOrderData
        get() = session.sessionHandler.composingOrderData

    fun setParams(fragment: frmMainWithMap) {
        this.fragment = fragment
        // Ties the arrow animation to the fragment: it starts on ON_START. On ON_STOP it is ended,
        // which jumps it to its final position instead of leaving it mid-slide.
        fragment.lifecycle.addObserver(object : LifecycleObserver {

            @OnLifecycleEvent(Lifecycle.Event.ON_START)
            fun onStart() {
                animateArrows()
            }

            @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
            fun onStop() {
                animatorSet?.end()
            }
        })
        adapter = OptionListAdapter()
        findViewById<RecyclerView>(R.id.rvOptions).adapter = adapter
        // The custom layout manager centers smooth-scroll targets and drives the scroll to the
        // selection after each layout.
        findViewById<RecyclerView>(R.id.rvOptions).layoutManager = CenterLayoutManager(findViewById<RecyclerView>(R.id.rvOptions).context, RecyclerView.HORIZONTAL, false)
        findViewById<RecyclerView>(R.id.rvOptions).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Arrow visibility and enabled state follow every scroll step, so reaching either
                // end dims that side's arrow.
                updateArrows(if (canScrollAnyDirection()) ArrowState.ArrowStateVisible else ArrowState.ArrowStateInvisible)
            }
        })
    }

    // Scrolls the selected position to the center through CenterLayoutManager. onLayoutCompleted
    // keeps selectedPosition in step with the chosen item.
    fun refreshAdapter() {

        findViewById<RecyclerView>(R.id.rvOptions).smoothScrollToPosition(adapter.selectedPosition)
    }

    private sealed class ArrowState {

        object ArrowStateVisible : ArrowState()
        object ArrowStateInvisible : ArrowState()
    }

    // Hides the arrows when all items fit. Otherwise, the first time session.enabled is set, the
    // arrows slide in from 19 dp outside over one second, after a one-second delay. The first
    // animation frame clears session.enabled, which until then makes updateArrows ignore the
    // visible state, so the arrows stay hidden during the delay. Once the flag is cleared or an
    // animation exists, the arrows are simply shown.
    private fun animateArrows() {
        if (!canScrollAnyDirection()) {
            updateArrows(ArrowState.ArrowStateInvisible)
        } else {
            if (session.enabled && animatorSet == null) {
                val distance = session.dpToPx(19f).toFloat()
                animatorSet = AnimatorSet().apply {
                    val left = ObjectAnimator.ofFloat(findViewById<CardView>(R.id.viewArrowLeft), View.TRANSLATION_X, -distance, 0f)
                    val right = ObjectAnimator.ofFloat(findViewById<CardView>(R.id.viewArrowRight), View.TRANSLATION_X, distance, 0f)
                    left.addUpdateListener {
                        session.enabled = false
                        updateArrows(ArrowState.ArrowStateVisible)
                    }
                    play(left).with(right)
                    duration = 1000
                    startDelay = 1000
                    start()
                }
            } else {
                updateArrows(ArrowState.ArrowStateVisible)
            }
        }
    }

    // True whenever the content is wider than the list in either direction; false when all cards
    // fit.
    private fun canScrollAnyDirection() = findViewById<RecyclerView>(R.id.rvOptions).canScrollHorizontally(-1) || findViewById<RecyclerView>(R.id.rvOptions).canScrollHorizontally(1)

    // Returns true when the list cannot scroll further right, that is, when it is at its right
    // end. updateArrows negates it to get the right arrow's enabled state.
    private fun canScrollRight() = !findViewById<RecyclerView>(R.id.rvOptions).canScrollHorizontally(1)

    // Likewise, true when the list is already at its left end.
    private fun canScrollLeft() = !findViewById<RecyclerView>(R.id.rvOptions).canScrollHorizontally(-1)

    // The chosen flag comes from the order's choosedOrderOptionId at build time. A tap therefore
    // changes the highlighted card only once a list is rebuilt here.
    private fun createOptionItems(list: List<EstimCostInfo>): List<OrderOptionWidgetItem> {
        return list.map {
            OrderOptionWidgetItem(
                    it.optionid == orderData.choosedOrderOptionId,
                    it)
        }
    }

    // Read once, on first use, as the float value held by the resource.
    private val alphaArrowEnabled by lazy {
        val typedValue = TypedValue()
        resources.getValue(R.integer.alpha_order_option_arrow_enabled, typedValue, true)
        typedValue.float
    }

    private val alphaArrowDisabled by lazy {
        val typedValue = TypedValue()
        resources.getValue(R.integer.alpha_order_option_arrow_disabled, typedValue, true)
        typedValue.float
    }

    // Invisible rather than gone keeps the arrows' layout space. The visible state does nothing
    // while session.enabled is set. Otherwise each arrow is enabled and drawn at the enabled alpha
    // only if the list can still scroll toward it, and is dimmed to the disabled alpha if not.
    private fun updateArrows(state: ArrowState) {
        when (state) {
            ArrowState.ArrowStateInvisible -> {
                findViewById<CardView>(R.id.viewArrowLeft).visibility = View.INVISIBLE
                findViewById<CardView>(R.id.viewArrowRight).visibility = View.INVISIBLE
            }
            ArrowState.ArrowStateVisible -> {
                if (session.enabled) return
                findViewById<CardView>(R.id.viewArrowLeft).visibility = View.VISIBLE
                findViewById<CardView>(R.id.viewArrowRight).visibility = View.VISIBLE

                findViewById<CardView>(R.id.viewArrowLeft).isEnabled = !canScrollLeft()
                findViewById<CardView>(R.id.viewArrowLeft).alpha = if (!canScrollLeft()) alphaArrowEnabled else alphaArrowDisabled
                findViewById<CardView>(R.id.viewArrowRight).isEnabled = !canScrollRight()
                findViewById<CardView>(R.id.viewArrowRight).alpha = if (!canScrollRight()) alphaArrowEnabled else alphaArrowDisabled
            }
        }
    }

    // Invisible rather than gone, so swapping between the progress bar and the list does not
    // change the widget's size.
    private fun setWaitMode(isWaitMode: Boolean) {
        when {
            isWaitMode -> {
                findViewById<ProgressBar>(R.id.progressBar).visibility = View.VISIBLE
                findViewById<RecyclerView>(R.id.rvOptions).visibility = View.INVISIBLE
            }
            else -> {
                findViewById<ProgressBar>(R.id.progressBar).visibility = View.INVISIBLE
                findViewById<RecyclerView>(R.id.rvOptions).visibility = View.VISIBLE
            }
        }
    }

    // Tapping the already chosen card opens that option through the fragment. Tapping another card
    // stores its cost info in the order and syncs it, without touching the list's flags directly.
    private fun selectItem(it: OrderOptionWidgetItem) {
        if (it.isChoosed) {
            fragment.showOptionItem(it.estimCostInfo.optionid)
        } else {
            orderData.setEstimCostInfoAndSync(it.estimCostInfo)
        }
    }

    private inner class OptionListAdapter : RecyclerView.Adapter<OptionListAdapter.OptionHolder>() {

        /**
         * Index of the chosen item as last seen by onLayoutCompleted; 0 until then.
         */
        var selectedPosition: Int = 0
        /**
         * Outer margin of the first and last card, 21 dp, so the ends of the list are not flush
         * with the screen edge.
         */
        private val horizontalMargin = session.dpToPx(21f)
        private var items: List<OrderOptionWidgetItem> = ArrayList()

        override fun getItemCount(): Int = items.size

        fun getItem(position: Int) = items[position]

        fun getItems() = items

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OptionHolder {
            return OptionHolder(LayoutInflater.from(context).inflate(R.layout.order_options_item, parent, false))
        }

        override fun onBindViewHolder(holder: OptionHolder, position: Int) {
            holder.updateDisplay(getItem(position), position)
        }

        /**
         * listChanged is only updated for non-empty lists, so an empty submission keeps the
         * previous flag. The diff is computed against the old list before it is replaced. Updates
         * go to the widget's adapter, which is this instance once setParams has run.
         */
        fun submitItems(items: List<OrderOptionWidgetItem>) {

            if (items.isNotEmpty()) {
                listChanged = isDifferent(this.items, items)
            }

            val result = DiffUtil.calculateDiff(OptionDiffUtilCallback(this.items, items))
            this.items = items
            result.dispatchUpdatesTo(this@OrderOptionsWidget.adapter)
        }

        /**
         * Compares only sizes and option ids in order, ignoring costs and chosen flags. Example:
         * old [1, 2] and new [1, 3] give true; old [1, 2] with new prices for 1 and 2 gives false.
         */
        private fun isDifferent(oldItems: List<OrderOptionWidgetItem>, newItems: List<OrderOptionWidgetItem>): Boolean {
            return when {

                oldItems.size != newItems.size -> true
                else -> {
                    (0 until oldItems.size).forEach {
                        if (oldItems[it].estimCostInfo.optionid != newItems[it].estimCostInfo.optionid) {
                            return true
                        }
                    }
                    false
                }
            }
        }

        private inner class OptionDiffUtilCallback(
                private val oldList: List<OrderOptionWidgetItem>,
                private val newList: List<OrderOptionWidgetItem>
        ) : DiffUtil.Callback() {

            /**
             * Identity is the option id, so a price change on the same option counts as a content
             * change rather than a remove and insert.
             */
            override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean = oldList[oldItemPosition].estimCostInfo.optionid == newList[newItemPosition].estimCostInfo.optionid

            /**
             * Uses data class equality, which covers the chosen flag and EstimCostInfo's own
             * equals; a difference makes DiffUtil rebind the card.
             */
            override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean = oldList[oldItemPosition] == newList[newItemPosition]

            override fun getNewListSize(): Int = newList.size

            override fun getOldListSize(): Int = oldList.size
        }

        inner class OptionHolder(view: View) : RecyclerView.ViewHolder(view) {

            private val typedValue = TypedValue()
            private val nameView: TextView = view.findViewById(R.id.tvOptionName)
            private val carIcon: ImageView = view.findViewById(R.id.ivCar)
            private val costView: TextView = view.findViewById(R.id.tvCost)
            private val costWithoutDiscountView: TextView = view.findViewById(R.id.tvCostWithOutDiscount)
            private val cardView: CardView = view.findViewById(R.id.cardView)
            private val container: LinearLayout = view.findViewById(R.id.llContainer)
            private val attentionView: TextView = view.findViewById(R.id.tvUserAttention)
            private val infoIcon: AppCompatImageView = view.findViewById(R.id.ivInfo)

            /**
             * Same value as the companion's spacing, used here for the gaps between neighboring
             * cards.
             */
            private var spacing = OrderOptionsWidget.spacing

            init {
                // The strike-through is set once per holder, because this view only ever shows the
                // undiscounted price.
                costWithoutDiscountView.setPaintFlags(costWithoutDiscountView.getPaintFlags() or Paint.STRIKE_THRU_TEXT_FLAG)
            }

            private var widthAnimator: ValueAnimator? = null

            // Shrinks the cost view to zero width, swaps the text and grows it back
            private fun animateWidthChange(text: String) {
                // Stops any running width animation at its end value before the current text is
                // measured.
                widthAnimator?.end()
                // The width measured here belongs to the text still displayed and is the start of
                // the shrink.
                costView.measure(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
                var newWidth = costView.measuredWidth
                widthAnimator = ValueAnimator.ofObject(
                        WidthEvaluator(costView), newWidth, 0).apply {
                    duration = animationDuration
                    addListener(object : AnimatorListenerAdapter() {

                        // The text is swapped only at zero width, then re-measured, so the grow
                        // phase ends at the new text's natural width.
                        override fun onAnimationEnd(animation: Animator) {
                            costView.text = text
                            costView.measure(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
                            newWidth = costView.measuredWidth
                            widthAnimator = ValueAnimator.ofObject(
                                    WidthEvaluator(costView), 0, newWidth).apply {
                                duration = animationDuration
                                start()
                            }
                        }
                    })
                    start()
                }
            }

            /**
             * Example: lastCosts holds 250.0 for option 7, the new cost is 300.0 and text is
             * already shown, so the width animation runs. On the first bind of option 7, or when
             * the costs are equal, the text is set directly. The chosen option's cost is also
             * recorded in the order as the last shown cost.
             */
            private fun updateCost(item: OrderOptionWidgetItem) {
                val costInfo = item.estimCostInfo
                if (item.isChoosed) {
                    orderData.setLastShowedCost(costInfo.cost)
                }
                val oldCost = lastCosts[costInfo.optionid]
                lastCosts[costInfo.optionid] = costInfo.cost
                val costText = getCostText(context, costInfo, true)
                if (oldCost != null && oldCost != costInfo.cost && !(costView.text == "")) {
                    animateWidthChange(costText)
                } else {
                    // The direct path cancels any animation and sets an explicit width from the
                    // measurement, because the evaluator leaves a fixed pixel width on the view.
                    // findViewById on costView resolves to costView itself, since it checks the
                    // view's own id first.
                    widthAnimator?.cancel()
                    costView.text = costText
                    costView.measure(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
                    costView.findViewById<TextView>(R.id.tvCost).layoutParams.apply {
                        width = costView.findViewById<TextView>(R.id.tvCost).measuredWidth
                        costView.findViewById<TextView>(R.id.tvCost).layoutParams = this
                    }
                }
                // The old price is shown struck through only when getDiscountText returns text;
                // otherwise the view is gone, so cards without a discount lose that line.
                val discountText = getDiscountText(context, costInfo, true)
                if (discountText == null) {
                    costWithoutDiscountView.visibility = GONE
                } else {
                    costWithoutDiscountView.visibility = VISIBLE
                    costWithoutDiscountView.text = discountText
                }
            }

            /**
             * Duration of each half of the width animation, so a full shrink-and-grow takes 600
             * ms.
             */
            private val animationDuration = 300L

            // Applies each animated value as the width of the target view
            private inner class WidthEvaluator(private val targetView: View) : IntEvaluator() {
                /**
                 * Reuses the integer interpolation and, as a side effect, writes each frame's
                 * result into the target's layout width. Reassigning layoutParams requests a new
                 * layout.
                 */
                override fun evaluate(fraction: Float, startValue: Int, endValue: Int): Int {
                    return super.evaluate(fraction, startValue, endValue).also {
                        with(targetView) {
                            val layoutParams = layoutParams
                            layoutParams.width = it
                            this.layoutParams = layoutParams
                        }
                    }
                }
            }

            /**
             * Rebinding fully restyles the card as chosen or not, because holders are recycled and
             * would otherwise keep the previous item's look. The click listener is replaced on
             * each bind so it captures this item.
             */
            fun updateDisplay(optionItem: OrderOptionWidgetItem, position: Int) = with(itemView) {
                if (optionItem.isChoosed) {
                    cardView.cardElevation = session.dpToPx(2f).toFloat()
                    container.setBackgroundResource(R.drawable.rectangle_white)
                    nameView.setTextColor(ContextCompat.getColor(context, R.color.Black))
                    costView.setTypeface(null, Typeface.BOLD)
                    infoIcon.visibility = VISIBLE
                } else {
                    cardView.cardElevation = session.dpToPx(0f).toFloat()
                    container.setBackgroundResource(typedValue.resourceId)
                    nameView.setTextColor(ContextCompat.getColor(context, R.color.grey_600))
                    costView.setTypeface(null, Typeface.NORMAL)
                    infoIcon.visibility = INVISIBLE
                }

                val estimCostInfo = optionItem.estimCostInfo

                setIcon(carIcon, estimCostInfo.icon ?: "")
                container.setDebouncedClickListener {
                    selectItem(optionItem)
                }
                nameView.text = estimCostInfo.optionname
                // The emptiness check also covers null, and only the first two characters of the
                // attention text are shown.
                if (!TextUtils.isEmpty(estimCostInfo.descrUserAttention)) {
                    attentionView.text = estimCostInfo.descrUserAttention!!.take(2)
                    attentionView.visibility = VISIBLE
                } else {
                    attentionView.visibility = GONE
                }

                updateCost(optionItem)
                // The first card gets the wide outer margin on its left and the last card on its
                // right; all others get the small gap on both sides. A single-item list matches
                // only the first case, so its right margin is the small gap. requestLayout then
                // applies the changed margins.
                with(cardView.layoutParams as ViewGroup.MarginLayoutParams) {
                    when {
                        position == 0 -> {
                            setMargins(horizontalMargin, OrderOptionsWidget.spacing, spacing, OrderOptionsWidget.spacing)
                        }
                        position == adapter.getItems().size - 1 -> {
                            setMargins(spacing, OrderOptionsWidget.spacing, horizontalMargin, OrderOptionsWidget.spacing)
                        }
                        else -> {
                            setMargins(spacing, OrderOptionsWidget.spacing, spacing, OrderOptionsWidget.spacing)
                        }
                    }
                }
                cardView.requestLayout()
            }
        }

    }

    // Layout manager whose smooth scrolls put the target item in the middle and which, after each
    // layout, refreshes the arrows and re-centers the chosen item.
    private inner class CenterLayoutManager(context: Context, orientation: Int, reverceLayout: Boolean) : LinearLayoutManager(context, orientation, reverceLayout) {
        override fun smoothScrollToPosition(recyclerView: RecyclerView, state: RecyclerView.State, position: Int) {
            val smoothScroller = CenterSmoothScroller(recyclerView.context)
            smoothScroller.targetPosition = position
            startSmoothScroll(smoothScroller)
        }

        /**
         * Runs after every layout pass, so arrow state and scroll position follow list updates
         * without a separate callback. It scrolls when the chosen index differs from
         * selectedPosition, and again when listChanged is set.
         */
        override fun onLayoutCompleted(state: RecyclerView.State?) {
            super.onLayoutCompleted(state)
            animateArrows()
            val adapter = this@OrderOptionsWidget.adapter
            val index = adapter.getItems().indexOfFirst { it.isChoosed }
            if (index >= 0) {
                if (index != this@OrderOptionsWidget.adapter.selectedPosition) {
                    this@OrderOptionsWidget.adapter.selectedPosition = index
                    refreshAdapter()
                }
            }
            // listChanged is cleared here, so a list change re-scrolls only on the next layout.
            if (listChanged) {
                listChanged = false
                refreshAdapter()
            }
        }

        private inner class CenterSmoothScroller(context: Context) : LinearSmoothScroller(context) {
            /**
             * Milliseconds per pixel: at 480 dpi each pixel takes 300 / 480 = 0.625 ms, slower
             * than LinearSmoothScroller's default of 25 ms per inch.
             */
            override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics): Float {
                return scrollFactor / displayMetrics.densityDpi
            }

            // Offset that puts the center of the view at the center of the box
            override fun calculateDtToFit(
                    viewStart: Int,
                    viewEnd: Int,
                    boxStart: Int,
                    boxEnd: Int,
                    snapPreference: Int
            ): Int {
                // Example: a box of 0..1000 has its center at 500 and a view of 700..900 has its
                // center at 800, so dt = 500 - 800 = -300 moves the view 300 px left.
                // snapPreference is not used.
                return boxStart + (boxEnd - boxStart) / 2 - (viewStart + (viewEnd - viewStart) / 2)
            }
        }
    }
}


/**
 * Maps the icon name sent with an option to a bundled drawable; any other name, including an empty
 * one, yields default_car.
 */
fun iconToDrawable(iconName: String): Int {
    return when (iconName) {
        "special" -> R.drawable.special
        "priority" -> R.drawable.priority
        "business" -> R.drawable.business
        "normal" -> R.drawable.normal
        "fourgon" -> R.drawable.fourgon
        "road_assistance" -> R.drawable.road_assistance
        "gazelle" -> R.drawable.gazelle
        "cargo" -> R.drawable.cargo
        "group" -> R.drawable.group
        "loaders" -> R.drawable.loaders
        "custom20" -> R.drawable.custom20
        "delivery" -> R.drawable.delivery
        "manipulator" -> R.drawable.manipulator
        "comfort" -> R.drawable.comfort
        "minivan" -> R.drawable.minivan
        "custom01" -> R.drawable.custom01
        "custom02" -> R.drawable.custom02
        "custom03" -> R.drawable.custom03
        "custom04" -> R.drawable.custom04
        "custom05" -> R.drawable.custom05
        "custom06" -> R.drawable.custom06
        "custom07" -> R.drawable.custom07
        "custom08" -> R.drawable.custom08
        "custom09" -> R.drawable.custom09
        "custom10" -> R.drawable.custom10
        "custom11" -> R.drawable.custom11
        "custom12" -> R.drawable.custom12
        "custom13" -> R.drawable.custom13
        "custom14" -> R.drawable.custom14
        "custom15" -> R.drawable.custom15
        "custom16" -> R.drawable.custom16
        "custom17" -> R.drawable.custom17
        "custom18" -> R.drawable.custom18
        "custom19" -> R.drawable.custom19
        else -> {
            R.drawable.default_car
        }
    }
}
