/*
 * Runnable that shows a fixed message as a long toast. It uses the network activity's application
 * context rather than the activity itself.
 */
package com.unionpay.upomp.tbow.activity;

import android.widget.Toast;

final class ShowToastTask2 implements Runnable {

    private BaseNetActivity activity;
    private final String message;

    ShowToastTask2(BaseNetActivity netActivity, String msg) {

        this.activity = netActivity;
        this.message = msg;

    }

    @Override
    public final void run() {

        Toast.makeText(activity.getApplicationContext(), message, Toast.LENGTH_LONG).show();

    }

}
