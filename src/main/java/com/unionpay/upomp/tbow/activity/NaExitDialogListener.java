/*
 * Dialog button handler that calls exitSystem on the owning network activity, whichever button id
 * was pressed.
 */
package com.unionpay.upomp.tbow.activity;

import android.content.DialogInterface;

final class NaExitDialogListener implements DialogInterface.OnClickListener {

    private BaseNetActivity owner;

    NaExitDialogListener(BaseNetActivity activity) {

        this.owner = activity;

    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int id) {

        owner.exitSystem();

    }

}
