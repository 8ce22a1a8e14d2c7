/*
 * Fragment for cargo details. When its view is created, it fills five text inputs from the order's
 * form data and then writes each edit back under a cargo_ key. The companion has checks that need
 * no fragment instance: the form counts as filled only when the description is not blank, and
 * filterNonCargoFields keeps the entries that belong to none of the cargo keys. isFormValid
 * returns true when the description is missing and marks that input with an error.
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

class frmFormData_1 : frmFormDataBase() {

    /**
     * Sends the whole current text on every change. setFormDataValue then stores it or removes the
     * key when the text is blank.
     */
    private fun createTextWatcher(fieldKey: String): TextWatcher {
        return object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                setFormDataValue(fieldKey, s?.toString())
            }

            override fun afterTextChanged(s: Editable?) {}
        }
    }

    /**
     * Only keys found in form data set an input. Missing keys leave the input as inflated.
     */
    private fun populateFields() {
        formData["cargo_length"]?.let { view!!.findViewById<EditText>(R.id.lengthInput).setText(it) }
        formData["cargo_width"]?.let { view!!.findViewById<EditText>(R.id.widthInput).setText(it) }
        formData["cargo_height"]?.let { view!!.findViewById<EditText>(R.id.heightInput).setText(it) }
        formData["cargo_weight"]?.let { view!!.findViewById<EditText>(R.id.weightInput).setText(it) }
        formData["cargo_descr"]?.let { view!!.findViewById<EditText>(R.id.descriptionInput).setText(it) }
    }

    private fun showDescriptionError() {
        val errorMsg = getString(R.string.frm_form_data_1_need_enter)
        // Sets the error when the description is blank and clears it otherwise.
        view!!.findViewById<EditText>(R.id.descriptionInput).error =
            if (isDescriptionBlank(formData)) errorMsg else null
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.frm_form_data_1, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Fields are filled before the watchers are attached, so restoring the text does not write
        // it back or start a recheck.
        populateFields()

        this.view!!.findViewById<EditText>(R.id.lengthInput)
            .addTextChangedListener(createTextWatcher("cargo_length"))

        this.view!!.findViewById<EditText>(R.id.widthInput)
            .addTextChangedListener(createTextWatcher("cargo_width"))

        this.view!!.findViewById<EditText>(R.id.heightInput)
            .addTextChangedListener(createTextWatcher("cargo_height"))

        this.view!!.findViewById<EditText>(R.id.weightInput)
            .addTextChangedListener(createTextWatcher("cargo_weight"))

        this.view!!.findViewById<EditText>(R.id.descriptionInput)
            .addTextChangedListener(createTextWatcher("cargo_descr"))
    }

    override fun isFormValid(): Boolean {
        // apply returns the check's own result, so true means the description is missing. The
        // error is shown only in that case.
        return checkDescriptionBlank(formData).apply { if (this) showDescriptionError() }
    }

    companion object {
        /**
         * The keys this form owns. filterNonCargoFields drops these and returns all other entries.
         */
        private val cargoFieldKeys = listOf(
            "cargo_descr",
            "cargo_width",
            "cargo_height",
            "cargo_length",
            "cargo_weight"
        )

        val createButtonSuffix: String
            get() = ClientApplication.getInstance()
                .getString(R.string.frm_form_data_1_create_button_suffix)

        /**
         * The cargo form is filled when its description is.
         */
        fun acceptsFormData(formDataList: Map<String, String>?): Boolean {
            return !isDescriptionBlank(formDataList)
        }

        /**
         * For example, {cargo_descr: x, k: v} gives [(k, v)].
         */
        fun filterNonCargoFields(formDataList: Map<String, String>): List<Pair<String, String>> {
            val results = mutableMapOf<String, String>()
            formDataList.forEach {
                if (!cargoFieldKeys.contains(it.key))
                    results[it.key] = it.value
            }
            return results.toList()
        }

        private fun checkDescriptionBlank(formdata: Map<String, String>?): Boolean {
            return isDescriptionBlank(formdata)
        }

        private fun isDescriptionBlank(formdata: Map<String, String>?): Boolean {
            // A null map, a missing key and text made only of spaces all count as blank. For
            // example, "  " trims to length 0.
            val description = formdata?.get("cargo_descr")?.trim() ?: ""
            return description.length == 0
        }

    }
}
