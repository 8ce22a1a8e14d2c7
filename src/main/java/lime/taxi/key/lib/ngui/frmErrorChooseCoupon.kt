/*
 * Shows an error screen whose title and message can be replaced by the "title" and "message"
 * intent extras. It offers two buttons that each close the screen with a different result code, 2
 * or 3. The caller reads that code to decide what happens next.
 */
package lime.taxi.key.lib.ngui

import android.os.Bundle
import android.text.TextUtils
import android.widget.Button
import android.widget.TextView

import com.google.android.material.button.MaterialButton


import lime.taxi.key.id75.R
import lime.taxi.key.lib.ngui.utils.debounce.setDebouncedClickListener

class frmErrorChooseCoupon : AbstractBaseActivity() {
    /**
     * Result code 2 goes back to the activity that started this screen for a result, and finish()
     * then closes it. Result 3 below follows the same path.
     */
    private fun finishWithResultTwo() {
        this.setResult(2)
        finish()
    }

    private fun finishWithResultThree() {
        this.setResult(3)
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.frmerrorchoosecoupon)

        // Extras are optional. A missing or empty title or message leaves the layout's own text in
        // place.
        val extras = this.getIntent().getExtras()
        if (extras != null) {
            if (extras.containsKey("title")) {
                val sTitle = extras.getString("title")
                if (!TextUtils.isEmpty(sTitle)) {
                    val tvHeader = findViewById<TextView>(R.id.txtTitle)
                    tvHeader.setText(sTitle)
                }
            }
            if (extras.containsKey("message")) {
                val sMessage = extras.getString("message")
                if (!TextUtils.isEmpty(sMessage)) {
                    val tvMessage = findViewById<TextView>(R.id.txtMessage)
                    tvMessage.setText(sMessage)
                }
            }
        }
        // OK closes the screen with result 2 and Continue closes it with result 3.
        val ok = findViewById<com.google.android.material.button.MaterialButton>(R.id.btnOK)
        ok.setDebouncedClickListener { finishWithResultTwo() }
        val cont = findViewById<Button>(R.id.btnContinue)
        cont.setDebouncedClickListener { finishWithResultThree() }
    }
}
