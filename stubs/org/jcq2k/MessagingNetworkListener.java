/*
 * Stand-in for the jcq2k library's API, which no registry serves: the events a MessagingNetwork
 * reports to the ICQ code.
 */
package org.jcq2k;

public interface MessagingNetworkListener {
	void messageReceived(byte networkId, String from, String to, String text);

	void contactsReceived(byte networkId, String from, String to, String[] contactsUins, String[] contactsNicks);

	void statusChanged(byte networkId, String srcLoginId, String dstLoginId, int status, int reasonCategory, String reasonMessage);
}
