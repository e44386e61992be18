/*
 * Stand-in for the org.log4j Category, which no registry serves: the project's log categories,
 * handed on to java.util.logging (debug as FINE, info as INFO).
 */
package org.log4j;

import java.util.logging.Level;
import java.util.logging.Logger;

public class Category {
	private final Logger logger;

	private Category(String name) {
		logger = Logger.getLogger(name);
	}

	public static Category getInstance(String name) {
		return new Category(name);
	}

	public void debug(Object message) {
		logger.log(Level.FINE, String.valueOf(message));
	}

	public void info(Object message) {
		logger.log(Level.INFO, String.valueOf(message));
	}
}
