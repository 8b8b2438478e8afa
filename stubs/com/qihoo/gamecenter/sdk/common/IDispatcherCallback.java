/* Stand-in for the 360 SDK's answer callback (the 360 SDK itself is not here). */
package com.qihoo.gamecenter.sdk.common;

public interface IDispatcherCallback {
	void onFinished(String data);
}
