/*
 * Runs a settings screen that edits up to three integer parameters for the entry of TargetManager
 * picked by TARGET_SET_INDEX, with each parameter shown as an EditText paired with a SeekBar. Each
 * SeekBar position is the parameter's offset from the row minimum in target_maxmin. A text edit
 * moves its bar, and a bar move rewrites its text. The two static flags seekBarChangeBoo and
 * editChangeBoo stop these updates from bouncing back and forth. When the screen pauses, the
 * edited strings are written back into the shared target_value array, but only if every shown
 * value lies inside its range.
 */
package com.talrilia.spotdazong;

import android.content.res.Configuration;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.talrilia.spotdazong.activity.basic.SystemMenuBasicActivity;
import com.talrilia.spotdazong.com.ApplicationException;
import com.talrilia.spotdazong.data.entity.TargetManager;
import com.umeng.analytics.MobclickAgent;

public class TargetSetActivity extends SystemMenuBasicActivity{
	/**
	 * Set while a SeekBar is writing into an EditText, so that the text watcher's editChangeAction
	 * ignores that change. It is static, so it is shared by every instance of this screen, which
	 * is why setViewsProperty and onPause reset it.
	 */
	private static boolean seekBarChangeBoo=false;
	/**
	 * Set while an EditText is driving its SeekBar, or while a hardware key is down, so that
	 * onProgressChanged does not write the bar value back into the text.
	 */
	private static boolean editChangeBoo=false;
	private RelativeLayout back;//返回按钮
	private RelativeLayout targetSetLayout1;
	private RelativeLayout targetSetLayout2;
	private RelativeLayout targetSetLayout3;
	private TextView targetEditInfo1;
	private TextView targetEditInfo2;
	private TextView targetEditInfo3;
	private EditText targetEdit1;//参数输入框
	private EditText targetEdit2;
	private EditText targetEdit3;
	private SeekBar  targetSeekBar1;//滚动条
	private SeekBar  targetSeekBar2;
	private SeekBar  targetSeekBar3;
	private TextView targetSeekMinText1;//最小值
	private TextView targetSeekMaxText1;//最大值
	private TextView targetSeekMinText2;//最小值
	private TextView targetSeekMaxText2;//最大值
	private TextView targetSeekMinText3;//最小值
	private TextView targetSeekMaxText3;//最大值
	private TextView targetInfoTitle;//参数说明标题
	private TextView targetInfoContent;//参数说明
	private Button targetDefaultBtn;//默认按钮
	/**
	 * One row per parameter, holding element 0 as the minimum and element 1 as the maximum, both
	 * as trimmed integer strings such as {"5","30"}.
	 */
	private String[][] targetMaxMin;
	private String [] targetArrayStrs;
	private TextView toptext;
	private TextView targetEditText2;
	/**
	 * Index into every TargetManager table and into R.array.targetInfo. It is read once in
	 * setViewsProperty.
	 */
	private int targetSetIndex;
	/**
	 * When false, the per-parameter hint lines targetEditInfo1 to targetEditInfo3 stay hidden.
	 */
	private boolean isShowInfoBoo;
	
	@Override
	public String setLayoutName() {
		isshowpmd=-1;//是否显示走势大小单
		return "targetset_layout";
	}
	
	@Override
	public String SetViewOnClickListener() {
		
		return null;
	}

	@Override
	public void setViewsProperty(){
		isneedchangemenubg=false;
		isneedgetnewtype=0;
		super.setViewsProperty();
		// Applies the fullscreen flag for the current orientation at startup, not only after a
		// rotation.
		onConfigurationChanged(getResources().getConfiguration());
		// The static flags may still hold values from an earlier instance of this screen, so they
		// are cleared before any listener can fire.
		seekBarChangeBoo=false;
		editChangeBoo=false;
		targetSetIndex=TargetManager.TARGET_SET_INDEX;//常量设置参数
		isShowInfoBoo=TargetManager.isShowInfo(targetSetIndex);//判断是否显示参数说明不同的版本
		
		back=(RelativeLayout)viewHashMapObj.get("back");
		back.setOnClickListener(btnListener);
		toptext=(TextView)viewHashMapObj.get("toptext");
		toptext.setText(TargetManager.TARGET_STR[targetSetIndex]);
		targetDefaultBtn=(Button)viewHashMapObj.get("targetDefaultBtn");
		targetDefaultBtn.setOnClickListener(btnListener);
		///////////////////////////////////////////////↓↓↓参数区/////////////////////////////////////////////////////
		targetSetLayout1=(RelativeLayout)viewHashMapObj.get("targetSetLayout1");
		targetSetLayout2=(RelativeLayout)viewHashMapObj.get("targetSetLayout2");
		targetSetLayout3=(RelativeLayout)viewHashMapObj.get("targetSetLayout3");
		targetEditInfo1=(TextView)viewHashMapObj.get("targetEditInfo1");
		targetEditInfo2=(TextView)viewHashMapObj.get("targetEditInfo2");
		targetEditInfo3=(TextView)viewHashMapObj.get("targetEditInfo3");
		targetEdit1=(EditText)viewHashMapObj.get("targetEdit1");
		targetEdit2=(EditText)viewHashMapObj.get("targetEdit2");
		targetEdit3=(EditText)viewHashMapObj.get("targetEdit3");
		// Each watcher is attached before initTargetData calls setText, so the first value placed
		// in each box also positions its bar through editChangeAction.
		targetEdit1.addTextChangedListener(textWatcher1);
		targetEdit1.setOnKeyListener(keyListener);
		targetEdit2.addTextChangedListener(textWatcher2);
		targetEdit2.setOnKeyListener(keyListener);
		targetEdit3.addTextChangedListener(textWatcher3);
		targetEdit3.setOnKeyListener(keyListener);
		targetEditText2=(TextView)viewHashMapObj.get("targetEditText2");
		targetSeekBar1=(SeekBar)viewHashMapObj.get("targetSeekBar1");
		targetSeekBar2=(SeekBar)viewHashMapObj.get("targetSeekBar2");
		targetSeekBar3=(SeekBar)viewHashMapObj.get("targetSeekBar3");
		targetSeekBar1.setOnSeekBarChangeListener(seekBarListener);
		targetSeekBar2.setOnSeekBarChangeListener(seekBarListener);
		targetSeekBar3.setOnSeekBarChangeListener(seekBarListener);
		targetSeekMinText1=(TextView)viewHashMapObj.get("targetSeekMinText1");
		targetSeekMaxText1=(TextView)viewHashMapObj.get("targetSeekMaxText1");
		targetSeekMinText2=(TextView)viewHashMapObj.get("targetSeekMinText2");
		targetSeekMaxText2=(TextView)viewHashMapObj.get("targetSeekMaxText2");
		targetSeekMinText3=(TextView)viewHashMapObj.get("targetSeekMinText3");
		targetSeekMaxText3=(TextView)viewHashMapObj.get("targetSeekMaxText3");
		///////////////////////////////////////////////↑↑↑参数区/////////////////////////////////////////////////////
		
		///////////////////////////////////////////////↓↓↓参数说明区/////////////////////////////////////////////////////
		targetInfoTitle=(TextView)viewHashMapObj.get("targetInfoTitle");
		targetInfoContent=(TextView)viewHashMapObj.get("targetInfoContent");
		targetInfoTitle.setText(TargetManager.TARGET_STR[targetSetIndex]+"说明");
		// The description text is taken from the string array at the same index as the
		// TargetManager tables, so that array must have at least targetSetIndex+1 entries.
		targetArrayStrs=this.getResources().getStringArray(R.array.targetInfo);
		targetInfoContent.setText(targetArrayStrs[targetSetIndex]);
		///////////////////////////////////////////////↑↑↑参数说明区/////////////////////////////////////////////////////
		initTargetData();
	}
	
	/**
	 * 初始化参数
	 */
	private void initTargetData() {
		try{
			// These are the live arrays held by TargetManager, and updateTargetData later writes
			// into this same array in place.
			String [] targetvaluestrs=TargetManager.target_value.get(targetSetIndex);//设置参数值 目前是站的原参数值
			//seekbar的最大值、走小值、当前值 分别从参数最大最小值做处理来的到
			targetMaxMin=TargetManager.target_maxmin.get(targetSetIndex);
			String [] targetinfo=TargetManager.target_info.get(targetSetIndex);
			// The number of values decides how many of the three rows are shown. Any values beyond
			// the third are ignored, and an empty array leaves all rows as the layout defines
			// them.
			int lenValue=targetvaluestrs.length;
			if(lenValue>0){
				int maxSeekBar1,minSeekBar1,paramMaxSeekBar1;
				targetSetLayout1.setVisibility(View.VISIBLE);
				targetSetLayout2.setVisibility(View.GONE);
				targetSetLayout3.setVisibility(View.GONE);
				
				//获取最大值（用于作为seek最大距离）
				minSeekBar1=Integer.parseInt(targetMaxMin[0][0].trim());
				maxSeekBar1=Integer.parseInt(targetMaxMin[0][1].trim());
				
				// The bar runs from 0 to max-min. For example, a row of {"5","30"} gives a max of
				// 25, and a stored value of 15 becomes progress 10.
				paramMaxSeekBar1=maxSeekBar1-minSeekBar1;
				// setMax must happen before setText below, because setText runs the watcher, which
				// calls setProgress. SeekBar clamps progress to the current max.
				targetSeekBar1.setMax(paramMaxSeekBar1);
				seekBarChangeBoo=false;
				//设置参数值
				targetEdit1.setText(targetvaluestrs[0]);
				//设置最小值和最大值
				targetSeekMinText1.setText(targetMaxMin[0][0]);
				targetSeekMaxText1.setText(targetMaxMin[0][1]);
				if (isShowInfoBoo) {//显示参数说明不同的版本
					targetEditInfo1.setText(targetinfo[0]);
					targetEditInfo1.setVisibility(View.VISIBLE);
				}else {
					targetEditInfo1.setVisibility(View.GONE);
				}
				
				if(lenValue>=2){
					int maxSeekBar2,minSeekBar2,paramMaxSeekBar2;
					targetSetLayout2.setVisibility(View.VISIBLE);
					
					//获取最大值（用于作为seek最大距离）
					minSeekBar2=Integer.parseInt(targetMaxMin[1][0].trim());
					maxSeekBar2=Integer.parseInt(targetMaxMin[1][1].trim());
					
					// Same offset mapping as the first row, using row 1 of targetMaxMin.
					paramMaxSeekBar2=maxSeekBar2-minSeekBar2;
					targetSeekBar2.setMax(paramMaxSeekBar2);
					seekBarChangeBoo=false;
					//设置参数值
					targetEdit2.setText(targetvaluestrs[1]);
					//设置最小值和最大值
					targetSeekMinText2.setText(targetMaxMin[1][0]);
					targetSeekMaxText2.setText(targetMaxMin[1][1]);
					if (isShowInfoBoo) {//显示参数说明不同的版本
						targetEditInfo2.setText(targetinfo[1]);
						targetEditInfo2.setVisibility(View.VISIBLE);
					}else {
						targetEditInfo2.setVisibility(View.GONE);
					}
				}
				if(lenValue>=3){
					int maxSeekBar3,minSeekBar3,paramMaxSeekBar3;
					targetSetLayout3.setVisibility(View.VISIBLE);
					//获取最大值（用于作为seek最大距离）
					minSeekBar3=Integer.parseInt(targetMaxMin[2][0].trim());
					maxSeekBar3=Integer.parseInt(targetMaxMin[2][1].trim());
					
					// Same offset mapping as the first row, using row 2 of targetMaxMin.
					paramMaxSeekBar3=maxSeekBar3-minSeekBar3;
					targetSeekBar3.setMax(paramMaxSeekBar3);
					seekBarChangeBoo=false;
					//设置参数值
					targetEdit3.setText(targetvaluestrs[2]);
					//设置最小值和最大值
					targetSeekMinText3.setText(targetMaxMin[2][0]);
					targetSeekMaxText3.setText(targetMaxMin[2][1]);
					if (isShowInfoBoo) {//显示参数说明不同的版本
						targetEditInfo3.setText(targetinfo[2]);
						targetEditInfo3.setVisibility(View.VISIBLE);
					}else {
						targetEditInfo3.setVisibility(View.GONE);
					}
				}
				//设置日与随
				if(targetSetIndex==1){
					targetEditText2.setText("    ");
				}else{
					targetEditText2.setText("日");
				}
				// Grays out the default button when the values just loaded already equal the
				// defaults.
				isDefaultValue(targetDefaultBtn);
			}
		}catch(Exception e){
			// A bad number in targetMaxMin, or a table shorter than the value count, stops setup
			// part way. The rows already filled stay as they are.
			e.printStackTrace();
		}
	}

	@Override
	public Object setEventHandlerInterface() throws ApplicationException {
		super.setEventHandlerInterface();
		return null;
	}
	
	@Override
	public boolean isRegisterReceiver() {
		return false;
	}

	@Override
	public boolean isNeedBindService() {
		return false;
	}
	
	@Override
	public boolean isMainActivity() {
		return false;
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// After finish(), the key is still passed on to the superclass.
		if(keyCode==KeyEvent.KEYCODE_BACK){
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// Clears both guards so that a flag left set by an unfinished key press or drag does not
		// carry over.
		seekBarChangeBoo=false;
		editChangeBoo=false;
		//离开页面时保存参数值
		updateTargetData(targetMaxMin);
		MobclickAgent.onPause(this);
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Landscape hides the status bar, and portrait shows it again. Any other orientation
		// leaves the window flags unchanged.
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) { // 横屏
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
		           getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		       }
	}
	//点击事件
	View.OnClickListener btnListener=new View.OnClickListener(){
		@Override
		public void onClick(View v) {
			int vId=v.getId();
			if(vId==R.id.back){
				TargetSetActivity.this.finish();
			}else if(vId==R.id.targetDefaultBtn){
				// Clears both guards first so that the default values written by setDefaultValue
				// update the bars through the normal watcher path.
				seekBarChangeBoo=false;
				editChangeBoo=false;
				setDefaultValue();
			}
		}
	}	;
	//EditText监听器事件
	private boolean isValueUsed(String [][] targetMaxMin,int valueInt,int index) {
		boolean isValueUsed=true;
		try{
			String[] targetMaxMinStrs=targetMaxMin[index];
			int maxI=Integer.valueOf(targetMaxMinStrs[0].trim());
			int minI=Integer.valueOf(targetMaxMinStrs[1].trim());
			if(valueInt<maxI||valueInt>minI){
				isValueUsed=false;
			} 
		}catch(Exception e){
			e.printStackTrace();
			isValueUsed=false;
		}
		return isValueUsed;
	}
	//EditText监听器事件
	private boolean isValueUsed(String [][] targetMaxMin,String valueInt,int index) {
		boolean isValueUsed=true;
		try{
			if(valueInt!=null&&!"".equals(valueInt)){
				int valueIntTemp=Integer.valueOf(valueInt);
				String[] targetMaxMinStrs=targetMaxMin[index];
				int maxI=Integer.valueOf(targetMaxMinStrs[0].trim());
				int minI=Integer.valueOf(targetMaxMinStrs[1].trim());
				if(valueIntTemp<maxI||valueIntTemp>minI){
					isValueUsed=false;
				} 
			}else{
				isValueUsed=false;
			}
		}catch(Exception e){
			e.printStackTrace();
			try{
				isValueUsed=false;
			}catch(Exception e2){
				e2.printStackTrace();
			}
		}
		return isValueUsed;
	}
	
	//EditText监听器事件
	private boolean isOverMax(String [][] targetMaxMin,int valueInt,int index) {
		boolean isoverMax=true;
		try{
			String[] targetMaxMinStrs=targetMaxMin[index];
			int minI=Integer.valueOf(targetMaxMinStrs[1].trim());
			if(valueInt<=minI){
				isoverMax=false;
			}
		}catch(Exception e){
			e.printStackTrace();
			isoverMax=false;
		}
		return isoverMax;
	}
	
	/**
	 * Converts a bar position back into text as progress + min, never below min. For example, with
	 * {"5","30"}, progress 10 gives "15". If the row cannot be parsed, it returns an empty string.
	 */
	private String  getProgressValue(String [][] targetMaxMin,int progress,int index) {
		String tempStr="";
		try{
			String[] targetMaxMinStrs=targetMaxMin[index];
			int minI=Integer.valueOf(targetMaxMinStrs[0].trim());
			int tempinit=progress +minI;
			if(tempinit<minI){
				tempinit=minI;
			}
			tempStr=String.valueOf(tempinit);
		}catch(Exception e){
			e.printStackTrace();
		}
		return tempStr;
	}
	/**
	 * 是否为默认参数值，显示不同的按钮颜色
	 */
	private void isDefaultValue(Button button){
		String [] targetdefaultValues=TargetManager.target_default.get(targetSetIndex);
		int lenDefault=targetdefaultValues.length;
		if(lenDefault>0){
			String value=targetEdit1.getText().toString();
			if (!value.equals(targetdefaultValues[0])) {
				button.setEnabled(true);
				button.setTextColor(Color.WHITE);
				button.setBackgroundResource(R.drawable.commonbtn);
				return;
			}
			if(lenDefault>=2){
				value=targetEdit2.getText().toString();
				if (!value.equals(targetdefaultValues[1])) {
					button.setEnabled(true);
					button.setTextColor(Color.WHITE);
					button.setBackgroundResource(R.drawable.commonbtn);
					return ;
				}
			}
			if(lenDefault>=3){
				value=targetEdit3.getText().toString();
				if (!value.equals(targetdefaultValues[2])) {
					button.setEnabled(true);
					button.setTextColor(Color.WHITE);
					button.setBackgroundResource(R.drawable.commonbtn);
					return ;
				}
			}
			button.setEnabled(false);
			button.setTextColor(0xffc4c4c4);
			button.setBackgroundResource(R.drawable.commonbtn_no);
		}
	}
	//设置编辑框参数值
	private void setDefaultValue() {
		try{
			//设置参数默认值
			String [] targetdefaultValues=TargetManager.target_default.get(targetSetIndex);
			int lenValue=targetdefaultValues.length;
			if(lenValue>0){
				setEditValue(targetEdit1,targetdefaultValues[0]);
				if(lenValue>=2){
					setEditValue(targetEdit2,targetdefaultValues[1]);
				}
				if(lenValue>=3){
					setEditValue(targetEdit3,targetdefaultValues[2]);
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	//设置文本框参数数据
	private void setEditValue(EditText edit,String value){
		edit.setText(value);
		// Puts the cursor after the new text so that typing continues at the end.
		edit.setSelection(value.length());
	}
	//防止相互干扰
	private void editChangeAction(String [][] targetMaxMin,String newStr,String oldStr ,int index) {
		try{
			if(!seekBarChangeBoo){
				if(newStr!=null&&!"".equals(newStr)){
					//正在编辑的
					int editValue=Integer.parseInt(newStr);
					//是否有效的值
					if(!isValueUsed(targetMaxMin, editValue,index)){
						//值是否是超过最大值，超过了就设置上一个值
						if(isOverMax(targetMaxMin, editValue,index)){
							switch(index){
							case 0:
								setEditValue(targetEdit1, oldStr);
								break;
							case 1:
								setEditValue(targetEdit2, oldStr);
								break;
							case 2:
								setEditValue(targetEdit3, oldStr);
								break;
							}
						}
					}else{//有效的值就可以随变了
						//设为编辑框的改变，防止seekbar乱动
						editChangeBoo=true;
						switch(index){
						case 0:
							targetSeekBar1.setProgress(getValue(targetMaxMin,editValue,index));
							break;
						case 1:
							targetSeekBar2.setProgress(getValue(targetMaxMin,editValue,index));
							break;
						case 2:
							targetSeekBar3.setProgress(getValue(targetMaxMin,editValue,index));
							break;
						}
						editChangeBoo=false;
					}
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	TextWatcher textWatcher1=new TextWatcher(){
		// oldStr keeps the full text from before the current change, so editChangeAction can
		// restore it when the new number is above the maximum.
		private String newStr,oldStr;
		@Override
		public void afterTextChanged(Editable s) {
			//正在编辑的
			isDefaultValue(targetDefaultBtn);
		}
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			//若某个值超过了最大值，保存原来的值
			oldStr=s.toString();
		}
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			//正在编辑的
			newStr=s.toString();
			editChangeAction(targetMaxMin,newStr,oldStr,0);
		}
	};
	/**
	 * Same as textWatcher1, but for targetEdit2 and row 1.
	 */
	TextWatcher textWatcher2=new TextWatcher(){
		private String newStr,oldStr;
		@Override
		public void afterTextChanged(Editable s) {
			//正在编辑的
			isDefaultValue(targetDefaultBtn);
		}
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			//若某个值超过了最大值，保存原来的值
			oldStr=s.toString();
		}
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			//正在编辑的
			newStr=s.toString();
			editChangeAction(targetMaxMin,newStr,oldStr,1);
		}
	};
	/**
	 * Same as textWatcher1, but for targetEdit3 and row 2.
	 */
	TextWatcher textWatcher3=new TextWatcher(){
		private String newStr,oldStr;
		@Override
		public void afterTextChanged(Editable s) {
			//正在编辑的
			isDefaultValue(targetDefaultBtn);
		}
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			//若某个值超过了最大值，保存原来的值
			oldStr=s.toString();
		}
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			//正在编辑的
			newStr=s.toString();
			editChangeAction(targetMaxMin,newStr,oldStr,2);
		}
	};
	
	/**
	 * The inverse of getProgressValue, giving valueInt - min with a floor of 0. For example, with
	 * {"5","30"}, 15 gives 10. If the row cannot be parsed, the raw value is returned, floored at
	 * 0.
	 */
	private int getValue(String [][] targetMaxMin,int valueInt,int index) {
		int value=valueInt;
		try{
			String[] targetMaxMinStrs=targetMaxMin[index];
			int minI=Integer.valueOf(targetMaxMinStrs[0].trim());
			value=valueInt-minI;
			if(value<=0){
				value=0;
			}
		}catch(Exception e){
			e.printStackTrace();
			if(value<=0){
				value=0;
			}
		}
		return value;
	}
	//设置参数值
	private void updateTargetData(String [][] targetMaxMin) {
		try{
			//设置参数值
			String [] targetValueStrs=TargetManager.target_value.get(targetSetIndex);
			// The length of the stored value array, not the number of rows in targetMaxMin,
			// decides how many boxes are checked and saved.
			int lenValue=targetValueStrs.length;
			if(lenValue>0){
				String value1=null,value2=null, value3=null;
				value1=targetEdit1.getText().toString();
				// The first box is checked first. If any shown box fails, the method returns
				// before anything is written, so a save updates either all the values or none of
				// them.
				if (isValueUsed(targetMaxMin, value1,0)) {
					if(lenValue>=2){
						value2=targetEdit2.getText().toString();
						if (!isValueUsed(targetMaxMin, value2,1)) {
							return ;
						}
					}
					if(lenValue>=3){
						value3=targetEdit3.getText().toString();
						if (!isValueUsed(targetMaxMin, value3,2)) {
							return ;
						}
					}
				}else {
					return ;
				}
				//设置参数
				if(value1!=null){
					targetValueStrs[0]=value1;
				}
				if(value2!=null&&lenValue>=2){
					targetValueStrs[1]=value2;
				}
				if(value2!=null&&lenValue>=3){
					targetValueStrs[2]=value3;
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	//SeekBar监听器事件
	SeekBar.OnSeekBarChangeListener seekBarListener=new SeekBar.OnSeekBarChangeListener(){
		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {
			// A change caused by editChangeAction or during a key press is ignored here. This
			// covers bar changes made in code as well as drags, because fromUser is not checked.
			if(!editChangeBoo){//当不是来源于EditText才行！
				// Set before setEditValue, so that the watcher this triggers does not push the
				// value back into the bar.
				seekBarChangeBoo=true;
				editChangeBoo=false;
				switch(seekBar.getId()){
				case R.id.targetSeekBar1:
					// With bar max = max-min, the progress can only exceed the upper bound when
					// min is negative. For {"5","30"}, progress tops out at 25 and always passes.
					if(!isOverMax(targetMaxMin, progress,0)){
						setEditValue(targetEdit1, getProgressValue(targetMaxMin,progress,0));
					}
					break;
				case R.id.targetSeekBar2:
					if(!isOverMax(targetMaxMin, progress,1)){
						setEditValue(targetEdit2, getProgressValue(targetMaxMin,progress,1));
					}
					break;
				case R.id.targetSeekBar3:
					if(!isOverMax(targetMaxMin, progress,2)){
						setEditValue(targetEdit3, getProgressValue(targetMaxMin,progress,2));
					}
					break;
				}
				seekBarChangeBoo=false;
				isDefaultValue(targetDefaultBtn);
			}
		}
		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
		}
		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
		}
	};
	//按键按下时标记为编辑框输入，抬起时清除标记
	View.OnKeyListener keyListener=new View.OnKeyListener(){
		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
	        if(KeyEvent.ACTION_DOWN==event.getAction()){
	        	// Marks input as coming from the text box for the length of the key press, so that
	        	// bar callbacks during that time do not overwrite the box.
	        	editChangeBoo=true;
	        	seekBarChangeBoo = false;
	        }else if(KeyEvent.ACTION_UP==event.getAction()){
	        	editChangeBoo=false;
				seekBarChangeBoo=false;
	        }
			return false;
		}
	};
}
