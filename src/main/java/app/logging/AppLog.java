/*
 * Static wrappers over android.util.Log that add a fixed marker in front of the caller's tag
 * through addTagPrefix. They pass the message and any throwable through unchanged and return
 * whatever Log returns, so all output from these methods shares one tag prefix.
 */
package app.logging;

import android.util.Log;

public class AppLog
{
	
	public static int warning(final String tag, final String msg)
	{
		return Log.w(addTagPrefix(tag), msg);
	}
	
	public static int error(final String tag, final String msg)
	{
		return Log.e(addTagPrefix(tag), msg);
	}
	
	public static int debug(final String tag, final String msg)
	{
		return Log.d(addTagPrefix(tag), msg);
	}
	
	public static int info(final String tag, final String msg)
	{
		return Log.i(addTagPrefix(tag), msg);
	}
	
	public static int verbose(final String tag, final String msg)
	{
		return Log.v(addTagPrefix(tag), msg);
	}
	
	/**
	 * Builds the tag by plain string concatenation, so "Net" becomes "_V_Net". A null tag becomes
	 * "_V_null" rather than throwing.
	 */
	private static String addTagPrefix(final String tag)
	{
		return "_V_" + tag;
	}
	
	public static int warning(final String tag, final String msg, final Throwable tr)
	{
		return Log.w(addTagPrefix(tag), msg, tr);
	}
	
	public static int error(final String tag, final String msg, final Throwable tr)
	{
		return Log.e(addTagPrefix(tag), msg, tr);
	}
	
	public static int debug(final String tag, final String msg, final Throwable tr)
	{
		return Log.d(addTagPrefix(tag), msg, tr);
	}
	
	public static int info(final String tag, final String msg, final Throwable tr)
	{
		return Log.i(addTagPrefix(tag), msg, tr);
	}
	
	public static int verbose(final String tag, final String msg, final Throwable tr)
	{
		return Log.v(addTagPrefix(tag), msg, tr);
	}
}
