/*
 * Background loop that checks the activity's HTTPS state every 100 ms while isMessageRuning is
 * true. States 2, 3 and 4 are each sent to the UI handler as a message whose what equals the
 * state, and each of them also clears the flag, which ends the loop. Any other state just keeps
 * polling.
 */
package com.unionpay.upomp.tbow.activity;

import android.os.Message;

final class HttpsStatePoller implements Runnable {
	private BaseNetActivity activity;

	HttpsStatePoller(BaseNetActivity na) {
		this.activity = na;
	}

	public final void run() {
		while (activity.isMessageRuning) {
			try {
				if (activity.httpsUtils.getHttpsState() == 2) {
					activity.isMessageRuning = false;
					Message localMessage2 = new Message();
					localMessage2.what = 2;
					activity.myUI_Handler.sendMessage(localMessage2);
				} else if (activity.httpsUtils.getHttpsState() == 3) {
					Message localMessage3 = new Message();
					localMessage3.what = 3;
					activity.myUI_Handler.sendMessage(localMessage3);
					activity.isMessageRuning = false;
				} else if (activity.httpsUtils.getHttpsState() == 4) {
					Message localMessage4 = new Message();
					localMessage4.what = 4;
					activity.myUI_Handler.sendMessage(localMessage4);
					activity.isMessageRuning = false;
				}
				Thread.sleep(100L);
			} catch (Exception localException) {
				localException.printStackTrace();
			}
		}
	}
}
