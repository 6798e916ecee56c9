package com.unionpay.upomp.tbow.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.unionpay.upomp.tbow.utils.MyBaseActivity;

import java.security.SecureRandom;

/**
 * The plugin's own password keyboard with keys in random order. Callers start it, then hand over
 * the current entry with setPasswordChar. The entry is kept in the static passwordChar buffer;
 * the done key raises isChangePasswordOk and the caller copies the buffer in its onResume.
 * isCardPW and isCVN2Ok keep the keyboard on the number layout.
 */
public class PasswordKeyboardActivity extends MyBaseActivity implements View.OnClickListener {

	public static boolean isChangePasswordOk = false;
	public static boolean isCardPW = false;
	public static boolean isCVN2Ok = false;
	/**
	 * Shared with the calling screen and holds at most 20 characters. After a delete or a caller's
	 * wipe, unused slots hold '9'.
	 */
	public static char[] passwordChar = new char[20];
	/**
	 * Count of valid characters at the front of passwordChar. The shown code keeps it between 0
	 * and 20.
	 */
	public static int passwordCharLength = 0;

	private static final SecureRandom random = new SecureRandom();

	/**
	 * 32 ASCII punctuation characters. symbolKeys and symbolLabels are sized from this string, so
	 * the layout needs btn_keyboard_symbol_0 to btn_keyboard_symbol_31.
	 */
	private static final String SYMBOLS = "!\"#$%&'()*+,-./:;<=>?@[\\]^_`{|}~";

	/** 0 = numbers, 1 = letters, 2 = symbols. */
	int keyboardType = 0;

	LinearLayout numberKeyboardLayout;
	LinearLayout letterKeyboardLayout;
	LinearLayout symbolKeyboardLayout;
	Button numberTypeButton;
	Button letterTypeButton;
	Button symbolTypeButton;

	Button[] numberKeys = new Button[10];
	Button[] letterKeys = new Button[26];
	Button[] symbolKeys = new Button[SYMBOLS.length()];
	Button caseButton;
	boolean upperCase = true;

	private String[] numberLabels = new String[10];
	String[] upperCaseLabels = new String[26];
	String[] lowerCaseLabels = new String[26];
	private String[] symbolLabels = new String[SYMBOLS.length()];

	PopupWindow keyPopup;
	private TextView popupText;
	/** Horizontal offset that centres the key preview over a letter or symbol key. */
	int keyPopOffset;
	/** Extra offset for the keys at the right edge, so their preview stays on the screen. */
	int widePopOffset;

	private EditText passwordEdit;

	/**
	 * Copies the caller's current entry into the shared buffer; null starts an empty entry.
	 */
	public static void setPasswordChar(char[] chars) {
		passwordCharLength = 0;
		if (chars == null) {
			return;
		}
		// Copies at most 20 characters; for example, a 25-character array leaves
		// passwordCharLength at 20. Slots beyond the copied length are not cleared.
		for (int i = 0; i < chars.length && i < passwordChar.length; i++) {
			passwordChar[i] = chars[i];
			passwordCharLength++;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getResourceId("layout", "upomp_tbow_virtual_keyboard"));
		getScreenSize();

		passwordEdit = (EditText) findViewById(getResourceId("id", "et_keyboard_password"));
		// Only this keyboard writes to the field; the system keyboard never opens for it.
		passwordEdit.setInputType(InputType.TYPE_NULL);
		passwordEdit.setOnClickListener(new KeyboardConfirmListener(this));

		numberKeyboardLayout = (LinearLayout) findViewById(getResourceId("id", "layout_keyboard_number"));
		letterKeyboardLayout = (LinearLayout) findViewById(getResourceId("id", "layout_keyboard_letter"));
		symbolKeyboardLayout = (LinearLayout) findViewById(getResourceId("id", "layout_keyboard_symbol"));
		numberTypeButton = (Button) findViewById(getResourceId("id", "btn_keyboard_type_number"));
		letterTypeButton = (Button) findViewById(getResourceId("id", "btn_keyboard_type_letter"));
		symbolTypeButton = (Button) findViewById(getResourceId("id", "btn_keyboard_type_symbol"));
		numberTypeButton.setOnClickListener(new KeyboardTypeFirstClickListener(this));
		letterTypeButton.setOnClickListener(new KeyboardTypeSecondClickListener(this));
		symbolTypeButton.setOnClickListener(new KeyboardTypeThirdClickListener(this));

		for (int i = 0; i < numberKeys.length; i++) {
			numberLabels[i] = String.valueOf(i);
			numberKeys[i] = (Button) findViewById(getResourceId("id", "btn_keyboard_number_" + i));
			// The tag only marks a character key; onClick reads the character from the key's
			// current text. After a shuffle or a case toggle, a key types the label it shows.
			numberKeys[i].setTag(Integer.valueOf(i));
			numberKeys[i].setOnClickListener(this);
			numberKeys[i].setOnTouchListener(new KeyboardRowThreeTouchListener(this));
		}
		for (int i = 0; i < letterKeys.length; i++) {
			upperCaseLabels[i] = String.valueOf((char) ('A' + i));
			lowerCaseLabels[i] = String.valueOf((char) ('a' + i));
			letterKeys[i] = (Button) findViewById(getResourceId("id", "btn_keyboard_letter_" + i));
			letterKeys[i].setTag(Integer.valueOf(i));
			letterKeys[i].setOnClickListener(this);
			letterKeys[i].setOnTouchListener(new KeyboardRowOneTouchListener(this));
		}
		for (int i = 0; i < symbolKeys.length; i++) {
			symbolLabels[i] = String.valueOf(SYMBOLS.charAt(i));
			symbolKeys[i] = (Button) findViewById(getResourceId("id", "btn_keyboard_symbol_" + i));
			symbolKeys[i].setTag(Integer.valueOf(i));
			symbolKeys[i].setOnClickListener(this);
			symbolKeys[i].setOnTouchListener(new KeyboardRowTwoTouchListener(this));
		}
		// The delete keys carry no tag, which is how onClick tells them from the character keys.
		findViewById(getResourceId("id", "btn_keyboard_number_delete")).setOnClickListener(this);
		findViewById(getResourceId("id", "btn_keyboard_letter_delete")).setOnClickListener(this);
		findViewById(getResourceId("id", "btn_keyboard_symbol_delete")).setOnClickListener(this);

		caseButton = (Button) findViewById(getResourceId("id", "btn_keyboard_case"));
		caseButton.setOnClickListener(new KeyboardCaseToggleListener(this));
		caseButton.setBackgroundResource(getResourceId("drawable", "virtual_keyboard_btn_img_letter_a1"));
		findViewById(getResourceId("id", "btn_keyboard_shuffle")).setOnClickListener(new KeyboardShuffleListener(this));
		findViewById(getResourceId("id", "btn_keyboard_number_reload")).setOnClickListener(new KeyboardReloadListener(this));
		findViewById(getResourceId("id", "btn_keyboard_ok")).setOnClickListener(new PasswordResultListener(this));

		// The preview is twice as wide as a letter key (a tenth of the screen).
		int popupWidth = ScreenWidth / 5;
		View popupView = getLayoutInflater().inflate(getResourceId("layout", "upomp_tbow_virtual_keyboard_popupwindow"), null);
		popupText = (TextView) popupView.findViewById(getResourceId("id", "popupwindow_text"));
		keyPopup = new PopupWindow(popupView, popupWidth, popupWidth);
		// For example, on a 480-pixel screen, popupWidth is 96 and a letter key is 48. The offset
		// (48 - 96) / 2 = -24 shifts the preview left by half a key.
		keyPopOffset = (ScreenWidth / 10 - popupWidth) / 2;
		widePopOffset = keyPopOffset;

		// Every opening starts on the number layout with all keys in a new random order.
		keyboardType = 1;
		// refreshKeyboard and shuffleKeyboard act on keyboardType. The type is set to 1 and then 2
		// only to shuffle and label those hidden layouts.
		shuffleKeyboard();
		refreshKeyboard();
		keyboardType = 2;
		shuffleKeyboard();
		refreshKeyboard();
		keyboardType = 0;
		numberKeyboardLayout.setVisibility(View.VISIBLE);
		letterKeyboardLayout.setVisibility(View.GONE);
		symbolKeyboardLayout.setVisibility(View.GONE);
		numberTypeButton.setBackgroundResource(getResourceId("drawable", "virtual_keyboard_btn_img_type_on"));
		letterTypeButton.setBackgroundColor(getUnselectedTypeColor());
		symbolTypeButton.setBackgroundColor(getUnselectedTypeColor());
		// refreshNumberKeys shuffles the number labels itself, so the number layout needs no
		// shuffleKeyboard call.
		refreshNumberKeys();
		showPassword();
	}

	/**
	 * Character keys add their label to the entry; the delete keys remove the last character.
	 */
	@Override
	public void onClick(View v) {
		if (v.getTag() == null) {
			// Delete on an empty entry does nothing; the freed slot is overwritten with '9'.
			if (passwordCharLength > 0) {
				passwordCharLength--;
				passwordChar[passwordCharLength] = '9';
			}
		} else if (passwordCharLength < passwordChar.length) {
			passwordChar[passwordCharLength] = ((Button) v).getText().charAt(0);
			passwordCharLength++;
		}
		showPassword();
		setMove();
	}

	/**
	 * Back leaves the entry unconfirmed and clears the mode flags for the next opening.
	 */
	@Override
	public void onMyBackPressed() {
		// isChangePasswordOk stays false, so the caller keeps its previous entry.
		isCVN2Ok = false;
		isCardPW = false;
		super.onMyBackPressed();
	}

	private void showPassword() {
		StringBuilder mask = new StringBuilder();
		for (int i = 0; i < passwordCharLength; i++) {
			mask.append('*');
		}
		// Only asterisks reach the field; the characters stay in passwordChar.
		passwordEdit.setText(mask.toString());
	}

	/**
	 * Puts the labels of the shown layout on its keys; letters follow upperCase.
	 */
	void refreshKeyboard() {
		if (keyboardType == 0) {
			for (int i = 0; i < numberKeys.length; i++) {
				numberKeys[i].setText(numberLabels[i]);
			}
		} else if (keyboardType == 1) {
			for (int i = 0; i < letterKeys.length; i++) {
				letterKeys[i].setText(upperCase ? upperCaseLabels[i] : lowerCaseLabels[i]);
			}
		} else {
			for (int i = 0; i < symbolKeys.length; i++) {
				symbolKeys[i].setText(symbolLabels[i]);
			}
		}
	}

	/**
	 * Gives the number keys a new random order.
	 */
	void refreshNumberKeys() {
		shuffle(numberLabels, null);
		for (int i = 0; i < numberKeys.length; i++) {
			numberKeys[i].setText(numberLabels[i]);
		}
	}

	/**
	 * Gives the labels of the shown layout a new random order; refreshKeyboard shows it.
	 */
	void shuffleKeyboard() {
		if (keyboardType == 0) {
			shuffle(numberLabels, null);
		} else if (keyboardType == 1) {
			// Both cases get the same order, so toggling case keeps each letter on the same key.
			shuffle(upperCaseLabels, lowerCaseLabels);
		} else {
			shuffle(symbolLabels, null);
		}
	}

	/** Fisher-Yates shuffle; the second array, if any, gets the same order. */
	private static void shuffle(String[] labels, String[] sameOrder) {
		// For 10 labels, i runs from 9 down to 1 and j is drawn from 0 to i, so every order is
		// equally likely.
		for (int i = labels.length - 1; i > 0; i--) {
			int j = random.nextInt(i + 1);
			String t = labels[i];
			labels[i] = labels[j];
			labels[j] = t;
			if (sameOrder != null) {
				t = sameOrder[i];
				sameOrder[i] = sameOrder[j];
				sameOrder[j] = t;
			}
		}
	}

	/**
	 * Shows the pressed key's label enlarged above the key, shifted right by offset.
	 */
	void popKeyboard(Button key, int offset) {
		popupText.setText(key.getText());
		if (keyPopup.isShowing()) {
			keyPopup.dismiss();
		}
		// A negative y puts the preview above the key: up by the key's height plus the preview's
		// own.
		keyPopup.showAsDropDown(key, offset, -(key.getHeight() + keyPopup.getHeight()));
	}

	/**
	 * Offset that centres the key preview over a number key.
	 */
	int getPopOffset() {
		// For example, a 60-pixel number key and a 96-pixel preview give (60 - 96) / 2 = -18.
		return (numberKeys[0].getWidth() - keyPopup.getWidth()) / 2;
	}

	int getUnselectedTypeColor() {
		return Color.TRANSPARENT;
	}

	/**
	 * Gives the entry field the focus.
	 */
	void setEditTexErrorFocus() {
		passwordEdit.requestFocus();
	}

	/**
	 * Moves the cursor of the entry field behind the last character.
	 */
	void setMove() {
		passwordEdit.setSelection(passwordEdit.getText().length());
	}
}
