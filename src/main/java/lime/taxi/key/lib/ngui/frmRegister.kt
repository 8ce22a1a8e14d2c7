/*
 * Activity that drives registration through phone, pin-code and user-info fragments, whose
 * callbacks pass input to controller.sessionHandler.registrationProcess. Each StepChangedEvent
 * reaches onEventMainThread, which calls updateDisplayState. That method maps the flow's step
 * number to a screen step, shows or hides the progress bar, and replaces the fragment only when
 * the screen step changes or an update is forced. previousStep is saved across recreation so the
 * change check and the slide direction carry on. The progress bar appears only after a 500 ms
 * delay, using handler and the progressShown flag, and the pending callbacks are cleared in
 * onDestroy.
 */
package lime.taxi.key.lib.ngui

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.MenuItem
import android.view.View
import android.widget.ProgressBar
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import lime.taxi.key.id75.R
import lime.taxi.key.lib.service.task.RegistrationFlow
import res.app.client.view.ViewIds

class frmRegister : AbstractBaseActivity(), frmRegisterPhone.ICallback, frmRegisterPinCode.ICallback, frmRegisterUserInfo.ICallback {

    /**
     * -10 marks that no screen step has been shown yet, and any real step is >= it, so the first
     * replacement animates forward.
     */
    private var previousStep = -10
    private var progressShown = false
    private val handler = Handler(Looper.getMainLooper())


    private fun replaceFragment(isForward: Boolean, fragment: Fragment) {
        ErrorLogger.log()
        val fm = supportFragmentManager
        val ft = fm.beginTransaction()
        // The forward and backward cases use mirrored animation pairs, so stepping back in the
        // flow reverses the slide.
        if (isForward) {
            ft.setCustomAnimations(R.anim.fragment_slide_left_enter,
                    R.anim.fragment_slide_left_exit,
                    R.anim.fragment_slide_right_enter,
                    R.anim.fragment_slide_right_exit)
        } else {
            ft.setCustomAnimations(R.anim.fragment_slide_right_enter,
                    R.anim.fragment_slide_right_exit,
                    R.anim.fragment_slide_left_enter,
                    R.anim.fragment_slide_left_exit)

        }
        // The transaction is not added to the back stack, so going back is handled by
        // onBackPressed through the registration flow instead of by the fragment manager.
        ft.replace(R.id.fragmentContent, fragment)
        ft.commit()
    }

    override fun hideProgress() {
        hideProgress2()
    }



    private fun hideProgress2() {
        progressShown = false
        findViewById<ProgressBar>(ViewIds.pbLoading).visibility = View.INVISIBLE
    }

    override fun showProgress() {
        toggleProgress()
    }

    // the first call only schedules a recheck; the bar is shown if loading still lasts after the delay
    private fun toggleProgress() {
        // Trace: the first call finds the flag false, sets it and posts delayedUpdate. If the flow
        // still wants progress 500 ms later, updateDisplayState calls this again, which finds the
        // flag true, clears it and makes the bar visible. If hideProgress2 ran in between, the
        // flag is false and the posted runnable does nothing.
        if (progressShown) {
            progressShown = false
            findViewById<ProgressBar>(ViewIds.pbLoading).visibility = View.VISIBLE

        } else {
            progressShown = true
            handler.postDelayed(delayedUpdate, 500)
        }

    }
    private val delayedUpdate = Runnable {
        // While the activity is paused, the delayed recheck is dropped, and the bar stays hidden
        // until the next step event.
        if (!isPaused()) {
            if (progressShown)
                updateDisplayState(false)
        }
    }
    override fun onProfileSaved() {
        ErrorLogger.log()
        controller.sessionHandler.registrationProcess.finishLogin()
    }

    override fun onPhoneEntered(phoneNumber: String) {
        ErrorLogger.log()
        controller.sessionHandler.registrationProcess.startRegistration(phoneNumber)
    }

    override fun onBackPressed() {
        // goBack returning false means the flow has no earlier step, so the session returns to its
        // initial state.
        if (!controller.sessionHandler.registrationProcess.goBack())
            controller.sessionHandler.startInitialState()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.frmregister)
        window.statusBarColor = ContextCompat.getColor(applicationContext, R.color.status_bar)

        if (savedInstanceState != null) {
            previousStep = savedInstanceState.getInt("prevStep", previousStep)
        }

        // The forced update replaces the fragment even when the restored previousStep equals the
        // current step, so the content container is always filled on create.
        updateDisplayState(true)
    }

    override fun onDestroy() {
        super.onDestroy()
        handler.removeCallbacksAndMessages(null)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return if (item.itemId == android.R.id.home) {
            onBackPressed()
            super.onOptionsItemSelected(item)
        } else {
            super.onOptionsItemSelected(item)
        }
    }



    // maps the registration flow state to the screen step and progress display
    private fun updateDisplayState(isForceUpdate: Boolean) {
        ErrorLogger.log()
        // Flow steps with no case here, and step 8 (screen step 6), match no fragment branch
        // below, so only previousStep changes.
        var currentStep = 1
        val showProgress: Boolean
        when (controller.sessionHandler.registrationProcess.step) {

        2 -> {
        showProgress = false
        currentStep = 3
    }

        // Flow steps 3, 5 and 6 are waiting states: they keep the same screen step as the input
        // before them and only turn on progress.
        3 -> {
        showProgress = true
        currentStep = 3
    }

        4 -> {
        showProgress = false
        currentStep = 4
    }

        5, 6 -> {
        showProgress = true
        currentStep = 4
    }

        7 -> {
        showProgress = false
        currentStep = 5
    }

        8 -> {
        showProgress = false
        currentStep = 6
    }
        else -> {
        showProgress = false
    }
    }

        ErrorLogger.log("onUpdateDisplayState currentStep=$currentStep")

        if (showProgress)
            toggleProgress()
        else
        hideProgress2()

        // Example: flow step 4 to 7 gives screen step 5 against previous step 4, so the user-info
        // screen slides in forward. Flow step 4 to 2 gives 3 against 4, so the phone screen slides
        // in backward.
        if (isForceUpdate || previousStep != currentStep || previousStep == -10) {
            val isForwardAnimation = currentStep>=previousStep
            previousStep = currentStep
            when (currentStep) {
                3 -> replaceFragment(isForwardAnimation, frmRegisterPhone())
                4 -> replaceFragment(isForwardAnimation, frmRegisterPinCode.newInstance())
                5 -> replaceFragment(isForwardAnimation, frmRegisterUserInfo())
            }
        }
    }

    fun onEventMainThread(step: RegistrationFlow.StepChangedEvent) {
        // The event's payload is ignored, and the current step is read again from
        // registrationProcess.
        updateDisplayState(false)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // previousStep is stored before super so that recreation can compare the new step with the
        // last one shown.
        outState.putInt("prevStep", previousStep)

        super.onSaveInstanceState(outState)
    }

    override fun onPinCodeEntered(pinCode: String) {
        ErrorLogger.log()
        controller.sessionHandler.registrationProcess.submitPin(pinCode)
    }
}
