/*
 * Stand-in for the jcq2k library's string helper, which no registry serves: quotes a text for the
 * log and writes its control characters as a four-digit hex escape.
 */
package org.jcq2k.util.joe;

public class StringUtil {
	public static String toPrintableString(String s) {
		if (s == null) {
			return "null";
		}
		StringBuffer sb = new StringBuffer("\"");
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c < ' ') {
				sb.append("\\u").append(String.format("%04x", (int) c));
			} else {
				sb.append(c);
			}
		}
		return sb.append('"').toString();
	}
}
