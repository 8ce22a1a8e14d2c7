package lime.taxi.key.lib.ngui.formdata

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText

import androidx.lifecycle.MutableLiveData

import com.google.android.material.floatingactionbutton.FloatingActionButton


import lime.taxi.key.id75.R
import lime.taxi.key.lib.ngui.ClientApplication

class frmFormData_2 : frmFormDataBase() {
    private val peopleCount = MutableLiveData<Int?>()

    /**
     * This method is called whenever peopleCount is changed.
     */
    private fun onPeopleCountChanged(newVal: Int?) {
        view!!.findViewById<EditText>(R.id.peopleCountInput).error = null
        // This class attaches no watcher to the count input, so setting its text here does not
        // loop back into a change.
        view!!.findViewById<EditText>(R.id.peopleCountInput).setText(newVal.toString())
        setFormDataValue("minivan_count_people", newVal.toString())
    }

    /**
     * Restores the number of people and the description from the form data.
     * If the number of people is not found, it defaults to 5.
     */
    private fun restoreFormFields() {
        // A stored value that is not a number makes toInt throw. A missing one gives 5, the same
        // default that setDefaultPeopleCount writes.
        peopleCount.setValue(formData["minivan_count_people"]?.toInt() ?: 5) //5 people by default
        formData["minivan_descr"]?.let { view!!.findViewById<EditText>(R.id.descriptionInput).setText(it) }
    }

    private fun showPeopleError() {
        val errorMsg = getString(R.string.frm_form_data_1_need_enter)
        // Any stored count clears the error; only a missing key sets it.
        view!!.findViewById<EditText>(R.id.peopleCountInput).error = if (isPeopleCountMissing(formData)) errorMsg else null
    }

    /**
     * Binds click and text change listeners to form elements.
     *
     * - Sets a click listener on the decrement button to decrease the number of people count.
     * - Sets a click listener on the increment button to increase the number of people count.
     * - Adds a text change listener to the description input field to update form data as user types.
     */
    private fun bindListeners() {
        val decrement = view!!.findViewById<FloatingActionButton>(R.id.decreaseButton)
        decrement.setOnClickListener { decrementPeopleCount(it) }

        val increment = view!!.findViewById<FloatingActionButton>(R.id.increaseButton)
        increment.setOnClickListener { incrementPeopleCount(it) }

        // Attached after restoreFormFields has set the text, so the restored description is not
        // written back.
        view!!.findViewById<EditText>(R.id.descriptionInput).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                // No action needed before text is changed.
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                setFormDataValue("minivan_descr", s?.toString())
            }

            override fun afterTextChanged(s: Editable?) {
                // No action needed after text is changed.
            }
        })
    }

    /**
     * Decrements the people count, ensuring it doesn't go below 1.
     *
     * @param view The decrement button view.
     */
    private fun decrementPeopleCount(view: View) {
        peopleCount.value?.let {
            // From 3 a click gives 2; at 1 the click does nothing.
            if (it > 1) {
                peopleCount.setValue(it - 1)
            }
        } ?: peopleCount.setValue(1) // Default to 1 if current count is null
    }

    /**
     * Increments the people count, ensuring it doesn't exceed the maximum of 10.
     *
     * @param view The increment button view.
     */
    private fun incrementPeopleCount(view: View) {
        peopleCount.value?.let {
            // From 9 a click gives 10; at 10 the click does nothing.
            if (it < 10) {
                peopleCount.setValue(it + 1)
            }
        } ?: peopleCount.setValue(2) // Default to 2 if current count is null
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.frm_form_data_2, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Sync the text change of peopleCount with the respective edit text.
        peopleCount.observe(viewLifecycleOwner) { onPeopleCountChanged(it) }

        // Restore State
        restoreFormFields()

        // Binds listeners for button clicks or changes
        bindListeners()
    }

    override fun isFormValid(): Boolean {
        // True means the count is missing, as the base contract expects.
        return checkPeopleCount(formData).apply { if (this) showPeopleError() }
    }

    companion object {

        private val minivanFieldKeys = listOf(
            "minivan_descr",
            "minivan_count_people",
        )

        /**
         * The minivan form is filled when the people count is.
         */
        fun acceptsFormData(formDataList: Map<String, String>?): Boolean {
            return !isPeopleCountMissing(formDataList)
        }

        fun setDefaultPeopleCount(formDataList: HashMap<String, String>) {
            if (!formDataList.containsKey("minivan_count_people")) {
                // Uses the same 5 the view falls back to, so the sent order matches what the form
                // shows.
                formDataList["minivan_count_people"] = "5"
            }
        }

        /**
         * Returns the entries outside minivanFieldKeys, e.g. {minivan_descr=x, other=y} gives
         * [(other, y)].
         */
        fun filterNonMinivanFields(formDataList: Map<String, String>): List<Pair<String, String>> {
            val results = mutableMapOf<String, String>()
            formDataList.forEach {
                if (!minivanFieldKeys.contains(it.key))
                    results[it.key] = it.value
            }
            return results.toList()
        }

        val createButtonSuffix: String
            get() = ClientApplication.getInstance().getString(R.string.frm_form_data_2_create_button_suffix)

        /**
         * Checks whether the mandatory people count is missing.
         *
         * @return true if the people count is missing, false otherwise.
         */
        private fun checkPeopleCount(formdata: Map<String, String>?): Boolean {
            return isPeopleCountMissing(formdata)
        }

        /**
         * Checks if the people count field is missing in the form data.
         */
        private fun isPeopleCountMissing(formdata: Map<String, String>?): Boolean {
            // Only absence counts: any stored value, even "0", is treated as present.
            return formdata?.get("minivan_count_people") == null
        }
    }

}
