/*
 * Click handler for the splash error dialog's OK button; it only dismisses the dialog.
 */
package com.braravia.hangmediapro.activity

import android.content.DialogInterface

internal object ErrorDialogDismissListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, whichButton: Int) {
        dialog.dismiss()
    }
}
