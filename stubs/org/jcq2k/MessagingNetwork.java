/*
 * Stand-in for the jcq2k library's API, which no registry serves: the network interface the ICQ
 * code calls, with only the members it calls.
 */
package org.jcq2k;

public interface MessagingNetwork {
	void init();

	void addMessagingNetworkListener(MessagingNetworkListener listener);

	void login(String loginId, String password, String[] contacts, int status) throws MessagingNetworkException;

	void logout(String loginId) throws MessagingNetworkException;

	void sendMessage(String srcLoginId, String dstLoginId, String text) throws MessagingNetworkException;

	void addToContactList(String srcLoginId, String dstLoginId) throws MessagingNetworkException;
}
