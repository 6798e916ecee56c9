/*
 * Dialog button handler that calls exitSystem on the owning network activity, whichever button id
 * was pressed.
 */
package com.unionpay.upomp.tbow.activity;

import android.content.DialogInterface;

final class NaExitDialogListener2 implements DialogInterface.OnClickListener {

    private BaseNetActivity owner;

    NaExitDialogListener2(BaseNetActivity activity) {

        this.owner = activity;

    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int id) {

        owner.exitSystem();

    }

}
