/*
 * Activity that initializes GameInterface on creation and exposes static helpers for its
 * more-games view and exit dialog.
 */
package com.example.morizhanxianjd;

import android.os.Bundle;

import cn.cmgame.billing.api.GameInterface;

import com.obvelia.MainActivity;

public class mrMainActivity extends MainActivity{
	/**
	 * Set only in onCreate, so MoreGame and MyExit pass null if called before the activity is
	 * created.
	 */
	public static mrMainActivity instance = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	instance = this;
	GameInterface.initializeApp(instance);
	}

	public static void MoreGame() {
		GameInterface.viewMoreGames(instance);
	}

	public static void MyExit() {
		GameInterface.exit(instance, new GameInterface.GameExitCallback() {
			@Override
			public void onConfirmExit() {
				System.exit(0);
			}

			@Override
			public void onCancelExit() {
			}
		});
	}
}
