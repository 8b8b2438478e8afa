/*
 * Stand-in for the Unity engine's player (not the engine): a plain view the activity shows, and
 * UnitySendMessage, which prints and records each message that the game's scripts would receive.
 */
package com.unity3d.player;

import android.content.Context;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class UnityPlayer extends FrameLayout {
	/** The messages sent to the game, in order. */
	public static final List<String> sMessages = new ArrayList<String>();

	public UnityPlayer(Context context) {
		super(context);
	}

	public static synchronized void UnitySendMessage(String object, String method, String message) {
		System.out.println("Unity <- " + object + "." + method + "(" + message + ")");
		// Keeps only the message; Unity instead calls that method on the named GameObject.
		sMessages.add(message);
	}
}
