/*
 * Keeps one handler for the whole process. init stores the context and puts itself in as the
 * default handler. Each uncaught exception is then logged with the package and thread name before
 * the earlier default handler gets it.
 */
package brasaria.android.c;

import android.content.Context;

import brasaria.tools.android.logs.Logs;

/**
 * Becomes the default uncaught-exception handler: logs the crash, then hands it on to the handler
 * that was there before.
 */
public class Brasaria_CrashHandler implements Thread.UncaughtExceptionHandler {
	private static final Brasaria_CrashHandler sInstance = new Brasaria_CrashHandler();
	/**
	 * The default handler found by init; when it is null the crash ends after logging.
	 */
	private Thread.UncaughtExceptionHandler mDefaultHandler;
	private Context mContext;

	public static Brasaria_CrashHandler getInstance() {
		return sInstance;
	}

	public void init(Context context) {
		mContext = context;
		Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
		// Set up twice at start, so the previous handler is kept only when it is another one.
		if (current != this) {
			mDefaultHandler = current;
			Thread.setDefaultUncaughtExceptionHandler(this);
		}
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		// init always sets mContext before installing this handler, so a crash that reaches this
		// handler has a context to read.
		Logs.e("crash", "Brasaria_CrashHandler, " + mContext.getPackageName() + " thread " + thread.getName() + ": " + ex);
		if (mDefaultHandler != null) {
			mDefaultHandler.uncaughtException(thread, ex);
		}
	}
}
