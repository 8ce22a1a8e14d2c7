package lime.taxi.key.lib.ngui.orderprogress

import lime.taxi.key.lib.service.order.events.data.SearchingAutoState
import lime.taxi.key.id75.R
import lime.taxi.taxiclient.webAPIv2.ParamRespOrderInfo

/**
 * The service searches a car. When it finds another option sooner, the offer opens once.
 */
class OrderProgressSearchAuto(parentFragment: frmOrderProgressOnMap, refId: String) : OrderProgress(parentFragment, refId) {

    override val states: List<Class<*>> = listOf(SearchingAutoState::class.java)

    override val showsSearchInfo = true
    private var alternateOffered = false

    override fun onOrderUpdated(orderInfo: ParamRespOrderInfo) {
        super.onOrderUpdated(orderInfo)
        if (!alternateOffered && orderInfo.isNeedShowAlterOption && orderInfo.alterEstimCostInfo != null) {
            alternateOffered = true
            parentFragment.startActivity(frmAlternateOption.createIntent(parentFragment.requireContext(), refId, true))
        }
    }

    /** While the cancel request runs, the search info is dimmed and holds no taps. */
    fun setCancelWaiting(waiting: Boolean) {
        view(R.id.llSearchInfoExpanded)?.apply {
            isEnabled = !waiting
            alpha = if (waiting) 0.5f else 1f
        }
    }

    /** The route of the offered option has come: the map is fitted again. */
    fun onSearchFinished() {
        parentFragment.fitMapIfNeed(true)
    }
}
