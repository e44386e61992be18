/*
 * Stand-in for the jcq2k library's API, which no registry serves: the error a MessagingNetwork
 * call ends with.
 */
package org.jcq2k;

public class MessagingNetworkException extends Exception {
	public MessagingNetworkException(String message) {
		super(message);
	}

	public String getCategoryMessage() {
		return getMessage();
	}
}
