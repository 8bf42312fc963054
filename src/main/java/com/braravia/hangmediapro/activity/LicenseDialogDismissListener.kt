/*
 * Click handler for the splash license dialog's OK button; it only dismisses the dialog.
 */
package com.braravia.hangmediapro.activity

import android.content.DialogInterface

internal object LicenseDialogDismissListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, whichButton: Int) {
        dialog.dismiss()
    }
}
