package lime.taxi.key.lib.ngui.widgets

import lime.taxi.key.id75.R

/**
 * Matching is exact and case-sensitive, so any name not listed here, including an empty one, gets
 * the default car icon.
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
            // Fallback for every unknown name, so the caller always receives a valid drawable id
            // and never needs a null check.
            R.drawable.default_car
        }
    }
}
