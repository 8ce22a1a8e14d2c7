/*
 * Gives each wording of the form contract a loaders-specific string resource, with none left null,
 * so no state of a loaders order falls back to the default car text.
 */
package lime.taxi.key.lib.ngui.formdata.formulations

import lime.taxi.key.id75.R

/**
 * The loaders form speaks of loaders instead of a car.
 */
object FormData_3_Formulations : FormDataFormulations {
    override val titleResId: Int? = R.string.loaders_searching_title
    override val descrRes: Int? = R.string.loaders_searching_descr
    override val speedSearchDescrRes: Int? = R.string.loaders_searching_descr_speed_search
    override val checkTripTitleId: Int? = R.string.loaders_checktrip_title
    override val bookedTitleId: Int? = R.string.loaders_booked

    /**
     * The state methods also return fixed resources; they read no order data, so every loaders
     * order gets the same text.
     */
    override fun stateAutoConfirmDescr(): Int? = R.string.loaders_autoconfirm_descr
    override fun stateAutoArrivingPredvar(): Int? = R.string.loaders_autoarriving_predvar
    override fun stateAutoArrivingTime(): Int? = R.string.loaders_autoarriving_time
    override fun stateAutoArrivingTimeNow(): Int? = R.string.loaders_autoarriving_timenow
    override fun stateAutoArrivedDescr(): Int? = R.string.loaders_autoarrived_descr
}
