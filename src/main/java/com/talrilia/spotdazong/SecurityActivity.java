/*
 * Shows a list of futures brokers grouped under letter headings and lets the user filter it by
 * pinyin initials typed on an on-screen keyboard that the class builds itself. setViewsProperty
 * loads the broker list from XML into SecurityManagerUtils.securityList, fills the shared
 * BrokerListFillData store and binds the lettered list and its letter index. Each text change
 * filters a copy of the data and posts a message to msgHandler, which rebinds searchListView for
 * the state held in the static currentLocation: 1 for names, 2 for zones, 3 for filtered results.
 * The back button and the back key both step backwards through these states, closing the keyboard
 * first when it is open.
 */
package com.talrilia.spotdazong;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talrilia.spotdazong.acivity.adapter.BrokenListAdapter;
import com.talrilia.spotdazong.activity.basic.LocalSearchFilter;
import com.talrilia.spotdazong.activity.basic.SystemMenuBasicActivity;
import com.talrilia.spotdazong.activity.basic.Utility;
import com.talrilia.spotdazong.com.ApplicationException;
import com.talrilia.spotdazong.data.entity.BrokerListFillData;
import com.talrilia.spotdazong.data.entity.MyBrokerManager;
import com.talrilia.spotdazong.data.entity.TradeTool;
import com.talrilia.spotdazong.event.factory.EventInterfaceFactory;
import com.talrilia.spotdazong.event.impl.SecurityEventImpl;
import com.talrilia.spotdazong.security.SecurityInfo;
import com.talrilia.spotdazong.security.SecurityList;
import com.talrilia.spotdazong.security.SecurityManagerUtils;
import com.talrilia.spotdazong.security.SecurityZone;
import com.talrilia.spotdazong.util.LogUtils;
import com.talrilia.ui.component.LetterListView;
import com.talrilia.ui.component.SosUniversalListView;
import com.umeng.analytics.MobclickAgent;

import java.io.InputStream;
import java.util.ArrayList;

/**
 * 添加品种
 * @类名 SecurityActivity
 */
public class SecurityActivity extends SystemMenuBasicActivity implements LetterListView.OnTouchingLetterChangedListener {


    /**
     * 当前的品种位置
     */
    private int securityPosition;
    private int securityZonePosition;
    private RelativeLayout back;
    private RelativeLayout searchbar;
    /**
     * Layout height of the search bar, read once in setViewsProperty. It is subtracted from the
     * results list height whenever the bar is visible, so that the list fills the remaining space.
     */
    private int searchbarHeight;
    private TextView toptext;
    private Button rightBtn;
    private Button searchBtn;
    private LinearLayout managebar;
    private LinearLayout searchLayout;
    private ListView searchListView;
    private EditText searchTextView;
    private LinearLayout searchListViewLayout;
    private BrokenListAdapter brokenListAdapter;
    private SosUniversalListView brokerList;
    private LetterListView myLetterList;
    /**
     * Label inside the pinned header of the broker list. It stays null until initBrokenView runs,
     * which is why the day and night theme methods check it before use.
     */
    private TextView firstTextView;



    /**
     * 品种管理管理器
     */
    private Button securityManage;
    /**
     * 品种管理添加
     */
    private Button securityAdd;
    /**
     * 当前的位置
     */
    public static int currentLocation = 1;

    /**
     * 品种的名称
     */
    private ArrayList<SecurityList> securityName = new ArrayList<SecurityList>();
    /**
     * 品种的位置信息
     */
    private ArrayList<SecurityZone> securityZone = new ArrayList<SecurityZone>();
    /**
     * 品种的位置信息
     */
    private ArrayList<SecurityZone> securityZoneTemp = new ArrayList<SecurityZone>();
    /**
     * 根据品种和品种位置过滤的品种
     */
    private ArrayList<SecurityInfo> securityInfo = new ArrayList<SecurityInfo>();
    /**
     * 品种搜索文本框
     */
    private String searchTextSecurity = "";
    /**
     * 位置搜索文本框
     */
    private String searchTextSecurityZone = "";
    /**
     * 品种管理适配器
     */
    private SecurityManagerAdapter manageAdapter;
    /**
     * 添加品种
     */
    private SecurityAddAdapter securityAddAdapter;
    /**
     * 总的品种适配器
     */
    private SecurityAdapter securityAdapter;
    /**
     * A single reusable toast, so repeated "no result" messages replace each other through setText
     * instead of stacking up. It is cancelled whenever a search finds matches.
     */
    private Toast toast;
    /**
     * 委托拨打电话窗口
     */
    private String call;


    /** 键盘里字体大小 */
    private int keyFontSize;
    /**
     * Keyboard layout selector: 0 builds the letter keyboard from Utility.keyChar and 1 builds the
     * numeric one from Utility.keyNum. changeSearchType toggles it, and showing the keyboard
     * resets it to 0.
     */
    private byte currentSearchType = 0;
    /**
     * Container for the keyboard rows. Each method reads it again from viewHashMapObj or
     * findViewById before use, instead of relying on an earlier assignment.
     */
    private LinearLayout keyboardId;
    private View nav_underilne;
    private MySecurityEditAdapter mySecurityEditAdapter;

    @Override
    public String setLayoutName() {
        // Comma-separated layout names, with this screen's layout listed before whatever the
        // superclass adds.
        return "security_layout," + super.setLayoutName();
    }

    @Override
    public void setViewsProperty() {
        // Set before the superclass setup runs, so the value is already in place while that setup
        // executes.
        isneedchangemenubg = true;
        super.setViewsProperty();
        // Builds the keyboard early. initKeyboardView returns at once while viewHashMapObj is
        // empty, so this depends on the superclass having filled the view map.
        initKeyboardView();
        toptext = (TextView) viewHashMapObj.get("toptext");
        toptext.setText("添加期货公司");

        searchbar = (RelativeLayout) viewHashMapObj.get("searchbar");
        // Read from the layout params rather than the measured size, because the view has not been
        // laid out yet at this point.
        searchbarHeight = searchbar.getLayoutParams().height;

        rightBtn = (Button) viewHashMapObj.get("add");  //编辑
        rightBtn.setBackgroundResource(R.drawable.topleftbtn);
        rightBtn.setGravity(Gravity.CENTER);

        searchBtn = (Button) viewHashMapObj.get("search");
        searchBtn.setVisibility(View.GONE);

        back = (RelativeLayout)viewHashMapObj.get("back");
        managebar = (LinearLayout) viewHashMapObj.get("managebar");


        securityManage = (Button) viewHashMapObj.get("mysecurity");
        securityAdd = (Button) viewHashMapObj.get("securitymanageadd");

        searchLayout = (LinearLayout) viewHashMapObj.get("searchLayout");
        searchListView = (ListView) viewHashMapObj.get("searchListView");
        nav_underilne = (View) viewHashMapObj.get("linearlayout01");
        searchListViewLayout = (LinearLayout) viewHashMapObj.get("searchListViewlayout");


        // 土丝显示
        toast = Toast.makeText(this, "", Toast.LENGTH_SHORT);

        // Parses the broker XML into the static SecurityManagerUtils.securityList, then copies it
        // into securityName. The name filter later clears and refills securityName.
        securityName.clear();
        SecurityManagerUtils.pullXml(this);
        securityName.addAll(SecurityManagerUtils.securityList);


        searchTextView = (EditText) viewHashMapObj.get("searchTextView");
        // The watcher uses brokerlist_layout, which is only assigned by initBrokenView on the next
        // step.
        searchTextView.addTextChangedListener(searchtextwatcher);

        // initBrokenView clears BrokerListFillData and binds an empty list. The lines after it
        // then fill that list.
        initBrokenView();//  拼音索引

        // Groups the full list into lettered sections inside BrokerListFillData. The adapter and
        // the letter index both read from this shared store.
        BrokerListFillData.fillData(SecurityManagerUtils.securityList);
        brokenListAdapter.setItem(BrokerListFillData.getAllData());
        brokenListAdapter.notifyDataSetChanged();

        // Starts in the search state, with the bar shown and the results list shortened by the
        // bar's height.
        showSearchBar();


        // Asks TradeTool whether an update is due for the key "3" and starts it if so.
        boolean upadateBoo = TradeTool.isUpdateBoo(SecurityActivity.this, "3");
        if (upadateBoo) {
            TradeTool.startUpdate(SecurityActivity.this);
        }

        // The same listener on the content area and on both lists closes the custom keyboard when
        // the user touches above it.
        LinearLayout content = (LinearLayout) findViewById(R.id.content);
        content.setOnTouchListener(touchListener);
        brokerList.setOnTouchListener(touchListener);
        searchListView.setOnTouchListener(touchListener);


    }

    /**
     * 隐藏搜索框
     */
    public void hideSearchBar() {
        // Hides the bar and the broker list and shows the results list. msgHandler uses this for
        // state 3.
        searchbar.setVisibility(View.GONE);
        brokerlist_layout.setVisibility(View.GONE);
        searchListView.setVisibility(View.VISIBLE);
        brokenListAdapter.notifyDataSetChanged();
        // With heightmiddlearea 600, heightPMD 100 and searchbarHeight 80, state 0 gives the list
        // 620 px and any other state gives it 700 px, since no bar takes space there.
        if (currentLocation == 0) {
            showManageBar();
            LinearLayout.LayoutParams searchListViewParams = (LinearLayout.LayoutParams) searchListView.getLayoutParams();
            searchListViewParams.height = Utility.heightmiddlearea - 0 + Utility.heightPMD - searchbarHeight;
            searchListView.setLayoutParams(searchListViewParams);
        } else {
            hideManageBar();
            LinearLayout.LayoutParams searchListViewParams = (LinearLayout.LayoutParams) searchListView.getLayoutParams();
            searchListViewParams.height = Utility.heightmiddlearea + Utility.heightPMD;
            searchListView.setLayoutParams(searchListViewParams);
        }
        // Also closes the custom keyboard, because no search field is visible in this layout.
        setKeyboardActive(false);
    }

    /**
     * 显示搜索框
     */
    public void showSearchBar() {
        // Using the same numbers, 600 + 100 − 80 gives the results list 620 px, which leaves room
        // for the bar above it.
        searchbar.setVisibility(View.VISIBLE);
        searchLayout.setVisibility(View.VISIBLE);
        LinearLayout.LayoutParams searchListViewParams = (LinearLayout.LayoutParams) searchListView.getLayoutParams();
        searchListViewParams.height = Utility.heightmiddlearea + Utility.heightPMD - searchbarHeight;
        searchListView.setLayoutParams(searchListViewParams);
        hideManageBar();
    }

    public void showBroker() {
        // Swaps back to the lettered broker list. The results list is hidden but keeps its
        // adapter.
        brokerlist_layout.setVisibility(View.VISIBLE);
        brokenListAdapter.notifyDataSetChanged();
        searchListView.setVisibility(View.GONE);
    }

    public void hideBroker() {
        brokerlist_layout.setVisibility(View.GONE);
        searchListView.setVisibility(View.VISIBLE);
    }

    /**
     * 隐藏管理栏
     */
    public void showManageBar() {
        // This method and hideManageBar both set the bar to GONE, so no path in this class makes
        // the manage bar visible.
        managebar.setVisibility(View.GONE);
    }

    /**
     * 隐藏管理栏
     */
    public void hideManageBar() {
        managebar.setVisibility(View.GONE);
    }

    public void setManageButton(String buttonName) {
        // Labels are matched case-insensitively and must match the exact spacing, such as the two
        // spaces in "完  成". Every branch leaves rightBtn hidden, and the last two also change its
        // text. Any other label changes nothing.
        if (buttonName.equalsIgnoreCase("券商管理")) {
            rightBtn.setVisibility(View.GONE);
        } else if ("完  成".equalsIgnoreCase(buttonName)) {
            rightBtn.setVisibility(View.GONE);
            rightBtn.setText("完成");
        } else if ("取 消".equalsIgnoreCase(buttonName)) {
            rightBtn.setVisibility(View.GONE);
            rightBtn.setText("取消");
        }
    }

    @Override
    public String SetViewOnClickListener() {
        // Ids of views whose clicks the base class routes to onClick, appended to the superclass
        // list.
        return super.SetViewOnClickListener() + ",searchTextView,searchImage,securitymanageadd,mysecurity,add";
    }

    /**
     * Rebinds searchListView for a screen state. what=1 binds securityName, what=2 binds
     * securityZone and what=3 binds securityInfo. Each case also sets currentLocation and builds a
     * new adapter over the list's current contents, so posting a message after a filter shows the
     * new results.
     */
    Handler msgHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                switch (msg.what) {
                    case 1:// 搜索文本框品种名称
                        currentLocation = 1;
                        setManageButton("取 消");   //设置消息管理器
                        showSearchBar();

                        searchTextView.setHint("请输入拼音首字母查找（如:AJZQ）");
                        manageAdapter = new SecurityManagerAdapter(SecurityActivity.this, securityName, searchListView);
                        searchListView.setAdapter(manageAdapter);
                        break;
                    case 2:// 搜索框品种位置
                        currentLocation = 2;
                        setManageButton("取 消");

                        showSearchBar();
                        hideBroker();

                        searchTextView.setHint("请输入拼音首字母查找（如:BJ）");
                        manageAdapter = new SecurityManagerAdapter(SecurityActivity.this, securityZone, searchListView);
                        searchListView.setAdapter(manageAdapter);
                        break;
                    case 3:// 搜索框品种名称 完成状态
                        currentLocation = 3;
                        setManageButton("完  成");

                        hideSearchBar();
                        hideBroker();
                        securityAddAdapter = new SecurityAddAdapter(SecurityActivity.this, securityInfo, searchListView);
                        searchListView.setAdapter(securityAddAdapter);
                        break;
                    // Other codes, such as 0 from the add button and 4 from the mysecurity button,
                    // land here and change nothing in this handler.
                    default:
                        break;
                }
            } catch (Exception e) {

            }
            super.handleMessage(msg);
        }
    };

    public DialogInterface.OnClickListener positiveButtonListener1 = new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int which) {
            // Confirm button of callDialog. It dials the number held in call, which callDialog
            // assigns right after show() and before any button can be pressed.
            dialog.dismiss();
            callEvent(call);
        }
    };

    /**
     * 搜索文本框监听
     */
    private TextWatcher searchtextwatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // clickBoo lets exactly one text change pass without searching. It is reset here, so
            // only that single change is skipped.
            if(clickBoo) {
                clickBoo = false;
                return;
            }


            // An empty field returns to the full lettered broker list instead of showing an empty
            // result list.
            if(s.length() == 0) {
                showBroker();
            }else {
                brokerlist_layout.setVisibility(View.GONE);
                searchListView.setVisibility(View.VISIBLE);
                if (currentLocation == 1) {// 通过品种名称搜索
                    securityName.clear();
                    if(!"".equals(s.toString())) {
                        // Copies the entries from the full list that match the typed text into
                        // securityName.
                        LocalSearchFilter.securityfilter(SecurityManagerUtils.securityList, securityName, s);
                    }else {
                        securityName.addAll(SecurityManagerUtils.securityList);
                    }

                    // The toast appears only when non-empty text matches nothing, and any earlier
                    // toast is cancelled once matches exist again.
                    if (!"".equals(s.toString()) && securityName.size() < 1) {
                        toast.setText("无此券商信息");
                        toast.show();
                    } else {
                        toast.cancel();
                    }
                    searchTextSecurity = s.toString().trim();

                    // Posting what=1 rebuilds the adapter over the refreshed securityName and
                    // keeps the state at 1.
                    Message m = new Message();
                    m.what = 1;
                    msgHandler.sendMessage(m);

                } else if (currentLocation == 2) {// 通通品种位置搜索
                    // Zone mode filters from securityZoneTemp, which holds the unfiltered entries,
                    // so securityZone can be cleared on every change without losing data.
                    securityZone.clear();
                    if(!"".equals(s.toString())) {
                        LocalSearchFilter.securityzonefilter(securityZoneTemp, securityZone, s);
                    }else {
                        securityZone.addAll(securityZoneTemp);
                    }

                    if (!"".equals(s.toString()) && securityZone.size() < 1) {
                        toast.setText("无此券商信息");
                        toast.show();
                    } else {
                        toast.cancel();
                    }
                    searchTextSecurityZone = s.toString().trim();

                    Message m = new Message();
                    m.what = 2;
                    msgHandler.sendMessage(m);
                }
            }
        }
    };

    /**
     * Returns true when the results list was showing and has been reset to the broker list. false
     * means there was nothing to undo, and the caller then finishes the activity.
     */
    private boolean isBackMain() {
        boolean boo = false;

        if (searchListView.isShown()) {
            if (SecurityEventImpl.sb != null) {
                // Clears the input buffer shared with SecurityEventImpl together with the field,
                // so the next key press starts from empty.
                SecurityEventImpl.sb.delete(0, SecurityEventImpl.sb.length());
            }
            // setText fires the watcher, which for empty text also calls showBroker, unless
            // clickBoo was set.
            searchTextView.setText("");

            showBroker();
            boo = true;
        }

        return boo;
    }

    /**
     * 券商列表点击侦听
     */
    private AdapterView.OnItemClickListener brokerListItemClick = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> arg0, View view, int position, long id) {
        }
    };







    @Override
    public Object setEventHandlerInterface() throws ApplicationException {
        // Calls the superclass, but returns the security event interface. eventHandlerProxy later
        // invokes methods on it by name.
        super.setEventHandlerInterface();
        return EventInterfaceFactory.getSecurityInterface();
    }

    @Override
    public boolean isRegisterReceiver() {
        return true;
    }

    /*
     * 绑定平台服务功能
     */
    @Override
    public boolean isNeedBindService() {
        return true;
    }

    @Override
    public boolean isMainActivity() {
        return false;
    }

    /**
     * 设置键盘显示或者隐藏
     *
     * @param isActive
     */
    public void setKeyboardActive(boolean isActive) {
        // Does nothing until the view map is filled.
        if (viewHashMapObj == null || viewHashMapObj.size() == 0) {
            return;
        }
        keyboardId = (LinearLayout) viewHashMapObj.get("keyboardId");
        boolean isActiveNow = keyboardId.getVisibility() == View.VISIBLE ? true : false;
        // Returns early when asked to show a keyboard that is already visible, so it is not
        // rebuilt.
        if (isActiveNow && isActive) {
            return;
        }
        if(isActive) {
            // Showing always starts on the letter layout, and the keyboard is rebuilt only when
            // the numeric one was active.
            if(currentSearchType!=0) {
                currentSearchType = 0;
                initKeyboardView();
            }
            keyboardId.setVisibility(View.VISIBLE);
        } else {
            keyboardId.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        // Dispatches by view id. Back steps one level: with the keyboard open it closes the
        // keyboard, state 3 goes to zone search, state 2 goes to name search, state 1 resets the
        // results or finishes, and state 4 posts what=0.
        int viewId = view.getId();
        if(R.id.add == viewId) {//编辑按钮
            Message m = new Message();
            m.what = 0;
            msgHandler.sendMessage(m);
        }else if (R.id.back == viewId) {
            if (isKeyboardActive()) {
                setKeyboardActive(false);
            } else if (currentLocation == 3) {
                if (SecurityEventImpl.sb != null) {
                    SecurityEventImpl.sb.delete(0, SecurityEventImpl.sb.length());
                }
                searchTextView.setText("");

                Message m = new Message();
                m.what = 2;
                msgHandler.sendMessage(m);

            } else if (currentLocation == 2) {
                if (SecurityEventImpl.sb != null) {
                    SecurityEventImpl.sb.delete(0, SecurityEventImpl.sb.length());
                }
                searchTextView.setText("");

                Message m = new Message();
                m.what = 1;
                msgHandler.sendMessage(m);
            } else if (currentLocation == 1) {
                if(!isBackMain()) {
                    finish();
                }
            } else if(currentLocation == 4) {
                Message m = new Message();
                m.what = 0;
                msgHandler.sendMessage(m);
            } else {
                finish();
            }

        }else if (R.id.securitymanageadd == viewId) {//品种管理添加品种按钮
            // Resets to name search with an empty field. The text change this causes runs the
            // watcher, which shows the broker list for empty text.
            currentLocation = 1;
            clickBoo = false;
            if (SecurityEventImpl.sb != null) {
                SecurityEventImpl.sb.delete(0, SecurityEventImpl.sb.length());
            }
            searchTextView.setText("");

            showBroker();

            Message m = new Message();
            m.what = 1;
            msgHandler.sendMessage(m);
        }else if (R.id.mysecurity == viewId) {// 我的品种管理按钮
            // Sets state 4 and posts what=4, which msgHandler leaves to its default branch.
            currentLocation = 4;
            Message m = new Message();
            m.what = 4;
            msgHandler.sendMessage(m);
        }else if (R.id.searchImage == viewId || R.id.searchCloseBtn == viewId || R.id.searchTextView == viewId
                || R.id.btnzj == viewId || R.id.btnpm ==viewId|| R.id.btnyb == viewId || R.id.btnmore==viewId
                || R.id.btnzx ==viewId || R.id.search==viewId) {
            // These ids are handled by the base class.
            super.onClick(view);
        } else {
            // Any other id is a keyboard key. Plain keys call onClickKeyborad on the event
            // interface, while command keys call "onClick" followed by their tag. For example, a
            // key tagged with the COMMAND_DELETE text calls onClick plus that text.
            String method = "onClickKeyborad";
            try {
                if(R.string.COMMAND_SEARCH == viewId
                        ||R.string.COMMAND_SEARCH_123==viewId||R.string.COMMAND_SEARCH_ABC==viewId||R.string.COMMAND_SEARCHCLOSE==viewId
                        ||R.string.COMMAND_DELETE==viewId||R.string.COMMAND_DELETEALL==viewId) {
                    method = "onClick"+view.getTag().toString();
                }
                super.eventHandlerProxy(view, method, viewHashMapObj, getEventHandlerInterface());
            }catch (Exception ex) {
            }
        }

    }

    /**
     * 切换键盘状态
     */
    public void changeSearchType() {
        if (viewHashMapObj == null || viewHashMapObj.size() == 0) {
            return;
        }
        // Flips 0 to 1 and any other value to 0, then rebuilds the keys for the new layout.
        currentSearchType = (byte) (currentSearchType == 0 ? 1 : 0);
        initKeyboardView();
    }
    /**
     * 键盘是否处于激活状态
     * @return
     */
    public boolean isKeyboardActive() {
        boolean b = false;
        if (viewHashMapObj == null || viewHashMapObj.size() == 0) {
            return b;
        }
        keyboardId = (LinearLayout) viewHashMapObj.get("keyboardId");
        b = keyboardId.getVisibility() == View.VISIBLE ? true : false;
        return b;
    }
    /**
     * 初始化键盘
     */
    public void initKeyboardView() {
        if (viewHashMapObj == null || viewHashMapObj.size() == 0) {
            return;
        }
        try {
            // Clears the old rows before building, so repeated calls replace the keyboard instead
            // of appending to it.
            keyboardId = (LinearLayout)findViewById(R.id.keyboardId);
            if (keyboardId.getRootView() != null) {
                keyboardId.removeAllViews();
            }
            int screenWidth = getWindowManager().getDefaultDisplay().getWidth();
            int keyWidth = 0;
            int lastRowBtnWidth = 0;//最后一行按钮的宽度
            int btnSpace = 0;//相对于第一行，多余的空白处
            int addSpace=0;//每个按钮多出的像素值

            String[][] keyMap = null;

            // For the letter layout on a 480 px screen, keys are 48 px wide, the bottom-row
            // buttons are 120 px, addSpace is 2 and btnSpace is 30.
            if (currentSearchType==0) {
                keyMap = Utility.keyChar;
                keyFontSize = 20;//设置字体大小
                keyWidth = screenWidth/10;
                lastRowBtnWidth = screenWidth/4;
                //物理像素的适配
                if(screenWidth<=300){
                    addSpace = 1;
                    btnSpace = 10;
                }else if (screenWidth>300 && screenWidth<=400) {
                    addSpace = 1;
                    btnSpace = 20;
                }else {
                    addSpace = 2;
                    btnSpace = 30;
                }
            }else {
                keyMap = Utility.keyNum;
                keyFontSize = 20;
                keyWidth = screenWidth/4;
            }
            // Builds one horizontal row per keyMap entry, centred, with keys in array order.
            for (int i = 0; i < keyMap.length; i++) {
                LinearLayout _layout = new LinearLayout(this);
                LinearLayout.LayoutParams lLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                _layout.setLayoutParams(lLp);
                _layout.setGravity(Gravity.CENTER_HORIZONTAL);
                for (int ii = 0; ii < keyMap[i].length; ii++) {
                    // On the last letter row keyWidth grows by addSpace before each key, so the
                    // widths add up. From 48 px they run 50, 52, 54, and so on, and the delete key
                    // then uses the final width plus btnSpace.
                    if(currentSearchType==0&&i==keyMap.length-1) {
                        keyWidth+=addSpace;
                    }
                    Button b = getButton(keyMap[i][ii], keyWidth);
                    // In the numeric layout (keys screenWidth/4, for example 120 px on 480), the
                    // last key of the second-to-last row becomes delete. The four keys of the last
                    // row become the ABC switch, close, clear-all and search, and take the ids and
                    // tags that onClick checks for.
                    if(currentSearchType==1) {
                        if(i==keyMap.length-2) {
                            if(ii==keyMap[i].length-1) {
                                b.setId(R.string.COMMAND_DELETE);
                                b.setTag(getResources().getText(R.string.COMMAND_DELETE));
                            }
                        }else if(i == keyMap.length-1) {
                            if(ii==0) {
                                b.setId(R.string.COMMAND_SEARCH_ABC);
                                b.setTag(getResources().getText(R.string.COMMAND_SEARCH_ABC));
                            }else if(ii==1) {
                                b.setId(R.string.COMMAND_SEARCHCLOSE);
                                b.setTag(getResources().getText(R.string.COMMAND_SEARCHCLOSE));
                            }else if(ii==2) {
                                b.setId(R.string.COMMAND_DELETEALL);
                                b.setTag(getResources().getText(R.string.COMMAND_DELETEALL));
                            }else if(ii==3) {
                                b.setId(R.string.COMMAND_SEARCH);
                                b.setTag(getResources().getText(R.string.COMMAND_SEARCH));
                                b.setEnabled(false);
                            }
                        }
                    }
                    _layout.addView(b);
                }
                // The letter layout ends its last row with a delete key that is wider than the
                // others.
                if(i==keyMap.length-1 && currentSearchType==0) {
                    Button b = getButton("删除", keyWidth+btnSpace);
                    b.setId(R.string.COMMAND_DELETE);
                    b.setTag(getResources().getText(R.string.COMMAND_DELETE).toString());
                    _layout.addView(b);
                }
                keyboardId.addView(_layout);
            }
            // Adds an extra bottom row of four quarter-width buttons. They are placed in the order
            // 123, hide, clear, confirm, which differs from the order they are declared in.
            if(currentSearchType==0) {
                LinearLayout _layout = new LinearLayout(this);
                LinearLayout.LayoutParams lLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                _layout.setLayoutParams(lLp);
                Button b = getButton("123", lastRowBtnWidth);
                b.setId(R.string.COMMAND_SEARCH_123);
                b.setTag(getResources().getText(R.string.COMMAND_SEARCH_123).toString());
                Button b1 = getButton("清空", lastRowBtnWidth);
                b1.setId(R.string.COMMAND_DELETEALL);
                b1.setTag(getResources().getText(R.string.COMMAND_DELETEALL).toString());
                Button b2 = getButton("确定", lastRowBtnWidth);
                b2.setId(R.string.COMMAND_SEARCH);
                b2.setTag(getResources().getText(R.string.COMMAND_SEARCH).toString());
                b2.setEnabled(false);
                Button b3 = getButton("隐藏", lastRowBtnWidth);
                b3.setId(R.string.COMMAND_SEARCHCLOSE);
                b3.setTag(getResources().getText(R.string.COMMAND_SEARCHCLOSE).toString());
                _layout.addView(b);
                _layout.addView(b3);
                _layout.addView(b1);
                _layout.addView(b2);
                keyboardId.addView(_layout);
            }
        }catch (Exception ex) {
            ex.printStackTrace();
        }

    }
    /**
     * Uses keyFontSize, so initKeyboardView sets the size before it calls this. The tag defaults
     * to "keyboard_" plus the text, and command keys overwrite both id and tag afterwards. Buttons
     * are not focusable, so a tap does not take focus, and clicks go to this activity's onClick.
     */
    private Button getButton(String text,int width) {
        Button button = new Button(this);
        button.setText(text);
        button.setTextSize(keyFontSize);
        button.setTypeface(Typeface.DEFAULT_BOLD);
        button.setTag("keyboard_"+text);
        ViewGroup.LayoutParams linearParams = new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        button.setLayoutParams(linearParams);
        button.setPadding(0, 0, 0, 0);
        button.setFocusable(false);
        button.setOnClickListener(this);
        return button;
    }

    /**
     * 电话拨打界面
     * @param phoneNumber
     */
    public void callDialog(String phoneNumber) {
        // Asks before dialling. The confirm button runs positiveButtonListener1, which dials the
        // stored number.
        AlertDialog.Builder builder = new AlertDialog.Builder(SecurityActivity.this);
        builder.setMessage("您是否要拨打此委托电话：" + phoneNumber + "进行交易？");
        builder.setTitle("提示：");
        builder.setPositiveButton("确  认", positiveButtonListener1);
        builder.setNegativeButton("取 消", new android.content.DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog,
                                int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
        call = phoneNumber;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 判断是否是手机自带的 返回键 被点击
        boolean res = true;
        // Same steps as the back button, with two differences: state 2 also shows the broker list,
        // and state 4 consumes the key without acting. The method returns true whenever it handled
        // the key itself.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isKeyboardActive()) {
                setKeyboardActive(false);
            } else if (currentLocation == 3) {
                if (SecurityEventImpl.sb != null) {
                    SecurityEventImpl.sb.delete(0, SecurityEventImpl.sb.length());
                }
                searchTextView.setText("");

                Message m = new Message();
                m.what = 2;
                msgHandler.sendMessage(m);

            } else if (currentLocation == 2) {
                if (SecurityEventImpl.sb != null) {
                    SecurityEventImpl.sb.delete(0, SecurityEventImpl.sb.length());
                }
                searchTextView.setText("");

                showBroker();

                Message m = new Message();
                m.what = 1;
                msgHandler.sendMessage(m);
            } else if (currentLocation == 1) {
                if (!isBackMain()) {
                    finish();
                }
            } else if (currentLocation == 4) {
            } else {
                res = super.onKeyDown(keyCode, event);
            }
        } else {
            res = super.onKeyDown(keyCode, event);
        }
        return res;

    }

    @Override
    public void onResume() {
        super.onResume();
        // Reports session start and end to the analytics agent alongside the lifecycle.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Saves the user's broker data each time the activity stops.
        MyBrokerManager.saveMyBrokerData(this);
    }

    /**
     * 拨打电话功能
     */
    public void callEvent(String phoneNumber) {
        String call = phoneNumber;
        // Dials only the part before the first '/', so "123/456" dials "123". ACTION_DIAL opens
        // the dialer with the number filled in rather than placing the call.
        if (phoneNumber.contains("/")) {
            call = phoneNumber.subSequence(0, phoneNumber.indexOf("/")).toString();
        }
        Intent intent;
        intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + call));    //打开拨号界面
        startActivity(intent);
        MobclickAgent.onEvent(SecurityActivity.this, getString(R.string.hx_futures_dial));
    }

    private RelativeLayout brokerlist_layout;
    /**
     * Static, so the skip flag is shared by every instance of this activity. The text watcher and
     * the add button both reset it.
     */
    private static boolean clickBoo = false;

    private void initBrokenView() {
        // Wires the lettered broker list: a pinned section header, the adapter over
        // BrokerListFillData, and the side letter index that scrolls it.
        brokerlist_layout = (RelativeLayout) viewHashMapObj.get("trade_brokerlist_layout");
        brokerList = (SosUniversalListView) viewHashMapObj.get("trade_broken_list");
        int header_layout_id = R.layout.trade_broken_item_header;
        // Inflated against brokerList without attaching it, so its layout params resolve while the
        // list keeps control of the header.
        View heand_view = LayoutInflater.from(this).inflate(header_layout_id, brokerList, false);
        firstTextView = (TextView) heand_view.findViewById(R.id.hexuntrade_header);
        brokerList.setPinnedHeaderView(heand_view);
        brokenListAdapter = new BrokenListAdapter(this, brokerList);
        brokerList.setAdapter(brokenListAdapter);
        brokerList.setOnItemClickListener(brokerListItemClick);
        brokerList.setDivider(null);
        brokerList.setDividerHeight(0);
        BrokerListFillData.clear();
        brokenListAdapter.setItem(BrokerListFillData.getAllData());
        brokenListAdapter.notifyDataSetChanged();

        myLetterList = (LetterListView) viewHashMapObj.get("trade_letter_list");
        myLetterList.setOnTouchingLetterChangedListener(this);

    }

    @Override
    public void onTouchingLetterChanged(String s) {
        // Looks up the first row of the touched letter's section and scrolls the broker list to
        // it.
        int selectIndex = BrokerListFillData.getFirstIndexOfTitle(s);
        brokerList.setSelection(selectIndex);
    }

    @Override
    public void dayModeScene() {
        searchbar.setBackgroundResource(R.color.color_nav_bg);
        // Day mode draws the search backgrounds fully opaque at alpha 255, while night mode uses
        // 160.
        searchTextView.getBackground().setAlpha(255);//设置透明度
        findViewById(R.id.search_head).getBackground().setAlpha(255);
        findViewById(R.id.searchImage).getBackground().setAlpha(255);
        if (firstTextView != null) {
            firstTextView.setBackgroundResource(R.drawable.trade_list_title_bg1);
            ColorStateList cs = getResources().getColorStateList(R.color.color_drgable_listview_name);
            firstTextView.setTextColor(cs);
        }

        // Decodes the divider image from the raw resource stream for the results list, drawn 2 px
        // high.
        InputStream is = getResources().openRawResource(R.drawable.divider);
        BitmapDrawable bmpDraw = new BitmapDrawable(is);         //设置listview的line_divider线
        searchListView.setDivider(bmpDraw);

        searchListView.setDividerHeight(2);
        brokenListAdapter.notifyDataSetChanged();
        nav_underilne.setBackgroundResource(R.color.color_nav_underilne_bg);
    }

    @Override
    public void nightModeScene() {
        searchbar.setBackgroundResource(R.color.yj_color_nav_bg);
        searchTextView.getBackground().setAlpha(160);
        findViewById(R.id.search_head).getBackground().setAlpha(160);
        findViewById(R.id.searchImage).getBackground().setAlpha(160);
        if (firstTextView != null) {
            firstTextView.setBackgroundResource(R.drawable.yj_trade_list_title_bg1);
            ColorStateList cs = getResources().getColorStateList(R.color.yj_color_drgable_listview_name);
            firstTextView.setTextColor(cs);
        }

        InputStream is = getResources().openRawResource(R.drawable.yj_divider);
        BitmapDrawable bmpDraw = new BitmapDrawable(is);         //设置listview的line_divider线
        searchListView.setDivider(bmpDraw);
        searchListView.setDividerHeight(2);
        brokenListAdapter.notifyDataSetChanged();
        nav_underilne.setBackgroundResource(R.color.yj_color_nav_underilne_bg);
    }

    /**
     * 上下滑动隐藏键盘
     */
    private View.OnTouchListener touchListener = new View.OnTouchListener(){
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Acts only on ACTION_DOWN, closing the keyboard when the touch lands above its top
            // edge. With screenHeight 800 and a 300 px keyboard, touches with raw Y below 500
            // close it.
            if(event.getAction() == MotionEvent.ACTION_DOWN) {
                LogUtils.d("touch", ""+keyboardId.getHeight());
                boolean keyShow = keyboardId.getVisibility() == View.VISIBLE ? true : false;
                if(keyShow) {
                    int height = keyboardId.getHeight();
                    int screenHeight = Utility.screenHeight;
                    if(event.getRawY()<screenHeight-height ) {
                        setKeyboardActive(false);
                    }
                }
            }
            // Returns false so the touched view still handles the event, which keeps lists
            // scrolling.
            return false;
        }
    };
}
