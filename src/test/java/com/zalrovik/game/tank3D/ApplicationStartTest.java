/*
 * Checks app start under Robolectric. The running application must be
 * Brasaria_Channels_Application, whose last Matrix record is initInApplication. It must have built
 * a Brasaria_Application, attached itself as that object's base context and run its onCreate,
 * leaving the crash handler as the default. A second test checks that the handler passes crashes
 * on.
 */
package com.zalrovik.game.tank3D;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.qihoo.gamecenter.sdk.matrix.Matrix;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import brasaria.android.application.Brasaria_Application;
import brasaria.android.c.Brasaria_CrashHandler;
import brasaria.android.channels.Info.Brasaria_Channels_Application;

@RunWith(RobolectricTestRunner.class)
public class ApplicationStartTest {
	@Test
	public void startLoadsAttachesAndCreatesTheBaseApplication() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		assertTrue(app instanceof Brasaria_Channels_Application);
		assertEquals("initInApplication", Matrix.sRecords.get(Matrix.sRecords.size() - 1));
		// Read through reflection because the field is private.
		Field field = Brasaria_Channels_Application.class.getDeclaredField("mBaseApplication");
		field.setAccessible(true);
		Brasaria_Application base = (Brasaria_Application) field.get(app);
		assertSame(app, base.getBaseContext());
		assertTrue(ShadowLog.getLogsForTag("msg").stream().anyMatch(l -> l.msg.equals("Brasaria_Application, onCreate")));
		assertSame(Brasaria_CrashHandler.getInstance(), Thread.getDefaultUncaughtExceptionHandler());
	}

	@Test
	public void crashHandlerHandsTheCrashOnToThePreviousHandler() {
		Throwable[] handed = new Throwable[1];
		// Installed before init, so init saves it as the previous handler.
		Thread.setDefaultUncaughtExceptionHandler((thread, ex) -> handed[0] = ex);
		Brasaria_CrashHandler.getInstance().init(RuntimeEnvironment.getApplication());
		// The second init finds itself already installed and keeps the saved handler, so the crash
		// reaches the lambda instead of calling this handler again without end.
		Brasaria_CrashHandler.getInstance().init(RuntimeEnvironment.getApplication());
		RuntimeException crash = new RuntimeException("crash");
		Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);
		assertSame(crash, handed[0]);
	}
}
