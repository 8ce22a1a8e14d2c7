package lime.taxi.key.lib.ngui

/** Base of the screens that follow a placed order on the host's map. */
abstract class AbstractBaseMapOrderFragment : AbstractBaseMapFragment()
