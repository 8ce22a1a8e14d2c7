/*
 * The views a map screen reaches on its host: the map, its containers, the buttons and widgets
 * over it, and calls that refresh or hide the active orders widget. AbstractBaseMapFragment casts
 * its activity to this type, so any host of those screens must implement it.
 */
package lime.taxi.key.lib.ngui

import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.mapbox.mapboxsdk.maps.MapView
import lime.taxi.key.lib.ngui.widgets.ActiveOrdersWidget
import lime.taxi.key.lib.ngui.widgets.AddressInfoFrmFromMapWidget

/** The host of the map and the views drawn over it (frmRedirect). */
interface IMapHolder {
    fun getMap(): MapView
    fun getMapContainer(): FrameLayout
    fun getPanelContainer(): FrameLayout
    fun getLogoView(): ImageView
    fun getMenuButton(): ImageView
    fun getBackButton(): ImageView
    fun getAddressInfoWidget(): ImageView
    fun getAddressInfoWidget2(): AddressInfoFrmFromMapWidget
    fun getProgressBar(): ProgressBar
    fun getFab(): FloatingActionButton
    fun getActiveOrdersWidget(): ActiveOrdersWidget
    fun updateActiveOrders()
    fun hideActiveOrders()
}
