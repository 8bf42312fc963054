/*
 * Closes the no-internet dialog it was built with when its view is clicked.
 */
package app.navbar

import android.app.Dialog
import android.view.View

internal class NoInternetDialogDismissListener(private val dialog: Dialog) : View.OnClickListener {
    override fun onClick(v: View) {
        dialog.dismiss()
    }
}
