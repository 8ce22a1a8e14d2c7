/*
 * Shows the cars nearest to an order being composed, letting the user pick one car or start a
 * general search, and tracks that order's state while the screen is open. The order is identified
 * by a reference id passed through the fragment arguments. onResume attaches the fragment to the
 * order session, checks the order state at once and starts a poll that asks for fresh order
 * parameters every 6000 ms. Composing-order change events refill the adapter from the latest check
 * response. Order events whose refId matches trigger a new state check, which shows progress while
 * the order is pending or an alert on an error outcome.
 */
package lime.taxi.key.lib.ngui

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.widget.ProgressBar
import lime.taxi.key.id75.R
import lime.taxi.key.lib.dao.ComposingOrderData
import lime.taxi.key.lib.ngui.utils.AlertUtils
import lime.taxi.key.lib.ngui.utils.SnackbarUtils
import lime.taxi.key.lib.ngui.utils.debounce.setDebouncedClickListener
import lime.taxi.key.lib.service.ClientController
import lime.taxi.key.lib.service.order.outcome.ErrorListBase
import lime.taxi.key.lib.service.order.outcome.ErrorListDetailOutcome
import lime.taxi.key.lib.service.order.outcome.ErrorListOutcome
import lime.taxi.key.lib.service.model.Pending
import lime.taxi.key.lib.service.model.RefIdHolder
import lime.taxi.key.lib.service.model.TypedCommand
import lime.taxi.key.lib.service.model.ValueCommand
import lime.taxi.key.lib.service.task.ImageLoadTask
import lime.taxi.taxiclient.webAPIv2.AutoInfo

class frmSearchingForAutoChoose : AbstractBaseComposingFragment() {

    /**
     * Set in onCreateView from the "param_order_ref_id" argument; the !! there throws if
     * newInstance was given null.
     */
    private lateinit var orderRefId: String
    /**
     * These view getters look the view up on every access through requireView, so they throw if
     * used before the view is created or after it is destroyed.
     */
    private val pbProgress: ProgressBar get() = requireView().findViewById(R.id.pbProgress)
    private val rvAutos: RecyclerView get() = requireView().findViewById(R.id.rvAutos)
    private val tvTitle: TextView get() = requireView().findViewById(R.id.tvTitle)
    private val llBack: View get() = requireView().findViewById(R.id.llBack)

    /**
     * Reads this order's state from the order service and returns quietly if the fragment is
     * detached or the order is unknown; otherwise it maps the state onto the progress bar and the
     * error UI.
     */
    private fun checkOrderStatus() {
        if (!isAdded) return
        val orders = controller.sessionHandler.orderService

        val orderState = orders.findOrder(orderRefId) ?: return


        when (val value = orderState.state) {
            is TypedCommand -> {

                // Only a Pending command changes the UI; for other command types the progress bar
                // keeps its current visibility.
                when(value.type) {
                    is Pending -> setProgressVisibility(true)
                    else -> {}
                }

            }
            is ValueCommand -> {
                val typedValue = value.value
                when(typedValue) {
                    is ErrorListBase -> {
                        setProgressVisibility(false)

                        // The state is cleared before the alert is built, and the progress bar is
                        // already hidden, so the screen is left idle once the error is shown.
                        orderState.clearState()

                        when(typedValue) {
                            is ErrorListDetailOutcome -> {
                                // first() throws on an empty error list, and only the first entry
                                // is ever shown.
                                val pair = typedValue.errorList.first()
                                // Error code "04" opens the cost-change alert instead of the
                                // generic title/message alert.
                                if (pair.code == "04") {
                                    showCostChangeAlert()
                                } else {
                                    AlertUtils.createErrorAlert(pair.title, pair.message).show(parentFragmentManager, null)
                                }
                            }
                            is ErrorListOutcome ->  {
                                SnackbarUtils.show(view, R.string.app_error_common)
                            }
                        }
                    }
                }
            }
        }


    }

    private val orderFlow get() = controller.orderSession

    private val composingOrder: ComposingOrderData get() = controller.sessionHandler.composingOrderData


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        orderRefId = requireArguments().getString("param_order_ref_id")!!

        return inflater.inflate(R.layout.frmnearestautos2, container, false)
    }

    /**
     * The order is attach, then an immediate check, then the repeating poll, so the screen
     * reflects the current state before the first 6000 ms wait.
     */
    override fun onResume() {
        super.onResume()
        controller.orderSession.onFragmentAttached(this)

        checkOrderStatus()

        scheduleOrderCheck()
    }

    private fun isProgressVisible() = pbProgress.visibility == View.VISIBLE

    private fun setProgressVisibility(visibility: Boolean) {
        pbProgress.visibility = if (visibility) View.VISIBLE else View.GONE
    }


    private fun tryCreateOrderOnServer() {
        ErrorLogger.reset()
        ErrorLogger.log("frmSearchForAutoChoose tryCreateOrderOnServer")

        // toAutoId is cleared so the order started below carries no chosen car; this is the path
        // used by the search row and the cost-change confirmation.
        composingOrder.toAutoId = null

        orderFlow.startOrder()
    }

    private fun showCostChangeAlert() {
        val composingOrder = ClientController.getInstance().sessionHandler.composingOrderData

        // Returns without an alert when there is no cost data. Otherwise data.second is shown in
        // the alert, and data.first is stored as the last shown cost only when the user confirms,
        // just before the order is restarted.
        val data = composingOrder.getLastShowedCostData(context, controller.settings.formatters.amount) ?: return

        AlertUtils.createCostChangeAlert(composingOrder, data.second) {
            composingOrder.setLastShowedCost(data.first)

            tryCreateOrderOnServer()
        }.show(parentFragmentManager, null)
    }

    /**
     * Main-looper handler that holds the single pending poll callback.
     */
    private val handler = Handler(Looper.getMainLooper())


    /**
     * Each call first drops any pending callback, so repeated onResume calls still leave only one
     * poll chain. It then requests an async parameter check and reposts itself after 6000 ms. The
     * chain ends once a scheduled run finds the fragment no longer added.
     */
    private fun scheduleOrderCheck() {
        ErrorLogger.reset()

        if (!isAdded) return

        handler.removeCallbacksAndMessages(null)

        composingOrder.checkOrderParamsAsync()

        handler.postDelayed({
            if (isAdded) {
                scheduleOrderCheck()
            }
        }, 6000)
    }

    /**
     * The event's contents are ignored; the list is rebuilt from the composing order's latest
     * check response when it has nearest cars.
     */
    fun onEventMainThread(event: ComposingOrderData.ComposingOrderChangedEvent) {
        composingOrder.respCheckOrder?.nearestAutos?.let {
            applyNearestAutos(it)
        }
    }

    private fun applyNearestAutos(nearestAutos: List<AutoInfo>) {
        // The list stays unchanged until a cost estimate is present, even when a car list has
        // arrived.
        if (composingOrder.estimCostInfo == null) return
        adapter.setItems(nearestAutos)
        adapter.notifyDataSetChanged()
    }


    private val adapter = NearestAutosListAdapter()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        rvAutos.visibility = View.VISIBLE

        rvAutos.adapter = adapter
        val mLayoutManager = LinearLayoutManager(context)
        rvAutos.layoutManager = mLayoutManager

        composingOrder.respCheckOrder?.let {
            val nearestAutos = it.nearestAutos

            if (nearestAutos != null) {
                applyNearestAutos(nearestAutos)
            }
        }

        tvTitle.text = getString(R.string.frmsearchingforautochoose_title)
        llBack.setDebouncedClickListener { onBackPressed() }
    }

    override fun onBackPressed(): Boolean {
        // Returning true while the progress bar is visible consumes the back press, so the user
        // cannot leave during a pending order.
        if (isProgressVisible()) return true
        return super.onBackPressed()
    }

    /**
     * Image results are applied only if the ImageView is still alive and its tag still equals the
     * task's itemId. A recycled row may have been rebound to another car, whose idx bind() writes
     * into the tag.
     */
    override fun onTaskResult(result: Int, task: Runnable) {
        if (task is ImageLoadTask) {

            val itemId = task.itemId

            val imageRef = task.imageRef
            if (imageRef != null && imageRef.get() != null) {
                val imageView = imageRef.get()
                val bytes = controller.autoImages[itemId]

                if (bytes != null && imageView?.tag == itemId) {
                    val bitmap = ClientController.decodeBitmap(bytes)

                    imageView!!.setImageBitmap(bitmap)
                }
            }

        }

        super.onTaskResult(result, task)
    }

    /**
     * Order events for other reference ids are ignored.
     */
    fun onEventMainThread(event: RefIdHolder) {
        val refId = event.refId
        val orderState = orderRefId

        if (refId == orderState) {
            checkOrderStatus()
        }
    }

    /**
     * Rows are a header at 0, cars at 1..n, an offer row at n+1 and a search row at n+2. With 2
     * cars itemCount is 5: 0 info, 1–2 cars, 3 info, 4 search. With no cars it is 3: 0 info, 1
     * info, 2 search.
     */
    inner class NearestAutosListAdapter : RecyclerView.Adapter<AutoInfoHolder>() {

        private var items: List<AutoInfo> = ArrayList()

        init {
            // Stable ids come from getItemId below, so fixed rows and cars keep their identity
            // across notifyDataSetChanged.
            setHasStableIds(true)
        }

        fun setItems(items: List<AutoInfo>) {
            this.items = items

        }

        override fun getItemViewType(position: Int): Int {
            // The search row is tested first. With no cars, position 1 equals itemCount-2 and
            // becomes the offer row rather than a car.
            if (position == itemCount-1) return searchType
            if (position == 0 || position == itemCount-2) return infoType
            return autoType
        }

        val autoType = 0
        val searchType = 1
        val infoType = 2

        fun getItem(position: Int): AutoInfo {
            return items[position]
        }

        fun getItems(): List<AutoInfo> {
            return items
        }

        override fun getItemCount(): Int {
            return items.size + 3
        }

        /**
         * The header text depends on whether the car list is empty. The other info row always
         * shows the search offer.
         */
        override fun onBindViewHolder(holder: AutoInfoHolder, position: Int) = synchronized(this) {
            if (holder is InformationHolder) {

                if (position == 0) {
                    if (getItems().isNotEmpty()) {
                        holder.setInfoText(resources.getString(R.string.frmsearchingforautochoose_header_list_if_no_empty))
                    } else {
                        holder.setInfoText(resources.getString(R.string.frmsearchingforautochoose_header_list_if_empty))
                    }
                } else {
                    holder.setInfoText(resources.getString(R.string.frmsearchingforautochoose_offer_auto_search))
                }

            }

            if (holder is AutoHolder) {
                // Cars are shifted by one because position 0 is the header.
                holder.bind(getItem(position-1))
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AutoInfoHolder {
            return if (viewType == searchType) {
                AutoSearchHolder(LayoutInflater.from(parent.context).inflate(R.layout.autoinfo_auto_search, parent, false))
            } else if (viewType == infoType) {
                InformationHolder(LayoutInflater.from(parent.context).inflate(R.layout.autoinfo_information, parent, false))
            } else {
                AutoHolder(LayoutInflater.from(parent.context).inflate(R.layout.autoinfo_auto, parent, false))
            }
        }

        /**
         * Cars use their idx as the id. The search row gets 1 - 100 = -99, the header 2 - 100 =
         * -98 and the offer row 1 + (2 - 100) = -97.
         */
        override fun getItemId(position: Int): Long {
            if (getItemViewType(position) == autoType) {
                return getItem(position-1).idx.toLong()
            } else if (position == itemCount-1) {
                return searchType + -100L
            } else if (position == 0) {
                return infoType + -100L
            }

            return 1 + (infoType + -100L)
        }
    }


    /**
     * Every row holder implements onClick, and each concrete holder wires it through a debounced
     * listener in its init block.
     */
    abstract inner class AutoInfoHolder(itemView: View)
            : RecyclerView.ViewHolder(itemView), View.OnClickListener

    inner class InformationHolder internal constructor(itemView: View) : AutoInfoHolder(itemView) {

        private val textView = itemView.findViewById<TextView>(R.id.tvInfo)

        fun setInfoText(infoText: String?) {
            textView.text = infoText
        }


        /**
         * The info rows deliberately do nothing on click.
         */
        override fun onClick(view: View) {

        }

        init {
            itemView.setDebouncedClickListener { onClick(itemView) }
            itemView.tag = this
        }

    }

    inner class AutoSearchHolder internal constructor(itemView: View) : AutoInfoHolder(itemView) {

        override fun onClick(view: View) {
            tryCreateOrderOnServer()
        }

        init {
            itemView.setDebouncedClickListener { onClick(itemView) }
            itemView.tag = this
        }

    }

    inner class AutoHolder internal constructor(itemView: View) : AutoInfoHolder(itemView) {
        private val rootView: View = itemView
        private val autoInfoText = rootView.findViewById<TextView>(R.id.tvAutoInfo)
        private val autoImage = rootView.findViewById<ImageView>(R.id.ivAuto)
        private val distanceText = rootView.findViewById<TextView>(R.id.tvDistance)

        private lateinit var autoInfo: AutoInfo

        /**
         * The ImageView tag is set to the car's idx so onTaskResult can tell whether a finished
         * load still belongs to this row. Cached bytes are decoded directly. Missing bytes start
         * an ImageLoadTask, and the car stub stays shown until it finishes. A failed decode also
         * falls back to the stub.
         */
        fun bind(autoInfo: AutoInfo) {
            this.autoInfo = autoInfo
            autoImage.tag = autoInfo.idx
            var imageOk = false

            autoInfoText.setTextColor(ContextCompat.getColor(requireContext(), R.color.theme_text_primary))
            autoInfoText.text = AutoDisplayUtils.describeFull(autoInfo)
            AutoDisplayUtils.bindRating(rootView, autoInfo)
            distanceText.text = getString(R.string.autochoose_distance_tmpl, autoInfo.distance)

            val bytes = controller.autoImages[autoInfo.idx]


            if (bytes == null) {
                runTask(ImageLoadTask(autoInfo.idx, autoImage, 1))
            } else {
                val bitmap = ClientController.decodeBitmap(bytes)
                if (bitmap != null) {
                    autoImage.setImageBitmap(bitmap)
                    imageOk = true
                }
            }

            if (!imageOk) {
                autoImage.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.carstub))
            }

        }


        override fun onClick(view: View) {
            ErrorLogger.reset()
            ErrorLogger.log("frmSearchForAutoChoose tryCreateOrderOnServerToAuto - " + autoInfo.idx)


            // The cast throws ClassCastException if the hosting activity is not a frmRedirect. The
            // selected car and order id are passed on to the confirmation screen.
            val redirect = activity as frmRedirect
            redirect.openSearchingConfirm(orderRefId, autoInfo)
        }

        init {
            itemView.setDebouncedClickListener { onClick(rootView) }
            itemView.tag = this
        }
    }

    companion object {

        /**
         * Stores refId under the argument key read by onCreateView; a null refId is accepted here
         * but fails there.
         */
        fun newInstance(refId: String?): frmSearchingForAutoChoose {
            val fragment = frmSearchingForAutoChoose()

            val b = Bundle()
            b.putString("param_order_ref_id", refId)

            fragment.arguments = b

            return fragment
        }
    }
}
