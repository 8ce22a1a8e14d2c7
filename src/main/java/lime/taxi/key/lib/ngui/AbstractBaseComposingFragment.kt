package lime.taxi.key.lib.ngui

/**
 * Base of the screens that compose the current order (from map, main with map, searching for a car
 * and its confirmation); ApplicationManager.resolveNavigation creates them.
 */
abstract class AbstractBaseComposingFragment : AbstractBaseFragment()
