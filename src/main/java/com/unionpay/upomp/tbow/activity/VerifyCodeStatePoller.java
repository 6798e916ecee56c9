/*
 * Background loop that polls the verify-code HTTPS state every 100 ms while
 * isMessageRuning_NetVerifyCode is set. On state 2, 3 or 4 it sends that state as Message.what to
 * the UI handler and clears the flag.
 */
package com.unionpay.upomp.tbow.activity;

import android.os.Message;

/**
 * @func 轮询网络请求状态并通知验证码页面的线程
 */
final class VerifyCodeStatePoller implements Runnable {

    private NetVerifyCodeActivity owner;

    VerifyCodeStatePoller(NetVerifyCodeActivity activity) {

        this.owner = activity;

    }

    @Override
    public final void run() {

        // Only the flag ends the loop; any other state keeps it polling.
        while (owner.isMessageRuning_NetVerifyCode) {

            try {

                // Each branch calls getHttpsState again, so a state that changes between calls can
                // be caught by a later branch.
                if (owner.verifyHttpsUtils.getHttpsState() == 2) {

                    owner.isMessageRuning_NetVerifyCode = false;

                    Message msg = new Message();
                    msg.what = 2;
                    owner.myUI_Handler_NetVerifyCode.sendMessage(msg);

                } else if (owner.verifyHttpsUtils.getHttpsState() == 3) {

                    Message msg = new Message();
                    msg.what = 3;
                    owner.myUI_Handler_NetVerifyCode.sendMessage(msg);
                    owner.isMessageRuning_NetVerifyCode = false;

                } else if (owner.verifyHttpsUtils.getHttpsState() == 4) {

                    Message msg = new Message();
                    msg.what = 4;
                    owner.myUI_Handler_NetVerifyCode.sendMessage(msg);
                    owner.isMessageRuning_NetVerifyCode = false;

                }

                Thread.sleep(100);

            } catch (Exception e) {

                // Exceptions, including an interrupt during sleep, are printed and polling
                // continues.
                e.printStackTrace();

            }

        }

    }

}
