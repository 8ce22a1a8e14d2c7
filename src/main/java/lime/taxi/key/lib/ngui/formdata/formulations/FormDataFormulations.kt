package lime.taxi.key.lib.ngui.formdata.formulations

/**
 * A form's own wording of the order's states (string resources); null keeps the default text.
 */
interface FormDataFormulations {
    val titleResId: Int?
    val descrRes: Int?
    val speedSearchDescrRes: Int?
    val checkTripTitleId: Int?
    val bookedTitleId: Int?

    fun stateAutoConfirmDescr(): Int?
    fun stateAutoArrivingPredvar(): Int?
    fun stateAutoArrivingTime(): Int?
    fun stateAutoArrivingTimeNow(): Int?
    fun stateAutoArrivedDescr(): Int?
}
