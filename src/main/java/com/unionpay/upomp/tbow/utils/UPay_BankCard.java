/*
 * Holds one bound bank card as a serializable record: binding id, default flag, mobile number,
 * bank name and its number, card number and card type. Each field is public and also has a plain
 * getter and setter that do no checking. The three static codes are the values that the panType
 * comment lists.
 */
package com.unionpay.upomp.tbow.utils;

import java.io.Serializable;

public class UPay_BankCard implements Serializable {

	public String bindId;
	public String isDefault;
	public String mobileNumber;
	/**
	 * These two start as empty strings, while the other String fields start as null until a setter
	 * runs.
	 */
	public String panBankId = "";//银行名称编号
	public String panBank = "";//银行名称
	/**
	 * Kept as a char array, and getPan and setPan pass the same array reference, so a caller that
	 * edits or blanks that array changes this card's number too.
	 */
	public char[] pan;
	public static final String PanType_ChuZhiKa = "02";// 储值卡
	public static final String PanType_JieJiKa = "00";// 借记卡
	public static final String PanType_XinYongKa = "01";// 信用卡
	public String panType;// 00：借记卡，01：信用卡，02：储值卡
	
	public String getBindId() {
		return bindId;
	}

	public String getIsDefault() {
		return isDefault;
	}

	public String getMobileNumber() {
		return mobileNumber;
	}

	public char[] getPan() {
		return pan;
	}

	public String getPanBank() {
		return panBank;
	}
	public String getPanBankId(){
		return panBankId;
	}

	public String getPanType() {
		return panType;
	}

	public void setBindId(String bindId) {
		this.bindId = bindId;
	}

	public void setIsDefault(String isDefault) {
		this.isDefault = isDefault;
	}

	public void setMobileNumber(String mobileNumber) {
		this.mobileNumber = mobileNumber;
	}

	public void setPan(char[] pan) {
		this.pan = pan;
	}

	public void setPanBank(String panBank) {
		this.panBank = panBank;
	}
	public void setPanBankId(String panBankId){
		this.panBankId = panBankId;
	}

	public void setPanType(String panType) {
		this.panType = panType;
	}
}
