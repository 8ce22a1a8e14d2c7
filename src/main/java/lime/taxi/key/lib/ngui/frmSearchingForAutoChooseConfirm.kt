/*
 * Shows a confirmation screen for one car picked during search and sends that choice for the order
 * found by a reference id. newInstance packs the car as JSON together with the reference id into
 * the arguments, and onCreateView reads both back. onViewCreated fills the views and wires the
 * accept button to selectAuto. The command's outcome is read by checkOrderUIState, which runs on
 * resume and on each RefIdHolder event for this order; it switches the button's waiting mode,
 * clears the handled state and opens the matching alert. Image task results refresh the car
 * picture through updateCarImage.
 */
package lime.taxi.key.lib.ngui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.fasterxml.jackson.databind.ObjectMapper
import kotlin.collections.first
import lime.taxi.key.id75.R
import lime.taxi.key.lib.dao.ComposingOrderData
import lime.taxi.key.lib.ngui.utils.AlertUtils
import lime.taxi.key.lib.ngui.utils.DialogBtnData
import lime.taxi.key.lib.ngui.utils.debounce.setDebouncedClickListener
import lime.taxi.key.lib.ngui.widgets.ButtonWaiting
import lime.taxi.key.lib.service.ClientController
import lime.taxi.key.lib.service.orderstate.OrderFlowContract
import lime.taxi.key.lib.service.order.outcome.ListBase
import lime.taxi.key.lib.service.order.outcome.ListOutcome
import lime.taxi.key.lib.service.order.outcome.ListWithErrorsOutcome
import lime.taxi.key.lib.service.model.Failed
import lime.taxi.key.lib.service.model.RefIdHolder
import lime.taxi.key.lib.service.model.TypedCommand
import lime.taxi.key.lib.service.model.ValueCommand
import lime.taxi.key.lib.service.task.ImageLoadTask
import lime.taxi.key.lib.utils.AppLogger
import lime.taxi.key.lib.utils.ImageViewAuto
import lime.taxi.taxiclient.webAPIv2.AutoInfo

/**
 * Окно подтверждения выбора машины при поиске
 */
class frmSearchingForAutoChooseConfirm : AbstractBaseComposingFragment() {
    /**
     * The car being confirmed, restored from the "autoinfo" JSON in onCreateView; onViewCreated
     * reads its idx and distance.
     */
    lateinit var auto: AutoInfo
        private set
    /**
     * Used both to look up the order in the order service and to filter RefIdHolder events.
     */
    private lateinit var orderRefId: String

    private val stateManager: OrderFlowContract
        get() = controller.orderSession
    private val composingOrder: ComposingOrderData
        get() = controller.sessionHandler.composingOrderData

    /**
     * return - Заголовок страницы
     */
    val screenTitle: String
        get() = getString(R.string.frmsearchingforautochooseconfirm_title)

    /**
     * Анализируем состояние ui на основании состояния команды оформления
     */
    private fun checkOrderUIState() {
        // While the fragment is not resumed the state is left as it is; onResume calls this method
        // again and reads it then.
        if(!isResumed)
            return
        val applicationManager = controller.sessionHandler.orderService
        // If no order exists for this id there is nothing to show.
        val orderHandler = applicationManager.findOrder(orderRefId) ?: return
        val ds = orderHandler.state
        when(ds) {
            is TypedCommand -> when(ds.type) {
                is Failed -> setLoading(true)
                else -> {}
            }
            is ValueCommand -> when(ds.value) {
                is ListBase -> {
                    setLoading(false)
                    // The outcome is cleared once it has been turned into an alert, so a later
                    // resume or event does not handle the same outcome a second time.
                    orderHandler.clearState()
                    when (ds.value) {
                        is ListWithErrorsOutcome -> {
                            // Only the first entry of the error list is shown.
                            val errDetails =  (ds.value as ListWithErrorsOutcome).errorList.first()
                            // Error code "04" leads to the cost-change alert; any other code shows
                            // that error's own title and message.
                            if (errDetails.code == "04") {
                                showAlertChangesCost()
                            }else {
                                AlertUtils.createErrorAlert(errDetails.title,
                                        errDetails.message).show(parentFragmentManager, null)
                            }
                        }
                        is ListOutcome -> AlertUtils.createAlertWithButtons(R.string.autoconfirm_rejectbyauto_title,
                                R.string.autoconfirm_rejectbyauto_desc,
                                DialogBtnData(getString(R.string.app_ok), action = { onBackPressed() }),
                                null).show(parentFragmentManager, null)
                    }
                }
            }
        }
    }

    /**
     * Если изменилась цена поездки во время
     * оформления, то показываем соотвествующий алерт
     */
    private fun showAlertChangesCost() {
        // The pair's second value goes into the alert and its first is saved as the last shown
        // cost; a null result means no alert.
        val data = composingOrder.getLastShowedCostData(requireContext(), controller.settings.formatters.amount) ?: return
        // On confirm, the inner btnOk is clicked in code, so its listener calls selectAuto again
        // and resends the choice.
        AlertUtils.createCostChangeAlert(composingOrder, data.second) {
            val currentComposingOrder = composingOrder
            currentComposingOrder.setLastShowedCost(data.first)
            val rootView = getView()
            val btnAccept = rootView?.findViewById<ButtonWaiting>(R.id.btnAccept)
            btnAccept!!.findViewById<Button>(R.id.btnOk).callOnClick()
        }.show(parentFragmentManager, null)
    }

    /**
     * Set once an otherImages bitmap has been placed in the view, so later calls do not set the
     * same picture again.
     */
    private var imageShown = false

    /**
     * Prefers the otherImages bitmap for auto.idx and falls back to autoImages. If otherImages has
     * nothing yet, the autoImages bitmap is set on every call; once a call finds an otherImages
     * bitmap, it replaces the fallback one time.
     */
    private fun updateCarImage() {
        var bmp = ClientController.decodeBitmap(controller.otherImages[auto.idx])
        if(bmp == null) {
            bmp = ClientController.decodeBitmap(controller.autoImages[auto.idx])
            if(bmp != null) {
                getView()!!.findViewById<ImageViewAuto>(R.id.ivAuto).setImageBitmap(bmp)
            }
        }
        else {
            if(!imageShown) {
                getView()!!.findViewById<ImageViewAuto>(R.id.ivAuto).setImageBitmap(bmp)
            }
            imageShown = true
        }
    }

    /**
     * включить или выключить ожидание результата
     * в виде прогресс бара на кнопке
     * @param isWaiting - включить или выключить
     */
    fun setLoading(isWaiting: Boolean) {
        val root = getView()
        val buttonWaiting = root?.findViewById<ButtonWaiting>(R.id.btnAccept)
        // Needs a live view: the waiting widget is the btnAccept container.
        buttonWaiting!!.setWaitMode(isWaiting)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        // Inflate the layout for this fragment
        val root = inflater.inflate(lime.taxi.key.id75.R.layout.frmautochooseconfirm, container, false)
        // Arguments come from newInstance; the reference id is required.
        val args = arguments!!
        this.orderRefId = args.getString("param_order_ref_id")!!

        // The JSON can be null, because newInstance stores null when serialization throws.
        val autoJson = args.getString("autoinfo")
        if(autoJson != null) {
            //restore
            try {
                val om = ObjectMapper()
                this.auto = om.readValue(autoJson, AutoInfo::class.java)
            }
            catch(ex: Exception) {
                ErrorLogger.logException("error parsing json", ex)
            }
        }
        return root
    }

    override fun onResume() {
        super.onResume()
        // The fragment registers with the order session before the current state is read.
        controller.orderSession.onFragmentAttached(this)
        // инициализируем текущее состояние UI
        checkOrderUIState()
    }

    /**
     * Колбек обновления состояния команды оформления заказа
     * @param idHolder - событие обновления
     */
    fun onEventMainThread(idHolder: RefIdHolder) {
        // Events for other orders are ignored.
        if (idHolder.refId == orderRefId) {
            checkOrderUIState()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Loads the picture for auto.idx in a task; its completion reaches onTaskResult.
        runTask(ImageLoadTask(auto.idx, getView()?.findViewById<ImageView>(R.id.ivAuto),2))
        AutoDisplayUtils.bindAutoInfo(auto, view)
        getView()?.findViewById<LinearLayout>(R.id.llExtraInfo)!!.visibility = View.GONE
        getView()?.findViewById<TextView>(R.id.tvDistance)!!.text = getString(lime.taxi.key.id75.R.string.autoconfirm_distance_tmpl,auto.distance)
        // Shows whatever bitmap is cached right now, before the task finishes.
        updateCarImage()
        getView()?.findViewById<TextView>(R.id.tvTitle)!!.text = screenTitle
        val llBack = getView()?.findViewById<View>(R.id.llBack)!!
        llBack.setDebouncedClickListener {
            onBackPressed()
        }
        val btnAccept = getView()!!.findViewById<ButtonWaiting>(R.id.btnAccept)
                .findViewById<Button>(R.id.btnOk)
        btnAccept.setDebouncedClickListener {
            // The outcome of this command comes back as a state change, which is handled in
            // checkOrderUIState.
            stateManager.selectAuto(auto.idx)
        }
    }

    override fun onBackPressed(): Boolean {
        val waitBtn = getView()?.findViewById<ButtonWaiting>(R.id.btnAccept)
        // A true result from the waiting button means it used the back press itself, so the normal
        // back handling is skipped.
        if (waitBtn!!.handleBackPress()) {
            return true
        } else {
            return super.onBackPressed()
        }
    }

    override fun onTaskResult(taskId: Int, task: Runnable) {
        if(task is ImageLoadTask) {
            // A finished image load re-runs the preference check in updateCarImage.
            updateCarImage()
        }

        super.onTaskResult(taskId, task)
    }

    companion object {
        /**
         * Создание фрагмента
         * @param info - выбранная машина
         * @param orderRefId - ссылка на заказ в менеджере
         * @return - новый экземпляр фрагмента
         */
        fun newInstance(info: AutoInfo, orderRefId: String): frmSearchingForAutoChooseConfirm {
            val args = Bundle()
            // Stays null when serialization throws, and the null is still put under "autoinfo".
            var json: String? = null
            try {
                val om = ObjectMapper()
                json = om.writeValueAsString(info)
            }
            catch(ex: Exception) {
                AppLogger.getInstance().warnException("error searialization to json", ex)
            }
            args.putString("autoinfo", json)
            args.putString("param_order_ref_id", orderRefId)
            val f = frmSearchingForAutoChooseConfirm()
            f.arguments = args
            return f
        }
    }
}
