/*
 * Maps each screen or feature to the event-handler class that serves it and returns a new instance
 * of that class. Every method here passes a fixed class literal to ComClassFactory.getInstance, so
 * each call makes a fresh object and nothing is cached or shared between callers. The methods
 * return Object, so the caller must cast the result to the type it expects, and a wrong cast fails
 * at the caller, not here. Because the classes are named as literals, a class that disappears
 * breaks the build. A class that cannot be instantiated at run time instead surfaces as
 * ApplicationException.
 */
package com.talrilia.spotdazong.event.factory;

import com.talrilia.spotdazong.com.ApplicationException;
import com.talrilia.spotdazong.data.resolver.impl.CRankingIml;
import com.talrilia.spotdazong.event.impl.AccountBookEventImpl;
import com.talrilia.spotdazong.event.impl.AccountManageEventImpl;
import com.talrilia.spotdazong.event.impl.AccountSetEventImpl;
import com.talrilia.spotdazong.event.impl.BlogEventImpl;
import com.talrilia.spotdazong.event.impl.CaboutImpl;
import com.talrilia.spotdazong.event.impl.CashManagerEventImpl;
import com.talrilia.spotdazong.event.impl.DaPanImageEventImpl;
import com.talrilia.spotdazong.event.impl.DetailEventIml;
import com.talrilia.spotdazong.event.impl.DetailEventImpl;
import com.talrilia.spotdazong.event.impl.DialogEventImpl;
import com.talrilia.spotdazong.event.impl.F10EventImpl;
import com.talrilia.spotdazong.event.impl.FundFlowContentEventImpl;
import com.talrilia.spotdazong.event.impl.FundFlowEventImpl;
import com.talrilia.spotdazong.event.impl.GridEventImpl;
import com.talrilia.spotdazong.event.impl.JiaoYiImpl;
import com.talrilia.spotdazong.event.impl.KLImageEventImpl;
import com.talrilia.spotdazong.event.impl.LocalSearchEventImpl;
import com.talrilia.spotdazong.event.impl.LoginEventImpl;
import com.talrilia.spotdazong.event.impl.MainEventImpl;
import com.talrilia.spotdazong.event.impl.MarketEventImpl;
import com.talrilia.spotdazong.event.impl.MarketMoreEventImpl;
import com.talrilia.spotdazong.event.impl.MyStockEditEventImpl;
import com.talrilia.spotdazong.event.impl.MyStockEventImpl;
import com.talrilia.spotdazong.event.impl.MyStockTempEventImpl;
import com.talrilia.spotdazong.event.impl.MystockInfoContentEventImpl;
import com.talrilia.spotdazong.event.impl.NewBrowseEventImpl;
import com.talrilia.spotdazong.event.impl.NewsCLHEventImpl;
import com.talrilia.spotdazong.event.impl.NewsContentEventImpl;
import com.talrilia.spotdazong.event.impl.NewsEventImpl;
import com.talrilia.spotdazong.event.impl.NewsFontSettingEventImpl;
import com.talrilia.spotdazong.event.impl.NewsInfoContentEventImpl;
import com.talrilia.spotdazong.event.impl.NewsPushContentEventImpl;
import com.talrilia.spotdazong.event.impl.PriceEventImpl;
import com.talrilia.spotdazong.event.impl.ProblemEventImpl;
import com.talrilia.spotdazong.event.impl.RealTimeNewsEventImpl;
import com.talrilia.spotdazong.event.impl.RegistEventImpl;
import com.talrilia.spotdazong.event.impl.ReportContentEventImpl;
import com.talrilia.spotdazong.event.impl.ReportEventImpl;
import com.talrilia.spotdazong.event.impl.RiskTipImpl;
import com.talrilia.spotdazong.event.impl.SearchEventImpl;
import com.talrilia.spotdazong.event.impl.SecurityEditEventImpl;
import com.talrilia.spotdazong.event.impl.SecurityEventImpl;
import com.talrilia.spotdazong.event.impl.ShakingStockEventImpl;
import com.talrilia.spotdazong.event.impl.SingleGoodsF10EventImpl;
import com.talrilia.spotdazong.event.impl.SingleGoodsNewsContentEventImpl;
import com.talrilia.spotdazong.event.impl.SingleGoodsNewsEventImpl;
import com.talrilia.spotdazong.event.impl.StockChengFenImpl;
import com.talrilia.spotdazong.event.impl.StockImageEventImpl;
import com.talrilia.spotdazong.event.impl.StockRankingEventImpl;
import com.talrilia.spotdazong.event.impl.StockRankingHomeEventImpl;
import com.talrilia.spotdazong.event.impl.StrategyDetailImpl;
import com.talrilia.spotdazong.event.impl.SubMitEventImpl;
import com.talrilia.spotdazong.event.impl.SystemMenuBasicActivityEventImpl;
import com.talrilia.spotdazong.event.impl.TradeDownEventImpl;
import com.talrilia.spotdazong.event.impl.TradeEventImpl;
import com.talrilia.spotdazong.event.impl.TradeHomeEventImpl;
import com.talrilia.spotdazong.event.impl.TradeRegEventImpl;
import com.talrilia.spotdazong.event.impl.WidgetSettingEventImpl;
import com.talrilia.spotdazong.event.impl.WorldMarketContentEventImpl;
import com.talrilia.spotdazong.event.impl.WorldMarketEventImpl;
import com.talrilia.spotdazong.event.impl.WxDaPanImageEventImpl;
import com.talrilia.spotdazong.event.impl.WxStockImageEventImpl;

/**
 * Holds only static lookups and no fields, so its methods need no setup and can be called in any
 * order.
 */
public class EventInterfaceFactory{

	/**
	 * Returns a new StockRankingEventImpl. getStockRankingContentInterface below builds the same
	 * class, so the two entry points give equal-typed but separate objects.
	 */
	public static Object getStockRankingInterface() throws ApplicationException
	{
		Class<?> interfaceClass = StockRankingEventImpl.class;
		return ComClassFactory.getInstance(interfaceClass);
	}
	/**
	 * Builds StockRankingHomeEventImpl, not the plain ranking handler above, so a caller casting
	 * the result must expect that type.
	 */
	public static Object getStockRankingHomeInterface() throws ApplicationException
	{
		Class<?> interfaceClass = StockRankingHomeEventImpl.class;
		return ComClassFactory.getInstance(interfaceClass);
	}
	/**
	 * CaboutImpl lacks the EventImpl suffix that most handlers here carry, so search for the exact
	 * class name when tracing it.
	 */
	public static Object getCaboutInterface() throws ApplicationException
	{
		Class<?> interfaceClass = CaboutImpl.class;
		return ComClassFactory.getInstance(interfaceClass);
	}
	/**
	 * Unlike its neighbours, this builds CRankingIml from the data.resolver.impl package rather
	 * than from event.impl, so its result comes from a different package than every other object
	 * made here.
	 */
	public static Object getRankingInterface() throws ApplicationException
	{
		Class<?> interfaceClass = CRankingIml.class;
		return ComClassFactory.getInstance(interfaceClass);
	}
	/**
	 * Builds StockChengFenImpl. Like every method here, it makes a new object per call, so state
	 * set on an earlier result is not carried over.
	 */
	public static Object getStockChengFenInterface() throws ApplicationException
	{
		Class<?> interfaceClass = StockChengFenImpl.class;
		return ComClassFactory.getInstance(interfaceClass);
	}
	/**
	 * Maps to the same class as getStockRankingInterface. Changing one mapping without the other
	 * makes their callers receive different handler types.
	 */
	public static Object getStockRankingContentInterface() throws ApplicationException
	{
		Class<?> interfaceClass = StockRankingEventImpl.class;
		return ComClassFactory.getInstance(interfaceClass);
	}
	/**
	 * Builds SystemMenuBasicActivityEventImpl. If that class loses its accessible no-argument
	 * constructor, this call throws ApplicationException instead of returning.
	 */
	public static Object getSystemMenuBasicActivityInterface() throws ApplicationException
	{
		Class<?> interfaceClass = SystemMenuBasicActivityEventImpl.class;
		return ComClassFactory.getInstance(interfaceClass);
	}
	/**
	 * MyStockEventImpl and the MyStockTempEventImpl below are separate classes, and each call
	 * creates its own object, so instance state held in one is not seen through the other.
	 */
	public static Object getMyStockInterface() throws ApplicationException
	{
		Class<?> interfaceClass = MyStockEventImpl.class;
		return ComClassFactory.getInstance(interfaceClass);
	}
	public static Object getMyStockTempInterface() throws ApplicationException
	{
		Class<?> interfaceClass = MyStockTempEventImpl.class;
		return ComClassFactory.getInstance(interfaceClass);
	}
	/**
	 * Builds KLImageEventImpl, which is separate from the stock and DaPan image handlers that
	 * follow.
	 */
	public static Object getKLImageInterface() throws ApplicationException
	{
		Class<?> interfaceClass = KLImageEventImpl.class;
		return ComClassFactory.getInstance(interfaceClass);
	}
	/**
	 * The image methods that follow come in plain and Wx pairs (StockImage with WxStockImage,
	 * DaPanImage with WxDaPanImage). Each maps to a distinct class, so calling the wrong one
	 * yields a different handler with no error raised here.
	 */
	public static Object getStockImageInterface() throws ApplicationException
	{
		Class<?> interfaceClass = StockImageEventImpl.class;
		return ComClassFactory.getInstance(interfaceClass);
	}
	public static Object getWxStockImageInterface() throws ApplicationException
	{
		Class<?> interfaceClass = WxStockImageEventImpl.class;
		return ComClassFactory.getInstance(interfaceClass);
	}
	public static Object getDaPanImageInterface() throws ApplicationException
	{
		Class<?> interfaceClass = DaPanImageEventImpl.class;
		return ComClassFactory.getInstance(interfaceClass);
	}
	public static Object getWxDaPanImageInterface() throws ApplicationException
	{
		Class<?> interfaceClass = WxDaPanImageEventImpl.class;
		return ComClassFactory.getInstance(interfaceClass);
	}
	/**
	 * Builds MyStockEditEventImpl, distinct from the two MyStock handlers above. Editing one
	 * mapping does not affect the others.
	 */
	public static Object getMyStockEditInterface() throws ApplicationException
	{
		Class<?> interfaceClass = MyStockEditEventImpl.class;
		return ComClassFactory.getInstance(interfaceClass);
	}
	/**
	 * Builds MarketEventImpl, while getMoreMarketInterface further down builds
	 * MarketMoreEventImpl. Keep the two apart when changing either.
	 */
	public static Object getMarketInterface() throws ApplicationException
	{
		Class<?> interfaceClass = MarketEventImpl.class;
		return ComClassFactory.getInstance(interfaceClass);
	}
	public static Object getNewBrowseInterface() throws ApplicationException
	{
		Class<?> interfaceClass = NewBrowseEventImpl.class;
		return ComClassFactory.getInstance(interfaceClass);
	}
	/**
	 * SearchEventImpl and the LocalSearchEventImpl below are different classes. The caller chooses
	 * between them by picking the method, and the factory makes no choice of its own.
	 */
	public static Object getSearchInterface() throws ApplicationException
	{
		Class<?> interfaceClass = SearchEventImpl.class;
		return ComClassFactory.getInstance(interfaceClass);
	}
	public static Object getLocalSearchInterface() throws ApplicationException
	{
		Class<?> interfaceClass = LocalSearchEventImpl.class;
		return ComClassFactory.getInstance(interfaceClass);
	}
	/**
	 * Builds RegistEventImpl. The spelling must match the declared class exactly or the literal
	 * will not compile.
	 */
	public static Object getRegistInterface() throws ApplicationException
	{
		Class<?> interfaceClass = RegistEventImpl.class;
		return ComClassFactory.getInstance(interfaceClass);
	}
	/**
	 * Each request costs one reflective constructor call. Callers that keep and reuse the returned
	 * object avoid repeating it.
	 */
	public static Object getGridInterface() throws ApplicationException{
		Class<?> interfaceClass = GridEventImpl.class;
		return ComClassFactory.getInstance(interfaceClass);
	}
	public static Object getBlogInterface() throws ApplicationException{
		Class<?> interfaceClass = BlogEventImpl.class;
		return ComClassFactory.getInstance(interfaceClass);
	}
	public static Object getProblemInterface() throws ApplicationException{
		Class<?> interfaceClass = ProblemEventImpl.class;
		return ComClassFactory.getInstance(interfaceClass);
	}
	/**
	 * The login and account methods each return a fresh handler. If a constructor throws,
	 * ComClassFactory logs it and rethrows it wrapped, so the caller sees ApplicationException
	 * rather than the original exception type.
	 */
	public static Object getLoginInterface() throws ApplicationException
	{
		Class<?> interfaceClass = LoginEventImpl.class;
		return ComClassFactory.getInstance(interfaceClass);
	}
	public static Object getAccountManageInterface() throws ApplicationException
	{
		Class<?> interfaceClass = AccountManageEventImpl.class;
		return ComClassFactory.getInstance(interfaceClass);
	}
	public static Object getAccountSetInterface() throws ApplicationException{
		Class<?> interfaceClass = AccountSetEventImpl.class;
		return ComClassFactory.getInstance(interfaceClass);
	}
	/**
	 * The settings handlers, NewsFontSettingEventImpl here and WidgetSettingEventImpl below, are
	 * separate classes with one new object per call.
	 */
	public static Object getNewsFontSettingInterface() throws ApplicationException
	{
		Class<?> interfaceClass = NewsFontSettingEventImpl.class;
		return ComClassFactory.getInstance(interfaceClass);
	}
	public static Object getWidgetSettingInterface() throws ApplicationException
	{
		Class<?> interfaceClass = WidgetSettingEventImpl.class;
		return ComClassFactory.getInstance(interfaceClass);
	}
	
	/**
	 * Builds NewsContentEventImpl. This is a different class from NewsInfoContentEventImpl and
	 * NewsPushContentEventImpl further down, even though the names are close.
	 */
	public static Object getNewsContentInterface() throws ApplicationException
	{
		Class<?> interfaceClass = NewsContentEventImpl.class;
		return ComClassFactory.getInstance(interfaceClass);
	}
	/**
	 * World market list and content map to two classes, as the FundFlow pair below also does, so
	 * each content method returns a handler separate from its list counterpart.
	 */
	public static Object getWorldMarketInterface() throws ApplicationException{
		Class<?> interfaceClass = WorldMarketEventImpl.class;
		return ComClassFactory.getInstance(interfaceClass);
	}
	public static Object getWorldMarketContentInterface() throws ApplicationException{
		Class<?> interfaceClass = WorldMarketContentEventImpl.class;
		return ComClassFactory.getInstance(interfaceClass);
	}
	public static Object getFundFlowInterface() throws ApplicationException{
		Class<?> interfaceClass = FundFlowEventImpl.class;
		return ComClassFactory.getInstance(interfaceClass);
	}
	public static Object getFundFlowContentInterface() throws ApplicationException{
		Class<?> interfaceClass = FundFlowContentEventImpl.class;
		return ComClassFactory.getInstance(interfaceClass);
	}
	/**
	 * Builds ReportEventImpl. Its content handler, ReportContentEventImpl, comes from
	 * getReportContentInterface further down.
	 */
	public static Object getReportInterface() throws ApplicationException
	{
		Class<?> interfaceClass = ReportEventImpl.class;
		return ComClassFactory.getInstance(interfaceClass);
	}
	/**
	 * The SingleGoods methods (news, news content and F10) each have their own class, apart from
	 * the general news and F10 handlers.
	 */
	public static Object getSingleGoodsNewsInterface() throws ApplicationException
	{
		Class<?> interfaceClass = SingleGoodsNewsEventImpl.class;
		return ComClassFactory.getInstance(interfaceClass);
	}
	/**
	 * NewsEventImpl, NewsCLHEventImpl, NewsInfoContentEventImpl, NewsPushContentEventImpl and
	 * NewsContentEventImpl are all distinct, so no two news methods share a handler type.
	 */
	public static Object getNewsInterface() throws ApplicationException
	{
		Class<?> interfaceClass = NewsEventImpl.class;
		return ComClassFactory.getInstance(interfaceClass);
	}
	public static Object getNewsCLHInterface() throws ApplicationException
	{
		Class<?> interfaceClass = NewsCLHEventImpl.class;
		return ComClassFactory.getInstance(interfaceClass);
	}
	public static Object getReportContentInterface() throws ApplicationException
	{
		Class<?> interfaceClass = ReportContentEventImpl.class;
		return ComClassFactory.getInstance(interfaceClass);
	}
	public static Object getNewsInfoContentInterface() throws ApplicationException
	{
		Class<?> interfaceClass = NewsInfoContentEventImpl.class;
		return ComClassFactory.getInstance(interfaceClass);
	}
	public static Object getSingleGoodsNewsContentInterface() throws ApplicationException
	{
		Class<?> interfaceClass = SingleGoodsNewsContentEventImpl.class;
		return ComClassFactory.getInstance(interfaceClass);
	}
	public static Object getNewsPushContentInterface() throws ApplicationException
	{
		Class<?> interfaceClass = NewsPushContentEventImpl.class;
		return ComClassFactory.getInstance(interfaceClass);
	}

	/**
	 * The class name MystockInfoContentEventImpl uses a lower-case s, unlike the MyStock classes
	 * above. The literal must keep that spelling to compile.
	 */
	public static Object getMystockInfoContentInterface() throws ApplicationException
	{
		Class<?> interfaceClass = MystockInfoContentEventImpl.class;
		return ComClassFactory.getInstance(interfaceClass);
	}
	/**
	 * Builds ShakingStockEventImpl, one new object per call, like the rest of the factory.
	 */
	public static Object getShakingStockInterface() throws ApplicationException
	{
		Class<?> interfaceClass = ShakingStockEventImpl.class;
		return ComClassFactory.getInstance(interfaceClass);
	}
	/**
	 * F10EventImpl and SingleGoodsF10EventImpl are separate classes, so a caller must pick the
	 * method that matches the handler it casts to.
	 */
	public static Object getF10Interface() throws ApplicationException
	{
		Class<?> interfaceClass = F10EventImpl.class;
		return ComClassFactory.getInstance(interfaceClass);
	}
	public static Object getSingleGoodsF10Interface() throws ApplicationException
	{
		Class<?> interfaceClass = SingleGoodsF10EventImpl.class;
		return ComClassFactory.getInstance(interfaceClass);
	}
	public static Object getRealTimeNewsInterface() throws ApplicationException
	{
		Class<?> interfaceClass = RealTimeNewsEventImpl.class;
		return ComClassFactory.getInstance(interfaceClass);
	}
	/**
	 * Builds DialogEventImpl. Failures during construction reach the caller only as
	 * ApplicationException.
	 */
	public static Object getDialogInterface() throws ApplicationException
	{
		Class<?> interfaceClass = DialogEventImpl.class;
		return ComClassFactory.getInstance(interfaceClass);
	}
	/**
	 * Builds SecurityEventImpl, while getSecurityEditInterface below builds SecurityEditEventImpl.
	 * The two are not interchangeable.
	 */
	public static Object getSecurityInterface() throws ApplicationException
	{
		Class<?> interfaceClass = SecurityEventImpl.class;
		return ComClassFactory.getInstance(interfaceClass);
	}
	
	/**
	 * Returns DetailEventIml, which is not the DetailEventImpl returned by getDetailInterface. The
	 * names differ only in their endings, so confirm which one a caller needs before changing
	 * either mapping.
	 */
	public static Object getDetailStragInterface() throws ApplicationException{
		Class<?> interfaceClass = DetailEventIml.class;
		return ComClassFactory.getInstance(interfaceClass);
	}
	

	/**
	 * Builds StrategyDetailImpl, distinct from both detail handlers in this class.
	 */
	public static Object getStrategyDetailInterface() throws ApplicationException{
		Class<?> interfaceClass = StrategyDetailImpl.class;
		return ComClassFactory.getInstance(interfaceClass);
	}
	

	/**
	 * The trade methods (TradeHome here, and TradeReg, Trade and TradeDown below) each map to
	 * their own class, so each returns an independent handler.
	 */
	public static Object getTradeHomeInterface() throws ApplicationException{
		Class<?> interfaceClass = TradeHomeEventImpl.class;
		return ComClassFactory.getInstance(interfaceClass);
	}
	
	public static Object getSecurityEditInterface() throws ApplicationException{
		Class<?> interfaceClass = SecurityEditEventImpl.class;
		return ComClassFactory.getInstance(interfaceClass);
	}
	/**
	 * The method is spelled Submit while the class it builds is SubMitEventImpl. Search by the
	 * class name when tracing this handler.
	 */
	public static Object getSubmitInterface() throws ApplicationException{
		Class<?> interfaceClass = SubMitEventImpl.class;
		return ComClassFactory.getInstance(interfaceClass);
	}
	/**
	 * Builds JiaoYiImpl. The method name carries Strag, but the class literal is what decides the
	 * returned type.
	 */
	public static Object getJiaoYiStragInterface() throws ApplicationException{
		Class<?> interfaceClass = JiaoYiImpl.class;
		return ComClassFactory.getInstance(interfaceClass);
	}
	public static Object getMoreMarketInterface() throws ApplicationException{
		Class<?> interfaceClass = MarketMoreEventImpl.class;
		return ComClassFactory.getInstance(interfaceClass);
	}
	/**
	 * Builds RiskTipImpl, like CaboutImpl without the EventImpl suffix.
	 */
	public static Object getRiskTipInterface() throws ApplicationException{
		Class<?> interfaceClass = RiskTipImpl.class;
		return ComClassFactory.getInstance(interfaceClass);
	}
	public static Object getTradeRegInterface() throws ApplicationException{
		Class<?> interfaceClass = TradeRegEventImpl.class;
		return ComClassFactory.getInstance(interfaceClass);
	}
	public static Object getTradeInterface() throws ApplicationException{
		Class<?> interfaceClass = TradeEventImpl.class;
		return ComClassFactory.getInstance(interfaceClass);
	}
	public static Object getTradeDownInterface() throws ApplicationException {
		Class<?> interfaceClass = TradeDownEventImpl.class;
		return ComClassFactory.getInstance(interfaceClass);
	}
	
	/**
	 * Builds DetailEventImpl, not the DetailEventIml returned by getDetailStragInterface above.
	 */
	public static Object getDetailInterface() throws ApplicationException {
		Class<?> interfaceClass = DetailEventImpl.class;
		return ComClassFactory.getInstance(interfaceClass);
	}
	
	/**
	 * Unlike the other methods, this name ends in EventInterface, but it behaves the same way and
	 * returns one new PriceEventImpl per call.
	 */
	public static Object getPriceEventInterface() throws ApplicationException {
		Class<?> interfaceClass = PriceEventImpl.class;
		return ComClassFactory.getInstance(interfaceClass);
	}
	
	/**
	 * AccountBookEventImpl and the CashManagerEventImpl below are separate handlers, unrelated to
	 * the account manage and set handlers above.
	 */
	public static Object getAccountBookInterface() throws ApplicationException {
		Class<?> interfaceClass = AccountBookEventImpl.class;
		return ComClassFactory.getInstance(interfaceClass);
	}
	
	public static Object getCashManagerInterface() throws ApplicationException {
		Class<?> interfaceClass = CashManagerEventImpl.class;
		return ComClassFactory.getInstance(interfaceClass);
	}
	
	/**
	 * The method is declared as getMainActicityInterface, so callers must use that exact spelling.
	 * It returns MainEventImpl.
	 */
	public static Object getMainActicityInterface() throws ApplicationException {
		Class<?> interfaceClass = MainEventImpl.class;
		return ComClassFactory.getInstance(interfaceClass);
	}
}
