/*
 * Finds out which route reaches the version server by racing two probes on separate threads: a
 * direct HTTP GET, and a GET sent to a fixed gateway address that names the real host in a header.
 * The first probe to get HTTP 200 marks the check over and records its route in
 * CommonUtility.systemConnection. Probes that throw are counted, and a second failure also ends
 * the check. startCheckNetwork blocks its caller, polling the shared flag until it is set or 45
 * seconds pass.
 */
package com.talrilia.common.utils;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class CommonCheckNetwork {
	
	private String httpUrl = "http://wiapi.example" + "/version?pid=1011";
	/**
	 * The gateway probe connects to this address, and the X-Online-Host header tells it which host
	 * to forward to.
	 */
	private String wapUrl = "http://10.0.0.172" + "/version?pid=1011";
	
	/**
	 * Set by a successful probe, by the second failure, or by the timeout, and always read or
	 * written under this object's lock.
	 */
	private boolean over; // 联网结束

	/**
	 * Probes that failed with an exception. One failure does not end the race, since the other
	 * probe may still find a route; the second one does.
	 */
	private int failures;

	public synchronized void setOver(boolean over) {
		this.over = over;
	}

	/**
	 * The increment and the comparison run under one lock, so two probes failing at the same
	 * moment still reach the count of 2 exactly once.
	 */
	private synchronized void failed() {
		if (++failures == 2) {
			this.over = true;
		}
	}

	public synchronized boolean isOver() {
		return this.over;
	}

	public void checkHttpConn() {
		HttpURLConnection conn = null;
		try {
			URL url = new URL(httpUrl);
			conn = (HttpURLConnection) url.openConnection();
			conn.setDoInput(true);
			conn.setUseCaches(false); // 不使用缓存
			conn.setInstanceFollowRedirects(true); // 重定向设置为当前有效
			conn.setRequestProperty("Accept", "*/*");
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			conn.setRequestMethod("GET");
			
			// getResponseCode opens the connection and blocks until a status line arrives or an
			// IOException is thrown.
			int code = conn.getResponseCode();
			// 另一个检查已经结束，就直接退出就可以了
			if (this.isOver()) {
				return;
			}
			// Only 200 counts as success; any other status leaves both the flag and the failure
			// count unchanged.
			if (HttpURLConnection.HTTP_OK == code) {
				// 成功读入后要设置为联网成功
				setOver(true);
				CommonUtility.systemConnection = CommonUtility.OPTION_NET_HTTP;
			}
		} catch (MalformedURLException e) {
			failed();
		} catch (IOException e) {
			failed();
		} finally {
			// Runs on every path, including the early return when the other probe has already
			// finished.
			if (null != conn) {
				conn.disconnect();
			}
		}
	}

	public void checkWapConn() {
		HttpURLConnection conn = null;
		try {
			URL url = new URL(wapUrl);
			conn = (HttpURLConnection) url.openConnection();
			conn.setDoInput(true);
			conn.setUseCaches(false); // 不使用缓存
			conn.setInstanceFollowRedirects(true); // 重定向设置为当前有效
			conn.setRequestProperty("X-Online-Host", "wiapi.example");
			conn.setRequestProperty("Accept", "*/*");
			conn.setRequestProperty("Content-type", "application/x-www-form-urlencoded");
			conn.setRequestMethod("GET");

			int code = conn.getResponseCode();
			// 另一个检查已经结束，就直接退出就可以了
			if (this.isOver()) {
				return;
			}
			if (HttpURLConnection.HTTP_OK == code) {
				// 成功读入后要设置为联网成功
				setOver(true);
				// Marks that traffic must go through the gateway address rather than directly.
				CommonUtility.systemConnection = CommonUtility.OPTION_NET_CMWAP_PROXY;
			}
		} catch (MalformedURLException e) {
			failed();
		} catch (IOException e) {
			failed();
		} finally {
			if (null != conn) {
				conn.disconnect();
			}
		}
	}

	/**
	 * Both probe threads are started before the wait begins, and the loop below keeps polling
	 * without sleeping.
	 */
	public void startCheckNetwork() {
		new Thread(new Runnable() {
            @Override
            public void run() {
        		checkHttpConn();
            }
		}).start();
		new Thread(new Runnable() {
            @Override
            public void run() {
        		checkWapConn();
            }
		}).start();
		long st = System.currentTimeMillis();
		while (!this.isOver()) {
			//计算等待的时间等待了太长时间就退出吧
			if (System.currentTimeMillis() - st > 30 * 1500) {
				setOver(true);
				break;
			}
		}
	}
	
	
}
