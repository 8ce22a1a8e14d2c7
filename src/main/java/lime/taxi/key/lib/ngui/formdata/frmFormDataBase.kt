/*
 * Base class for fragments that edit extra order fields. Subclasses read and write the composing
 * order's form data through formData. Each write is followed by an asynchronous recheck of the
 * order parameters.
 */
package lime.taxi.key.lib.ngui.formdata

import androidx.fragment.app.Fragment

import lime.taxi.key.lib.service.ClientController

abstract class frmFormDataBase : Fragment() {

    // Returns true when a required field is missing; the field is then marked with an error.
    abstract fun isFormValid(): Boolean

    private fun fetchFormData(): MutableMap<String, String> {
        val orderSession = ClientController.getInstance().orderSession
        return orderSession.composingOrder.formDataList
    }

    /**
     * Read again from the order session on every access and never cached.
     */
    protected val formData: MutableMap<String, String>
        get() = fetchFormData()

    protected fun setFormDataValue(key: String, value: String?) {
        // A null, empty or whitespace-only value removes the key, so a cleared input counts as
        // absent rather than as stored text.
        if (value == null || value.trim() == "") {
            formData.remove(key)
        } else {
            formData[key] = value
        }
        ClientController.getInstance().sessionHandler.composingOrderData.checkOrderParamsAsync()
    }
}
