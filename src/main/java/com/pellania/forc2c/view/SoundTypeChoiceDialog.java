/*
 * Shows a dialog with four buttons, each of which reports one fixed sound-type string to an
 * optional listener and then closes the dialog. The content view and the button handlers are set
 * up in onCreate, so the buttons exist only once the dialog has been created.
 */
package com.pellania.forc2c.view;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.pellania.forc2c.R;

public class SoundTypeChoiceDialog extends AlertDialog {

	/**
	 * Read when a button is clicked, not when the dialog is created, so it may be set before or
	 * after show(); if it is null, a click only dismisses.
	 */
	private SoundChoiceListener mListener;
	
	public SoundTypeChoiceDialog(Context context) {
		super(context);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.c2c_activity_home_need_sound_choice_dialog_layout);
		// Must follow setContentView, because findViewById in initView would otherwise return
		// null.
		initView();
	}
	
	public void setSoundListener(SoundChoiceListener listener) {
		this.mListener = listener;
	}
	
	private void initView() {
		findViewById(R.id.putong_btn).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if (mListener != null) {
					// Each button passes a different fixed string, which is the only way a caller
					// can tell the choices apart.
					mListener.click("mandarin");
				}
				dismiss();
			}
		});
		findViewById(R.id.yueyu_btn).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if (mListener != null) {
					mListener.click("cantonese");
				}
				dismiss();
			}
		});
		findViewById(R.id.sichuan_btn).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if (mListener != null) {
					mListener.click("lmz");
				}
				dismiss();
			}
		});
		findViewById(R.id.henan_btn).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if (mListener != null) {
					mListener.click("henanese");
				}
				dismiss();
			}
		});
	}
	
	public interface SoundChoiceListener {
		public void click(String soundType);
	}

}
