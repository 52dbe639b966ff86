package com.tencent.open.a;

import android.os.Environment;
import android.text.TextUtils;

import com.tencent.open.utils.Global;

import java.io.File;

/**
 * Singleton logger of the open SDK. Every message is written to logcat and,
 * when its level is enabled, to the log file through {@link #b_3}.
 */
public class f {

	/**
	 * The single instance.
	 */
	public static f a_12 = null;
	
	/**
	 * If set to true, the SDK version info is written before the next message.
	 */
	private static boolean d_3 = false;

	/**
	 * File writer that will be shared across instances.
	 */
	protected static final b c_3 = new b(c(), c.m,
			c.g, c.h, c.c, c.i, 10,
			c.e, c.n);

	/**
	 * Delegate used for the file logging operations.
	 */
	protected a b_3 = new a(f.c_3);

	/**
	 * Provides the single instance, creating it on first use.
	 * 
	 * @return the instance
	 */
	public static f a() {
		
		// The flag is set only when an instance is created, so the version line is written once
		// per instance, including the fresh one built after b() clears the singleton.
		if (a_12 == null) {
			synchronized (f.class) {
				if (a_12 == null) {
					a_12 = new f();
					d_3 = true;
				}
			}
		}

		return a_12;
	}

	/**
	 * Constructor
	 */
	private f() {

	}

	/**
	 * Low-level logging call.
	 * 
	 * @param priority
	 *            The priority/type of this log message
	 * @param tag
	 *            Used to identify the source of a log message.
	 * @param msg
	 *            The message you would like logged.
	 * @param tr
	 *            An exception to log.
	 */
	protected void a(int priority, String tag, String msg, Throwable tr) {
		
		if (d_3) {
			String packageName = Global.getPackageName();
			// With no package name the flag stays set, so the version line is tried again on the
			// next message.
			if (!TextUtils.isEmpty(packageName)) {
				String versionMsg = packageName + " SDK_VERSION:3.1.2";
				// With the delegate already released, the whole message is dropped and the flag
				// stays set.
				if (b_3 == null) {
					return;
				}
				e.a.b(32, Thread.currentThread(), System
						.currentTimeMillis(), "openSDK_LOG", versionMsg, null);
				b_3.b(32, Thread.currentThread(), System
						.currentTimeMillis(), "openSDK_LOG", versionMsg, null);
				d_3 = false;
			} 
		}

		// Logcat always gets the message; the file copy also needs the level check on c.b and a
		// live delegate.
		e.a.b(priority, Thread.currentThread(), System.currentTimeMillis(), tag, msg, tr);
		if (d.a.a(c.b, priority) && b_3 != null) {
			
			b_3.b(priority, Thread.currentThread(), System.currentTimeMillis(), tag, msg,
					tr);
		}
	}

	// Shortcuts
	public static final void a(String tag, String msg) {
		// Priorities are single bits from 1 to 16; 32 is used only for the version line.
		a().a(1, tag, msg, null);
	}

	public static final void b(String tag, String msg) {
		a().a(2, tag, msg, null);
	}

	public static final void a(String tag, String msg, Throwable tr) {
		a().a(2, tag, msg, tr);
	}

	public static final void c(String tag, String msg) {
		a().a(4, tag, msg, null);
	}

	public static final void d(String tag, String msg) {
		a().a(8, tag, msg, null);
	}

	public static final void e(String tag, String msg) {
		a().a(16, tag, msg, null);
	}

	/**
	 * This variant shares priority 16 with e(), just as the three-argument a() shares 2 with b().
	 */
	public static final void b(String tag, String msg, Throwable tr) {
		a().a(16, tag, msg, tr);
	}

	/**
	 * Stops and cleans up the singleton.
	 */
	public static void b() {
		synchronized (f.class) {
			// Calling a() here creates an instance if none exists, only to release it. The static
			// writer c_3 is not released.
			a().d();
			if (a_12 != null) {
				a_12 = null;
			}
		}
	}

	/**
	 * Returns the directory for saving log files: on external storage when the
	 * reported storage value exceeds the configured limit, otherwise in the
	 * application's files directory.
	 * 
	 * @return the directory for saving log files
	 */
	protected static File c() {

		// This runs while c_3 is initialised, so the directory is chosen once per class load.
		String dir = c.d;
		File file = null;
		
		d.c level = d.b.b();
		if (level != null && level.c() > c.f) {
			file = new File(Environment.getExternalStorageDirectory(), dir);
		}
		if (file == null) {
			file = new File(Global.getFilesDir(), dir);
		}

		return file;
	}

	/**
	 * Closes and releases the delegate.
	 */
	protected void d() {
		
		if (b_3 != null) {
			b_3.a();
			b_3.b();
			b_3 = null;
		}
	}
}
