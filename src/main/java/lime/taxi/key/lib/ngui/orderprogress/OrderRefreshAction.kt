/*
 * Unless the widget is in wait mode, this callback resets the elapsed time of the order holder for
 * info.refId to 0. If there is no holder, it does nothing.
 */
package lime.taxi.key.lib.ngui.orderprogress

import lime.taxi.key.lib.ngui.widgets.FabWithTextWidget
import lime.taxi.key.lib.service.ClientController
import lime.taxi.taxiclient.webAPIv2.ParamRespOrderInfo

internal class OrderRefreshAction(
    private val widget: FabWithTextWidget,
    private val map: frmOrderProgressOnMap,
    private val info: ParamRespOrderInfo
) : Function0<Unit> {
    override fun invoke() {
        if (!widget.isWaitMode()) {
            ClientController.getInstance().getOrderHolder(info.refId)?.updateElapsedTime(0L)
        }
    }
}
