/*
 * Regroups a card number into blocks of four as digits are typed or deleted. beforeTextChanged
 * records the old length and cursor. onTextChanged keeps the text with all spaces removed.
 * afterTextChanged rebuilds the spaced text and places the cursor. Each edit relies on these
 * callbacks running in that order, because each one reads the fields the previous one left.
 */
package com.unionpay.upomp.tbow.activity;

import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * 卡字符串修改监视类。
 * 用于实现设置卡编号字符串修改时的自动赋空格方便查看。
 */
final class CardNumberFormatWatcher implements TextWatcher {
	/** 
	 * 本次内容变化EditText操作的游标位置
	 */
	private int selectionStart;
	/** 
	 * 本次内容变化EditText删除操作的游标位置
	 */
	private int lastDeleteCursor;
	/** 
	 * 修改前EditText内容的长度
	 */
	private int lastLength;
	/** 
	 * 本次内容变化EditText增加操作的游标位置
	 */
	private int pendingCursor;
	/** 
	 * 用户原始输入需要处理的内容
	 */
	private CharSequence rawText;
	/** 
	 * EditText指针
	 */
	private final EditText editText;
	/**
	 * 构造方法，创建CardNumberFormatWatcher字符串处理函数
	 * @param tab 所属界面
	 * @param editText 卡号输入框
	 */
	CardNumberFormatWatcher(BaseTabActivity tab, EditText editText) {
		this.editText = editText;
		lastLength = 0;
		selectionStart = 0;
		pendingCursor = 0;
		lastDeleteCursor = 0;
	}

	/**
	 * 设置卡编号字符串修改时的自动赋空格方便查看
	 */
	@Override
	public final void afterTextChanged(Editable s) {
		// A longer text means an insertion. Typing a fifth digit after "1234 " gives the raw text
		// "12345", which is rebuilt as "1234 5".
		if (lastLength < s.toString().length()) {// 输入过程中相比删除过程
			// 处理输入过程中的光标问题
			pendingCursor = selectionStart;
			StringBuffer sb = new StringBuffer();
			// 按4位一组格式化
			for (int i = 0; i < rawText.toString().toCharArray().length; i++) {
				sb.append(rawText.toString().toCharArray()[i]);
				if ((i + 1) % 4 == 0) {// 每4位增加一个空格
					sb.append(" ");
				}
			}
			String res = new String(sb.toString());
			// setText runs this watcher again. The nested pass changes nothing when the new text
			// has the same length as the text it replaces, because neither branch then runs.
			editText.setText(res);// 更新输入框内容
			Selection.setSelection(editText.getText(), pendingCursor + 1);// 自动将光标设置在后一个空格后面
		} else if (lastLength > s.toString().length()) {// 删除过程中相比输入过程
			// 处理删除过程中的光标问题
			lastDeleteCursor = selectionStart;
			// Deleting the last digit of "1234 5" leaves the raw text "1234". The loop rebuilds it
			// as "1234 ", and the step below trims it to "1234".
			StringBuffer sb = new StringBuffer();
			// 按4位一组格式化
			for (int i = 0; i < rawText.toString().toCharArray().length; i++) {
				sb.append(rawText.toString().toCharArray()[i]);
				if ((i + 1) % 4 == 0) {// 每4位增加一个空格
					sb.append(" ");
				}
			}
			String res = "";
			if (sb.toString().endsWith(" ")) {// 去掉最后一个空格，否则自动追加多余的空格
				res = new String(sb.toString()
						.substring(0, sb.length() - 1));
			} else {
				res = new String(sb.toString());
			}
			editText.setText(res);// 更新输入框内容
			Editable etable = editText.getText();// 获取实时Editable内容
			// A recorded cursor of zero or below leaves the cursor where setText put it.
			if (selectionStart > 0) {
				Selection.setSelection(etable, selectionStart);
			}
		}
	}

	/**
	 * 在文本框内容修改之前处理
	 */
	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		// 保存修改前的内容长度
		lastLength = s.length();
		selectionStart = editText.getSelectionStart();
		// 删除时如果是数字后紧跟的空格，删除会导致游标错误变为0，以下修正此问题，将游标跳到减一的位置
		if (lastLength > 0 && selectionStart == 0) {
			// lastDeleteCursor is the cursor saved by the last deletion pass. Before any deletion
			// it is still 0, so the result is -1, and the deletion branch then skips moving the
			// cursor.
			selectionStart = lastDeleteCursor - 1;
		}
	}

	/**
	 * 在文本框内容修改之时实时处理
	 */
	@Override
	public final void onTextChanged(CharSequence s, int start, int before,
			int count) {
		// 去除EditText内容中的所有空格
		rawText = s.toString().replaceAll(" ", "");
	}
}
