/*
 * Process-wide uncaught exception handler held as a single instance. init installs it as the
 * default handler for all threads and keeps the previous default. On a crash it starts a thread to
 * show a toast and logs a timestamped stack trace under CRASH_TAG. It then waits 3 seconds and
 * passes the exception on to the previous handler.
 */
package com.example.cugxy.vegetationresearch2.base;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;
import android.widget.Toast;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * @Description:  UncaughtException处理类,当程序发生Uncaught异常的时候,由该类来接管程序,并记录错误日志.
 */
@SuppressLint("SimpleDateFormat")
public class CrashHandler implements Thread.UncaughtExceptionHandler {

	public static String CRASH_TAG = "crash_err";
	
	/**
	 * Created eagerly; the private constructor means getInstance is the only way to obtain it.
	 */
	private static CrashHandler INSTANCE = new CrashHandler();
	private Thread.UncaughtExceptionHandler defaultHandler;
	/**
	 * Set by init and used for the crash toast, so init must run before any crash is handled.
	 */
	private Context context;

	private CrashHandler() {
	}

	public static CrashHandler getInstance() {
		return INSTANCE;
	}

	private void saveCrashLog(Throwable ex) {

		StringBuffer sb = new StringBuffer();
		try {
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"); 
			sb.append("\r\n" + dateFormat.format(new Date()) + "\n");
			StringWriter stringWriter = new StringWriter();  
			PrintWriter printWriter = new PrintWriter(stringWriter);  
			Throwable throwable = ex;
			// ex is non-null here because handleException returns early on null; the loop prints
			// the throwable and then each cause in turn.
			do {
				throwable.printStackTrace(printWriter);  
				throwable = throwable.getCause();
			} while (throwable != null) ;
			printWriter.flush();
			printWriter.close();
			sb.append(stringWriter.toString());

			Log.e(CRASH_TAG, sb.toString());
		} catch (Exception e) {
			// If formatting fails, whatever was gathered so far is still logged with a note.
			sb.append("an error occured while writing file...\r\n");
			Log.e(CRASH_TAG, sb.toString());
		}

	}

	private boolean handleException(Throwable ex) {

		if (ex == null) {
			return false;
		}

		try {
			// Toast needs a thread with a Looper, so a new thread prepares one and loops to keep
			// running while the toast shows.
			new Thread() {
				@Override
				public void run() {
					Looper.prepare();
					Toast.makeText(context, "Program error",Toast.LENGTH_LONG).show();
					Looper.loop();
				}
			}.start();

			saveCrashLog(ex);
			// Blocks the crashing thread for 3 seconds so the toast can appear before control
			// passes to the previous handler.
			SystemClock.sleep(3000);

		} catch (Exception e) {
			e.printStackTrace();
		}  
		return true;
	}

	public void init(Context context) {  
		this.context = context;
		// The previous default is saved before it is replaced, so uncaughtException can forward to
		// it.
		this.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();  
		Thread.setDefaultUncaughtExceptionHandler(this);  
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {  
		handleException(ex);

		// Null when no default handler was installed before init; then nothing runs after the
		// toast and log.
		if (defaultHandler != null) {  
			defaultHandler.uncaughtException(thread, ex);  
		}
	}

}
