/*
 * Opens a K-line chart whose period is the request id of the request that opened the screen.
 * setViewsProperty fills the indicator tables, sets curCommand and runs the base setup. It then
 * highlights the period, the lower indicator and the upper indicator, taking the last two from
 * TargetManager. For marks 1 and 2 it also queues an ex-right request. onNewIntent clears the
 * drawing and runs the same setup again for the new request, so the same screen instance is
 * reused.
 */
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
	@Override
	public String setLayoutName() {
		isshowpmd = -1;
		LayoutNameId = 1;
		return super.setLayoutName();
	}

	@Override
	public String SetViewOnClickListener() {
		// Comma-separated view names; the base list is appended after the period and indicator
		// buttons.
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
			// The indicator tables first: the base selected() needs targetBtnIds before any
			// indicator is chosen.
			chooseTargetTables();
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

			// Stays -1 when curCommand matches no entry in commandIds, and then no period button
			// is highlighted.
			periodIndex = -1;
			for (int i = 0; i < commandIds.length; i++) {
				if (commandIds[i] == curCommand) {
					periodIndex = i;
					selected(periodBtnIds[i], getPeriodBtnType());
					timeImageView.setKlCycleDescription(periodStrs[i]);
					break;
				}
			}
			// The screen opens on the period panel with the indicator panel hidden.
			selected(R.id.periodBtn);
			findViewById(R.id.periodLayout).setVisibility(View.VISIBLE);
			findViewById(R.id.targetLayout).setVisibility(View.GONE);

			// The indicators chosen last time are kept in TargetManager.
			targetIndex = TargetManager.TARGET_FOOTER_INDEX < targetIds.length ? TargetManager.TARGET_FOOTER_INDEX : 0;
			setTargetDescription(targetStrs[targetIndex]);
			onKLineAnalyse(targetIds[targetIndex]);
			selected(targetBtnIds[targetIndex], getTargetBtnType());
			// The upper indicator uses the same fallback, checked against targetFirstStrs.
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
			// Any failure leaves the screen as far as setup got, and the trace is printed.
			ex.printStackTrace();
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// The old drawing is cleared before the new request is read, so the new setup starts from
		// an empty chart.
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
