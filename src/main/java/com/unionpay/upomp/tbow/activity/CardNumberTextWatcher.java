/*
 * Keeps a card number field formatted as groups of four digits separated by single spaces while
 * the user types or deletes. The three callbacks share state in a fixed order. beforeTextChanged
 * records the old length and the cursor position, onTextChanged strips the spaces from the new
 * text into cardDigits, and afterTextChanged rebuilds the spaced text and places the cursor.
 */
package com.unionpay.upomp.tbow.activity;

import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Reformats a card number while typing, inserting a space between groups of four digits and keeping
 * the cursor near the edit.
 */
final class CardNumberTextWatcher implements TextWatcher {
	private final EditText cardEditText;
	private char[] cardDigits;
	private int lastLength;
	private int cursorPosition;
	private int lastCursorStart;
	private int lastCursorEnd;

	CardNumberTextWatcher(BaseTabActivity tab, EditText bankCard1Input) {
		cardEditText = bankCard1Input;
		lastLength = 0;
		cursorPosition = 0;
		lastCursorStart = 0;
		lastCursorEnd = 0;
	}

	public void afterTextChanged(Editable editable) {
		if (lastLength < editable.length()) {
			lastCursorStart = cursorPosition;
			// The output holds each digit plus one space for each full group before the last
			// digit; for example, 9 digits give 9 + (8 / 4) = 11 characters, "dddd dddd d", and 8
			// digits give 9 characters.
			char[] text = new char[cardDigits.length
					+ (cardDigits.length - 1) / 4];
			int count = 0;
			for (int i = 0; i < text.length; i++) {
				// Every 5th slot (after each group of four digits) is a space.
				if (i % 5 == 4) {
					text[i] = ' ';
				} else {
					text[i] = cardDigits[count];
					count += 1;
				}
			}
			cardEditText.setText(text, 0, text.length);
			// After text grows, the cursor goes one place past where it was before the edit.
			Selection.setSelection(cardEditText.getText(), (lastCursorStart + 1));
		} else if (lastLength > editable.length()) {
			lastCursorEnd = cursorPosition;

			char[] text = new char[cardDigits.length
					+ (cardDigits.length - 1) / 4];
			int count = 0;
			for (int i = 0; i < text.length; i++) {
				if (i % 5 == 4) {
					text[i] = ' ';
				} else {
					text[i] = cardDigits[count];
					count += 1;
				}
			}
			cardEditText.setText(text, 0, text.length);
			Editable etext = cardEditText.getText();
			// After a deletion, the cursor goes back to the recorded position, unless that
			// position is zero or less.
			if (cursorPosition > 0) {
				Selection.setSelection(etext, cursorPosition);
			}
		}
	}

	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		lastLength = s.length();
		cursorPosition = cardEditText.getSelectionStart();
		// If the selection reads 0 while the text is not empty, the cursor falls back to one
		// before the cursor of the last deletion.
		if (lastLength > 0 && cursorPosition == 0) {
			cursorPosition = (lastCursorEnd - 1);
		}
	}

	public void onTextChanged(CharSequence s, int start, int before, int count) {
		int spaceCount = 0;
		for (int i = 0; i < s.length(); i++) {
			if (s.charAt(i) == ' ') {
				spaceCount += 1;
			}
		}
		cardDigits = new char[s.length() - spaceCount];
		int count2 = 0;
		for (int j = 0; j < s.length(); j++) {
			if (s.charAt(j) == ' ') {
				count2 += 1;
				continue;
			}
			// j - count2 is the index among non-space characters, so the digits are packed to the
			// front of the array in their order.
			cardDigits[j - count2] = s.charAt(j);
		}
	}
}
