package lime.taxi.key.lib.ngui

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import de.greenrobot.event.EventBus
import lime.taxi.key.id75.R
import lime.taxi.key.lib.ngui.utils.debounce.setDebouncedClickListener
import lime.taxi.key.lib.service.ClientController

/**
 * The sheet that names a new favourite (Home, Work or a name typed in). The name goes to the
 * address provider, the host closes and EventAddFavoriteAddress tells the screen that picked the
 * address to save it. Cancelling the sheet closes its host.
 */
class frmAddressDescriptionBottom : BottomSheetDialogFragmentBase() {

    private var host: frmAddressDescription? = null

    fun setHostFragment(host: frmAddressDescription) {
        this.host = host
    }

    private fun submit(name: String) {
        if (name.isBlank()) return
        ClientController.getInstance().settings.addressProvider.favoriteName = name.trim()
        // The screen that picked the address is on the bus only while shown, so the host goes first.
        host?.parentFragmentManager?.popBackStackImmediate()
        EventBus.getDefault().post(EventAddFavoriteAddress())
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.frmaddressdescription, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val name = view.findViewById<EditText>(R.id.edName)
        view.findViewById<View>(R.id.btnHome).setDebouncedClickListener { submit(getString(R.string.addr_descr_house)) }
        view.findViewById<View>(R.id.btnWork).setDebouncedClickListener { submit(getString(R.string.addr_descr_work)) }
        view.findViewById<View>(R.id.btnOK).setDebouncedClickListener { submit(name.text.toString()) }
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        host?.dismissSheet()
    }
}
