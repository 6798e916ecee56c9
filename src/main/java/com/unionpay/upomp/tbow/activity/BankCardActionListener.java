/*
 * Runs when the user confirms a bank-card dialog and sends either a remove-card request or a
 * set-default-card request through the host activity. The request byte given to the constructor
 * picks which one. The request object is stored in the host's matching field, and that field is
 * set back to null when startNetConnect returns false.
 */
package com.unionpay.upomp.tbow.activity;

import android.content.DialogInterface;

import com.unionpay.upomp.tbow.network.upay.UPay_6_3_Default_Bank_Card;
import com.unionpay.upomp.tbow.network.upay.UPay_6_4_Remove_Bank_Card;

final class BankCardActionListener implements DialogInterface.OnClickListener {
    private BankCardActivity bankCardHost;
    private final byte bankCardRequest;

    BankCardActionListener(BankCardActivity host, byte request) {
        this.bankCardHost = host;
        this.bankCardRequest = request;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // A request byte of 0 means removal; any other value sets the default card.
        if (this.bankCardRequest == 0) {
            //这是删除绑定卡的 网络数据传输
            this.bankCardHost.removeCardRequest = new UPay_6_4_Remove_Bank_Card(BankCardActivity.mUPay_User, BankCardActivity.MyKey4);
            if (!this.bankCardHost.startNetConnect(this.bankCardHost.removeCardRequest)) {
                this.bankCardHost.removeCardRequest = null;
            }
        } else {
            //这是设置默认卡的 网络数据传输
            BankCardActivity.mUPay_User.bindId = BankCardActivity.bankCard.getBindId();
            BankCardActivity.mUPay_User.panType = BankCardActivity.bankCard.getPanType();
            BankCardActivity.mUPay_User.pan = BankCardActivity.bankCard.getPan();
            this.bankCardHost.setDefaultCardRequest = new UPay_6_3_Default_Bank_Card(BankCardActivity.mUPay_User, BankCardActivity.MyKey4);
            if (!this.bankCardHost.startNetConnect(this.bankCardHost.setDefaultCardRequest)) {
                this.bankCardHost.setDefaultCardRequest = null;
            }
        }

    }
}
