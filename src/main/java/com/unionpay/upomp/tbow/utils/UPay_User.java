/*
 * Holds one user's account and bank-card form input as a serializable record of public fields.
 * Passwords, card password, security code and card number are kept in char arrays. clear() resets
 * the account, password and card fields to empty strings or null. It leaves isBindCardSuccess and
 * the BankCard_ fields with their current values.
 */
package com.unionpay.upomp.tbow.utils;

import java.io.Serializable;

public class UPay_User implements Serializable {

	public String Name = "";
	public char[] Password = null;
	public String MobileNumber = "";
	public String Email = "";
	public String Welcome = "";
	public String SecureQuestion = "";
	public String Answer = "";
	public String MobileMac = "";//设备mac地址
	public String ValidateCode = "";//短信验证码
	
	public String NewMobileNumber = "";// 新绑定手机号
	public char[] NewPassword = null;// 新密码
	public String nameIsExist = "";// 用户名是否存在
	public char[] oldPass = null;//原密码
	public char[] newPass = null;//新密码
	public char[] newPassAgain = null;//重复新密码
	
	public char[] cardPass = null;//银行卡密码
	public char[] cvn2 = null;//安全码
	public String panType= "";//银行卡类型
	public char[] pan = null;//银行卡号
	public String panDate= "";//有效期
	public String bindId= "";// 绑定表用户唯一标识
	public String isDefault = "";// 是否是默认卡
	public boolean isBindCardSuccess = false ;//是否添加银行卡成功
	public String cardError = "";//添加银行卡 错误信息描述
	public String panTypeName = "";//银行卡类型中文名
	public String bindcardMobileNum = "";//绑定银行卡到的卡手机号
	public String balance = "";//余额
	
	public String panBank="";//银行名称
	
	/**
	 * These start with fixed preset values and, unlike the fields above, are not reset by clear().
	 */
	public String BankCard = "6200000000000000";
	public String BankCard_Password = "000000";
	public String BankCard_MobileNumber = "13800000000";
	public String BankCard_CVN2 = "";
	public String BankCard_PanDate = "";
	
	/**
	 * The char array fields are only set to null here; their contents are not overwritten, so any
	 * other holder of the same array still sees the characters.
	 */
	public void clear(){
		Name = "";
		Password = null;
		MobileNumber = "";
		Email= "";
		Welcome = "";
		SecureQuestion = "";
		Answer  = "";
		MobileMac = "";
		ValidateCode = "";
		
		NewMobileNumber = "";// 新绑定手机号
		NewPassword = null;// 新密码
		nameIsExist = "";// 用户名是否存在
		oldPass=null;
		newPass=null;
		newPassAgain = null;
		cardPass = null;
		cvn2 = null;
		panType = "";
		pan = null;
		panDate = "";
		bindId = "";
		isDefault = "";
		cardError = "";
		panTypeName = "";
		bindcardMobileNum = "";
		balance = "";
		panBank = "";
	}
}
