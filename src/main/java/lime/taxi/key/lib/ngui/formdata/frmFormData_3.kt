/*
 * Shows the loaders form and keeps its two text fields in step with the inherited formData map.
 * Each field is filled from formData when the view is created, and each keystroke writes the new
 * text back through setFormDataValue. The companion helpers work on the same kind of map outside
 * the screen: acceptsFormData checks that a count is present, setDefaultValues seeds it, and
 * filterNonLoadersFields drops both loaders keys.
 */
package lime.taxi.key.lib.ngui.formdata

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import lime.taxi.key.id75.R
import lime.taxi.key.lib.ngui.ClientApplication

/**
 * The loaders form: how many loaders (required, 2 by default) and what is to be carried.
 */
class frmFormData_3 : frmFormDataBase() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.frm_form_data_3, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindField(view.findViewById(R.id.peopleCountInput), "loaders_count")
        bindField(view.findViewById(R.id.descriptionInput), "loaders_descr")
    }

    private fun bindField(input: EditText, key: String) {
        // The saved text is restored before the watcher is added, so this setText does not write
        // the same value back through setFormDataValue.
        formData[key]?.let { input.setText(it) }
        input.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                setFormDataValue(key, s?.toString())
            }
            override fun afterTextChanged(s: Editable?) {}
        })
    }

    override fun isFormValid(): Boolean {
        val missing = !acceptsFormData(formData)
        // Only the count field carries the error, and it is cleared again once a count is present.
        view?.findViewById<EditText>(R.id.peopleCountInput)?.error =
            if (missing) getString(R.string.frm_form_data_1_need_enter) else null
        return missing
    }

    companion object {
        private val loadersFieldKeys = listOf("loaders_count", "loaders_descr")

        val createButtonSuffix: String
            get() = ClientApplication.getInstance().getString(R.string.frm_form_data_3_create_button_suffix)

        /**
         * Only the presence of a count value is checked; its text is never parsed as a number.
         */
        fun acceptsFormData(formDataList: Map<String, String>?): Boolean =
            formDataList?.get("loaders_count") != null

        fun filterNonLoadersFields(formDataList: Map<String, String>): List<Pair<String, String>> =
            formDataList.filterKeys { !loadersFieldKeys.contains(it) }.toList()

        fun setDefaultValues(formDataList: HashMap<String, String>) {
            // A count that is already there, even one the user changed, is kept; only a missing
            // count becomes "2".
            if (!formDataList.containsKey("loaders_count")) formDataList["loaders_count"] = "2"
        }
    }
}
