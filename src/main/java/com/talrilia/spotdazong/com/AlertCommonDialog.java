/*
 * Builds a non-cancelable AlertDialog from an AlertCommonDialogConfig. Each button's click is
 * forwarded by reflection to a named public method on the config's event object, passing the
 * dialog and a HashMap of parameters.
 */
package com.talrilia.spotdazong.com;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.talrilia.spotdazong.util.LogUtils;

import java.lang.reflect.Method;
import java.util.HashMap;

public class AlertCommonDialog {
    
	private AlertCommonDialogConfig objConfig = null;  
	
	public AlertCommonDialog( AlertCommonDialogConfig dialogConfig ){
		this.objConfig = dialogConfig;
	}
	
	public void showAlertDialog(Context context){
		AlertDialog.Builder builder = new AlertDialog.Builder( context );
		builder = (AlertDialog.Builder) configDialog( objConfig, builder );
		builder.create().show();
	}
	
	/**
	 * Title and message are skipped when null or empty, the icon when not positive, and each
	 * button when its label is null or empty.
	 */
	private Object configDialog( AlertCommonDialogConfig dialogConfig, AlertDialog.Builder builder ){
		String strTitle = dialogConfig.getTitle();
		if( !CommonUtils.isNull( strTitle ) ){
			builder.setTitle( strTitle );
		}
		String strMessage = dialogConfig.getMessage();
		if( !CommonUtils.isNull( strMessage ) ){
			builder.setMessage( strMessage );
		}
		// The back key cannot close the dialog, so it closes through a button.
		builder.setCancelable(false); 
		int iIcon = dialogConfig.getIcon();
		if( iIcon > 0 ){
			builder.setIcon( iIcon );
		}
		String strYesButton = dialogConfig.getYesButton();
		if( !CommonUtils.isNull( strYesButton ) ){
			builder.setPositiveButton( strYesButton, new DialogInterface.OnClickListener() {
					public void onClick( DialogInterface dialogInterface, 
										  int whichButton ){
						// The listeners read the objConfig field rather than the dialogConfig
						// parameter; showAlertDialog passes that same field, so the two match.
						eventHandlerProxy( objConfig.getYesButtonClickName(), dialogInterface,
							objConfig.getYesButtonClickMethodParam(),
							objConfig.getEventClickobj() );
					}
			});
		}
		String strNoButton = dialogConfig.getNoButton();
		if( !CommonUtils.isNull( strNoButton ) ){
			builder.setNegativeButton( strNoButton, new DialogInterface.OnClickListener() {
					public void onClick( DialogInterface dialogInterface,
										 int whichButton) {
						eventHandlerProxy( objConfig.getNoButtonClickName(), dialogInterface,
							objConfig.getNoButtonClickMethodParam(),
							objConfig.getEventClickobj() );
					}
			});
		}
		return builder;
	}
	
	private void eventHandlerProxy( String functionhandlerName, DialogInterface dialogInterface, 
			    HashMap functionHandlerParam, 
			    Object objectFunctionHandler ){
		try{
			Class objectFunctionHandlerCls = objectFunctionHandler.getClass();
			Class arr[] = new Class[ 2 ];
			arr[ 0 ] = DialogInterface.class;
			arr[ 1 ] = HashMap.class;
			// getMethod finds only public methods whose parameter types are exactly
			// DialogInterface and HashMap. A missing method or a null handler object throws here,
			// and the exception is caught and logged, so the click has no other effect.
			Method objMethod = objectFunctionHandlerCls.getMethod( functionhandlerName ,arr );
			try{
				Object aobj[] = new Object[ 2 ];
				aobj[ 0 ] = dialogInterface;
				aobj[ 1 ] = functionHandlerParam;
				objMethod.invoke( objectFunctionHandler, aobj );
			} catch( Exception ex ) {
				LogUtils.e( "AlertCommonDialog",ex.getMessage() );
			}
		} catch( Exception e ) {
			LogUtils.e( "AlertCommonDialog",e.getMessage() );
		}
	}
	
}
