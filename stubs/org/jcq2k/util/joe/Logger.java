/*
 * Stand-in for the jcq2k library's logging helper, which no registry serves.
 */
package org.jcq2k.util.joe;

import java.text.SimpleDateFormat;
import java.util.Date;

public class Logger {
	public static String formatCurrentDate() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(new Date());
	}
}
