/*
 * Lets the user pick an order date and then a time inside one AlertDialog. A single lazily built
 * Calendar, started from the millis argument, is filled in two steps by the positive button. The
 * first press copies the date and swaps the date picker for the time picker. The second press
 * copies the time, checks that the moment is neither past nor 15 or more days ahead, sends the
 * millis to the target fragment and dismisses. Picker setup and the button listener are attached
 * only once the dialog is shown.
 */
package lime.taxi.key.lib.ngui

import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.DatePicker
import android.widget.TimePicker
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import lime.taxi.key.id75.R
import lime.taxi.key.lib.ngui.utils.SnackbarUtils
import java.util.Calendar
import java.util.Date

class OrderTimePickerFragment : DialogFragment() {

    /**
     * This is built on first access and then changed in place by onPositiveClick. requireArguments
     * throws if there are no arguments, and newInstance always sets them.
     */
    private val calendar: Calendar by lazy {
        val date = Date(requireArguments().getLong(ARG_SELECTED_DATE))
        val calendar = Calendar.getInstance()
        calendar.time = date
        calendar
    }

    /**
     * TimePicker.hour and minute exist from API 23. Older versions use the deprecated currentHour
     * and currentMinute, and the other three helpers split the same way.
     */
    private fun getPickerHour(picker: TimePicker): Int {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) picker.hour
        else picker.currentHour
    }

    private fun getPickerMinute(picker: TimePicker): Int {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) picker.minute
        else picker.currentMinute
    }

    private fun setPickerHour(picker: TimePicker, value: Int) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            picker.hour = value
        else
            picker.currentHour = value
    }

    private fun setPickerMinute(picker: TimePicker, value: Int) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            picker.minute = value
        else
            picker.currentMinute = value
    }

    /**
     * The date picker is bounded from now to now plus 14 days. For example, when the dialog opens
     * on day 1 at 10:00, days 1 to 15 can be picked.
     */
    private fun configurePickers(dialog: Dialog) {
        val now = Calendar.getInstance().timeInMillis
        val fifteenDaysFromNow = Calendar.getInstance()
        fifteenDaysFromNow.add(Calendar.DAY_OF_MONTH, 14)
        val future = fifteenDaysFromNow.timeInMillis

        val datePicker = dialog.findViewById<DatePicker>(R.id.datePicker)
        datePicker.minDate = now
        datePicker.maxDate = future

        val timePicker = dialog.findViewById<TimePicker>(R.id.timePicker)
        // Each change joins the date already stored in calendar with the new hour and minute, so
        // warnings appear as the user scrolls. The returned Boolean is only acted on when OK is
        // pressed.
        timePicker.setOnTimeChangedListener { picker: TimePicker?, hourOfDay: Int, minute: Int ->
            val selectedTime = Calendar.getInstance()
            selectedTime.set(calendar[Calendar.YEAR],
                    calendar[Calendar.MONTH],
                    calendar[Calendar.DAY_OF_MONTH],
                    hourOfDay, minute)
            isValidTime(selectedTime.time)
        }
    }

    /**
     * There are two checks. A value before now fails with the past warning. A value not strictly
     * before now plus 15 days fails with the too-far warning, so exactly 15 days ahead is
     * rejected. The snackbar is anchored to the time picker.
     */
    private fun isValidTime(value: Date): Boolean {

        if (Calendar.getInstance().time.after(value)) {
            SnackbarUtils.show(dialog?.findViewById<TimePicker>(R.id.timePicker), R.string.frmtime_warning_dateinpast)
            return false
        }

        val future = Calendar.getInstance()
        future.add(Calendar.DAY_OF_MONTH, 15)
        if (!future.time.after(value)) {
            SnackbarUtils.show(dialog?.findViewById<TimePicker>(R.id.timePicker), R.string.frmtime_warning_datetoofar)
            return false
        }
        return true
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialogView = requireActivity().layoutInflater.inflate(
                R.layout.frm_order_time_picker, null, false)

        val builder = AlertDialog.Builder(requireActivity())
        builder.setView(dialogView)
        builder.setNegativeButton(requireContext().getString(R.string.app_cancel), null)
        builder.setPositiveButton(requireContext().getString(R.string.app_ok), null)

        val dialog = builder.create()
        // The listeners are attached on show because AlertDialog creates its buttons only then.
        // Replacing the positive click listener there stops the button from dismissing the dialog
        // on its own.
        dialog.setOnShowListener { onDialogShown(this@OrderTimePickerFragment, dialog, dialogView, it) }
        return dialog
    }

    companion object {

        /**
         * This runs on every show and reloads both pickers from calendar, so they show the last
         * values stored there. The time picker uses 24-hour mode.
         */
        private fun onDialogShown(fragment: OrderTimePickerFragment, dialog: AlertDialog, dialogView: View, it: DialogInterface) {
            fragment.configurePickers(dialog)

            val datePicker = dialogView.findViewById<DatePicker>(R.id.datePicker)
            datePicker.updateDate(
                    fragment.calendar[Calendar.YEAR],
                    fragment.calendar[Calendar.MONTH],
                    fragment.calendar[Calendar.DAY_OF_MONTH])

            val timePicker = dialogView.findViewById<TimePicker>(R.id.timePicker)
            timePicker.setIs24HourView(true)
            fragment.setPickerHour(timePicker, fragment.calendar[Calendar.HOUR_OF_DAY])
            fragment.setPickerMinute(timePicker, fragment.calendar[Calendar.MINUTE])

            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener { onPositiveClick(dialogView, fragment, dialog, it) }
        }

        /**
         * Which step is active is told by whether the time picker is GONE. The date is copied into
         * calendar on the first press, and the time on the second.
         */
        private fun onPositiveClick(dialogView: View, fragment: OrderTimePickerFragment, dialog: AlertDialog, it: View) {
            if (dialogView.findViewById<TimePicker>(R.id.timePicker).visibility == View.GONE) {
                //go to TimePicker
                dialogView.findViewById<DatePicker>(R.id.datePicker).visibility = View.GONE
                dialogView.findViewById<TimePicker>(R.id.timePicker).visibility = View.VISIBLE

                fragment.calendar.set(Calendar.YEAR, dialogView.findViewById<DatePicker>(R.id.datePicker).year)
                fragment.calendar.set(Calendar.MONTH, dialogView.findViewById<DatePicker>(R.id.datePicker).month)
                fragment.calendar.set(Calendar.DAY_OF_MONTH, dialogView.findViewById<DatePicker>(R.id.datePicker).dayOfMonth)

            } else {
                //set time and validate

                fragment.calendar.set(Calendar.HOUR_OF_DAY, fragment.getPickerHour(dialogView.findViewById<TimePicker>(R.id.timePicker)))
                fragment.calendar.set(Calendar.MINUTE, fragment.getPickerMinute(dialogView.findViewById<TimePicker>(R.id.timePicker)))

                // If validation fails, the dialog stays on the time step so the user can change
                // the time and press OK again.
                val selectedTime = fragment.calendar.time
                if (fragment.isValidTime(selectedTime)) {
                    // The selected epoch millis go under RESULT_SELECTED_DATE. Without a target
                    // fragment the dialog just dismisses.
                    val target = fragment.targetFragment
                    if (target != null) {
                        target.onActivityResult(
                                fragment.targetRequestCode,
                                Activity.RESULT_OK,
                                Intent().apply { putExtra(
                                        RESULT_SELECTED_DATE, fragment.calendar.time.time) })
                    }
                    dialog.dismiss()
                }
            }
        }

        private const val ARG_SELECTED_DATE = "arg_selected_date"
        const val RESULT_SELECTED_DATE = "result_selected_date"

        /**
         * A null date starts the pickers at the current time.
         */
        fun newInstance(selectedDate: Date?): OrderTimePickerFragment {
            val result = OrderTimePickerFragment()

            val arguments = Bundle()
            arguments.putLong(ARG_SELECTED_DATE, selectedDate?.time ?: Date().time)
            result.arguments = arguments

            return result
        }
    }
}
