/*
 * Copies the save-card checkbox state into the payment input screen's isLoading flag each time the
 * watched checkbox changes.
 */
package com.unionpay.upomp.tbow.activity;

import android.widget.CompoundButton;

final class AgreementCheckedListener implements CompoundButton.OnCheckedChangeListener
{
	private PayInputActivity owner = null;

	AgreementCheckedListener( PayInputActivity payinput )
	{
		owner = payinput;
	}

	@Override
	public final void onCheckedChanged( CompoundButton carBt , boolean state )
	{
		// Reads checkBoxSaveCard, not the button passed in.
		if ( owner.checkBoxSaveCard.isChecked() )
			owner.isLoading = true;
		else
			owner.isLoading = false;
	}
}
