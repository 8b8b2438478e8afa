/*
 * Makes the Unity player its whole content. After each framework lifecycle step it passes the step
 * to Brasaria_Entry, which forwards it to the channel adapter once Brasaria_Init has loaded one.
 */
package com.zalrovik.game.tank3D;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.unity3d.player.UnityPlayer;

import brasaria.android.pay.Brasaria_Entry;

/**
 * The game's activity and the program's start: shows the Unity player and hands its lifecycle to
 * the SDK, which hands it to the channel.
 */
public class UnityPlayerActivity extends Activity {
	protected UnityPlayer mUnityPlayer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mUnityPlayer = new UnityPlayer(this);
		setContentView(mUnityPlayer);
		mUnityPlayer.requestFocus();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// getInstance also records this activity as the SDK's current one, so it is refreshed at
		// every step.
		Brasaria_Entry.getInstance(this).onStart();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		Brasaria_Entry.getInstance(this).onRestart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		Brasaria_Entry.getInstance(this).onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		Brasaria_Entry.getInstance(this).onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
		Brasaria_Entry.getInstance(this).onStop();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent makes later getIntent calls return the new intent before the SDK receives it.
		setIntent(intent);
		Brasaria_Entry.getInstance(this).onNewIntent(intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Brasaria_Entry.getInstance(this).onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onDestroy() {
		// The adapter is told before the framework finishes destroying, the reverse of the other
		// steps, which call super first.
		Brasaria_Entry.getInstance(this).onDestroy();
		super.onDestroy();
	}
}
