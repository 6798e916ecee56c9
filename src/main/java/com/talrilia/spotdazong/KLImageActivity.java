package com.talrilia.spotdazong;

import android.content.Intent;
import android.view.View;

import com.talrilia.spotdazong.activity.basic.ActivityRequestContext;
import com.talrilia.spotdazong.activity.basic.SystemRequestCommand;
import com.talrilia.spotdazong.activity.basic.SystemTimeImageBasicActivity;
import com.talrilia.spotdazong.com.ApplicationException;
import com.talrilia.spotdazong.data.entity.TargetManager;
import com.talrilia.spotdazong.event.factory.EventInterfaceFactory;
import com.umeng.analytics.MobclickAgent;

/**
 * K线界面：按进入时的周期命令请求K线，周期、指标和主图指标按钮由KLImageEventImpl处理。
 */
public class KLImageActivity extends SystemTimeImageBasicActivity {
	/**
	 * Parallel to periodBtnIds and commandIds: 1分钟, 5分钟, 15分钟, 30分钟, 60分钟, 季, 年, 日, 周, 月.
	 */
	private String[] periodStrs = { "1分钟", "5分钟", "15分钟", "30分钟", "60分钟", "季线",
			"年线", "日线", "周线", "月线" };
	private int[] commandIds = { R.string.COMMAND_KL_MIN,
			R.string.COMMAND_KL_FIVE_MIN, R.string.COMMAND_KL_FIFTEEN_MIN,
			R.string.COMMAND_KL_THIRTY_MIN, R.string.COMMAND_KL_HOUR,
			R.string.COMMAND_KL_SEASON, R.string.COMMAND_KL_YEAR,
			R.string.COMMAND_LAYOUT_KLINE, R.string.COMMAND_KL_WEEK,
			R.string.COMMAND_KL_MONTH };
	private String[] targetStrs = null;
	private final String[] targetStrs_future = new String[] { "VOL", "MACD",
			"DMI", "RSI", "KDJ", "W%R", "BIAS", "CCI", "ROC" };
	private final String[] targetStrs_spot = new String[] { "VOL", "MACD",
			"KDJ", "DMI", "RSI", "BIAS" };
	private String[] targetFirstStrs = null;
	private final String[] targetFirstStrs_future = new String[] { "MA", "SAR",
			"BOLL" };
	private final String[] targetFirstStrs_spot = new String[] { "MA", "SAR" };
	private int[] targetIds = null;
	private final int[] targetIds_future = new int[] { R.string.COMMAND_KL_VOL,
			R.string.COMMAND_KL_MACD, R.string.COMMAND_KL_DMI,
			R.string.COMMAND_KL_RSI, R.string.COMMAND_KL_KDJ,
			R.string.COMMAND_KL_WR, R.string.COMMAND_KL_BIAS,
			R.string.COMMAND_KL_CCI, R.string.COMMAND_KL_ROC };
	private final int[] targetIds_spot = new int[] { R.string.COMMAND_KL_VOL,
			R.string.COMMAND_KL_MACD, R.string.COMMAND_KL_KDJ,
			R.string.COMMAND_KL_DMI, R.string.COMMAND_KL_RSI,
			R.string.COMMAND_KL_BIAS };

	@Override
	public String setLayoutName() {
		isshowpmd = -1;
		LayoutNameId = 1;
		return super.setLayoutName();
	}

	@Override
	public String SetViewOnClickListener() {
		return "periodBtnLayout,targetBtnLayout,rtLayout,m5BtnLayout,m15BtnLayout,"
				+ "m30BtnLayout,m60BtnLayout,dayBtnLayout,weekBtnLayout,monthBtnLayout,"
				+ "maBtnLayout,bollBtnLayout,volBtnLayout,kdjBtnLayout,macdBtnLayout,"
				+ "rsiBtnLayout,biasBtnLayout,cciBtnLayout,"
				+ super.SetViewOnClickListener();
	}

	@Override
	public boolean isRegisterReceiver() {
		return true;
	}

	@Override
	public Object setEventHandlerInterface() throws ApplicationException {
		return EventInterfaceFactory.getKLImageInterface();
	}

	@Override
	public boolean isMainActivity() {
		return false;
	}

	@Override
	public boolean isNeedBindService() {
		return true;
	}

	@Override
	public void setViewsProperty() {
		try {
			// BOCE instruments use the shorter spot indicator lists, everything else the futures
			// lists; the base selected() needs targetBtnIds before any indicator is chosen.
			if (innerCode != null && innerCode.toUpperCase().startsWith("BOCE")) {
				isBoce = true;
				targetFirstStrs = targetFirstStrs_spot;
				targetStrs = targetStrs_spot;
				targetIds = targetIds_spot;
				targetBtnIds = targetBtnIds_spot;
			} else {
				isBoce = false;
				targetFirstStrs = targetFirstStrs_future;
				targetStrs = targetStrs_future;
				targetIds = targetIds_future;
				targetBtnIds = targetBtnIds_future;
			}
			classType = "stockKL";
			curClass = KLImageActivity.class;
			curStockMark = stockMark;
			// The period comes from the request that opened the screen; KLImageEventImpl draws
			// only the replies whose request id equals curCommand.
			if (initRequest != null) {
				curCommand = initRequest.getRequestID();
			}
			super.setViewsProperty();
			timeImageView.setBoce(isBoce);

			periodIndex = -1;
			for (int i = 0; i < commandIds.length; i++) {
				if (commandIds[i] == curCommand) {
					periodIndex = i;
					selected(periodBtnIds[i], getPeriodBtnType());
					timeImageView.setKlCycleDescription(periodStrs[i]);
					break;
				}
			}
			selected(R.id.periodBtn);
			findViewById(R.id.periodLayout).setVisibility(View.VISIBLE);
			findViewById(R.id.targetLayout).setVisibility(View.GONE);

			// The indicators chosen last time are kept in TargetManager.
			targetIndex = TargetManager.TARGET_FOOTER_INDEX < targetIds.length ? TargetManager.TARGET_FOOTER_INDEX : 0;
			setTargetDescription(targetStrs[targetIndex]);
			onKLineAnalyse(targetIds[targetIndex]);
			selected(targetBtnIds[targetIndex], getTargetBtnType());
			topTargetIndex = TargetManager.TARGET_HEADER_INDEX < targetFirstStrs.length ? TargetManager.TARGET_HEADER_INDEX : 0;
			setKlDescription(targetFirstStrs[topTargetIndex]);
			selected(topTargetBtnIds[topTargetIndex], getTopTargetBtnType());

			// Stocks (marks 1 and 2) also need their ex-right data, as in requestKLData.
			if ("1".equals(stockMark) || "2".equals(stockMark)) {
				ActivityRequestContext contxt = SystemRequestCommand
						.getStcokFQRequestContext(R.string.COMMAND_STOCK_FQ, innerCode);
				addRequestToRequestCache(contxt);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		clearDrawState();
		getInitBundle(intent);
		setViewsProperty();
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
