/*
 * Wraps a second Application, loaded by reflection from a fixed class name, and forwards lifecycle
 * calls to it. During attachBaseContext it installs MultiDex and starts the crash handler. It then
 * builds the delegate, passes it this application through a public setApplication method and
 * invokes its attachBaseContext. Later callbacks reach the delegate only if that load succeeded,
 * so a failed load leaves the wrapper running alone.
 */
package brasaria.android.channels.Info;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.support.multidex.MultiDex;
import android.util.Log;

import com.qihoo.gamecenter.sdk.matrix.Matrix;

import java.lang.reflect.Method;

import brasaria.android.c.Brasaria_CrashHandler;
import brasaria.tools.android.logs.Logs;

public class Brasaria_Channels_Application extends Application {
	/**
	 * Delegate application; stays null when its class cannot be loaded or constructed, and every
	 * forwarding method checks for that.
	 */
	private Application mBaseApplication;
	
	private static final String Our_Application_Name = "brasaria.android.application.Brasaria_Application";
	
	@Override
	public void onCreate() {
		super.onCreate();
		Logs.i("msg", "Brasaria_Channels_Application, onCreate");
		if (mBaseApplication != null){
			mBaseApplication.onCreate();
		}
		// Runs after the delegate's onCreate, so the delegate's own setup happens first.
		Matrix.initInApplication(this); 
	}
	
	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		Logs.i("msg", "Brasaria_Channels_Application, attachBaseContext");
		// MultiDex has to be installed before classes in secondary dex files load, including the
		// delegate created below.
		MultiDex.install(this);
		
		// The crash handler starts with this application as its context, before the delegate is
		// loaded.
		Brasaria_attachBaseContext(this, this);
		if (mBaseApplication == null){
			// Load the base application by reflection and hand it this application
			mBaseApplication = (Application)init_Application(Our_Application_Name,"setApplication",new Class[]{Application.class},this);
		}
		if (mBaseApplication != null){
			// The delegate receives this application, not base, as its context.
			Application_invoke(mBaseApplication,Our_Application_Name,"attachBaseContext",new Class[]{Context.class},this);
		}else{
			// With no delegate, the crash handler is initialised a second time, now with the raw
			// base context.
			Brasaria_attachBaseContext(this, base);
		}
	}
	
	@Override
	public void onTerminate() {
		if (mBaseApplication != null){
			mBaseApplication.onTerminate();
		}
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (mBaseApplication != null){
			mBaseApplication.onConfigurationChanged(newConfig);
		}
	}
	
	@Override
	public void onLowMemory() {
		super.onLowMemory();
		if (mBaseApplication != null){
			mBaseApplication.onLowMemory();
		}
	}
	
	@Override
	public void onTrimMemory(int level) {
		super.onTrimMemory(level);
		if (mBaseApplication != null){
			mBaseApplication.onTrimMemory(level);
		}
	}
	
	public static void Brasaria_attachBaseContext(Application app, Context base) {
		Logs.i("msg", "Brasaria_Channels_Application, Brasaria_attachBaseContext");					
		Brasaria_CrashHandler.getInstance().init(base);
	}

	/**
	 * Creates classname through its no-argument constructor and calls MethodName on the new
	 * object. Failures are logged and swallowed: this returns null if the class was not found or
	 * could not be constructed, and returns the instance even when the method call failed.
	 */
	private Object init_Application(String classname,String MethodName,Class<?>[] parameterTypes,Object...args) {
        Object base_Application = null;
		try {
			Class<?> ClassObj = Class.forName(classname);
			if (ClassObj != null) {
				base_Application = ClassObj.newInstance();	
				Application_invoke(base_Application,classname,MethodName,parameterTypes,args);
			}
		} catch (InstantiationException e) {			
			Logs.i("info", " Brasaria_Channels_Application base InstantiationException e = " + e.getMessage());
		} catch (IllegalAccessException e) {
			Logs.i("info", " Brasaria_Channels_Application base IllegalAccessException e = " + e.getMessage());
		} catch (ClassNotFoundException e) {
			Logs.i("info", " Brasaria_Channels_Application base ClassNotFoundException e = " + e.getMessage());
		} catch (Exception e) {
			Logs.i("info", " Brasaria_Channels_Application base Exception e = " + e.getMessage());	
		}
		return base_Application;
	}
	
	private void Application_invoke(Object base_Application,String classname,String MethodName,Class<?>[] parameterTypes,Object...args) {
		try {	
			Class<?> ClassObj = Class.forName(classname);
			if (ClassObj != null) {				
				// getMethod finds only public methods, inherited ones included. A missing or
				// non-public method throws NoSuchMethodException, which the generic handler logs,
				// and the call is skipped.
				Method method = ClassObj.getMethod(MethodName,parameterTypes);
				Log.i("info", " Brasaria_Channels_Application Application_invoke init_Application = " + base_Application);	
				if (base_Application != null){
					method.invoke(base_Application,args);						
				}
			}
		} catch (IllegalAccessException e) {
			Log.i("info", " Brasaria_Channels_Application Application_invoke IllegalAccessException e = " + e.getMessage());
		} catch (ClassNotFoundException e) {
			Log.i("info", " Brasaria_Channels_Application Application_invoke ClassNotFoundException e = " + e.getMessage());
		} catch (Exception e) {
			Log.i("info", " Brasaria_Channels_Application Application_invoke Exception e = " + e.getMessage());	
		}
	}	
}
