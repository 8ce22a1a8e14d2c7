package lime.taxi.key.lib.ngui

/** The host's bars over the content: menu icon (with the drawer) and the bonus/coupon bar. */
interface IActionBarHolder {
    fun setProgressVisibility(visibility: Int)
    fun setBottomBarVisibility(visibility: Int)
    fun updateBonusBar(animated: Boolean)
}
