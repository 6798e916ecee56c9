/*
 * Mutable holder for everything AlertCommonDialog needs: dialog texts, button labels, the names of
 * the handler methods to invoke reflectively, the HashMap argument for each, and the object those
 * methods are called on.
 */
package com.talrilia.spotdazong.com;

import java.util.HashMap;

public class AlertCommonDialogConfig {
	
	/**
	 * A null or empty title or message is left out of the dialog.
	 */
	private String title;

	private String message;

	private String yesButton;

	/**
	 * Name of a public method on eventClickobj taking (DialogInterface, HashMap); it is invoked
	 * when the positive button is clicked.
	 */
	private String yesButtonClickName;

	/**
	 * Passed as the second argument to the yes handler method.
	 */
	private HashMap yesButtonClickMethodParam;

	private String noButton;

	private String noButtonClickName;

	private HashMap noButtonClickMethodParam;

	/**
	 * Receiver of both reflective handler calls; if it is null, clicks only log an error.
	 */
	private Object eventClickobj;

	/**
	 * 0 means no icon, because only values greater than 0 are applied.
	 */
	private int icon= 0;

	public String getTitle() {
		return this.title;
	}

	public void setTitle( String value ) {
		this.title = value;
	}

	public int getIcon() {
		return this.icon;
	}

	public void setIcon( int value ) {
		this.icon = value;
	}

	public String getMessage() {
		return this.message;
	}

	public void setMessage( String value) {
		this.message = value;
	}

	public String getYesButton() {
		return this.yesButton;
	}

	public void setYesButton( String value ) {
		this.yesButton = value;
	}

	public String getYesButtonClickName() {
		return this.yesButtonClickName;
	}

	public void setYesButtonClickName( String value ) {
		this.yesButtonClickName = value;
	}

	public String getNoButton() {
		return this.noButton;
	}

	public void setNoButton( String value ) {
		this.noButton = value;
	}

	public String getNoButtonClickName() {
		return this.noButtonClickName;
	}

	public void setNoButtonClickName( String value ) {
		this.noButtonClickName = value;
	}

	public Object getEventClickobj(){
		return eventClickobj;
	}
	
	public void setEventClickobj( Object value ){
		this.eventClickobj = value;
	}

	public HashMap getYesButtonClickMethodParam() { 
		return yesButtonClickMethodParam; 
	}

	public void setYesButtonClickMethodParam( HashMap value ) {
		this.yesButtonClickMethodParam = value; 
	}

	public HashMap getNoButtonClickMethodParam() { 
		return noButtonClickMethodParam; 
	}

	public void setNoButtonClickMethodParam( HashMap value ) {
		this.noButtonClickMethodParam = value; 
	}
}
