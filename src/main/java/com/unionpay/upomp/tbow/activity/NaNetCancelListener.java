/*
 * Cancel button handler. It closes the network progress view and then sets isMyCancel on the
 * activity's current myUPayObject.
 */
package com.unionpay.upomp.tbow.activity;

import android.view.View;

final class NaNetCancelListener implements View.OnClickListener {

    private BaseNetActivity owner;

    NaNetCancelListener(BaseNetActivity activity) {

        this.owner = activity;

    }

    @Override
    public final void onClick(View view) {

        owner.netConnectProgressCancel();

        owner.myUPayObject.isMyCancel = true;

    }

}
