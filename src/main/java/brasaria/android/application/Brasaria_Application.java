/*
 * Installs the SDK's crash handler as soon as a base context is attached, and only logs in
 * onCreate; setApplication stores an outer application that nothing here reads back.
 */
package brasaria.android.application;

import android.app.Application;
import android.content.Context;

import brasaria.android.c.Brasaria_CrashHandler;
import brasaria.tools.android.logs.Logs;

/**
 * The SDK's base application, loaded by Brasaria_Channels_Application by reflection, which
 * forwards its lifecycle here.
 */
public class Brasaria_Application extends Application {
	private Application mApplication;

	public void setApplication(Application application) {
		mApplication = application;
	}

	@Override
	public void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		Logs.i("msg", "Brasaria_Application, attachBaseContext");
		// Done in attachBaseContext so the handler is installed before onCreate; a second init
		// call keeps the earlier handler.
		Brasaria_CrashHandler.getInstance().init(base);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		Logs.i("msg", "Brasaria_Application, onCreate");
	}
}
