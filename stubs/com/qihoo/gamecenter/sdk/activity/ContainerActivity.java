/* Stand-in for the 360 SDK's screen (sign-in, pay, quit, share): an empty activity. */
package com.qihoo.gamecenter.sdk.activity;

import android.app.Activity;

public class ContainerActivity extends Activity {
}
