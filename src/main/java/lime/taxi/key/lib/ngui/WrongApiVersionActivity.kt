package lime.taxi.key.lib.ngui

import android.os.Bundle
import lime.taxi.key.id75.R

/**
 * Shown when the taxi server refuses the app's protocol version (HTTP 418): the app can do nothing
 * but ask for an update, and back leaves it.
 */
class WrongApiVersionActivity : AbstractBaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.frmwrongapiversion)
    }

    override fun onBackPressed() {
        finishAffinity()
    }
}
