/*
 * Closes the upgrade dialog it was built with when the close icon is clicked.
 */
package app.navbar

import android.app.Dialog
import android.view.View

internal class UpgradeDialogDismissListener(private val dialog: Dialog) : View.OnClickListener {
    override fun onClick(v: View?) {
        dialog.dismiss()
    }
}
