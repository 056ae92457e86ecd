// Stand-in for Unity's player: logs each message sent to the engine's scripts.
package com.unity3d.player;

import android.util.Log;

public class UnityPlayer {
	public static void UnitySendMessage(String object, String method, String text){
		// This stub only logs object.method(text), whereas Unity calls that method on the named
		// GameObject.
		Log.d("Unity", object + "." + method + "(" + text + ")");
	}
}
