package welviTor;

/**
 * A Buddy from the XML host list
 *
 *
 *	/HostItem/Host/@Nick
 *
 *
 */
public class XMLHostItem
{
	public String ip;
	public String nickName;
	/**
	 * Nothing shown sets online to true; the GUI tracks online state through the button icons
	 * instead.
	 */
	boolean online = false ;
	  /**
	   * Creates a XMLHostItem 
	   */
	public XMLHostItem()
	{
	}
	  /**
         * Creates a XMLHostItem
	 * @param the_ip IP of the Buddy
	 * @param the_nickname Nick of the Buddy
         */
	public XMLHostItem(String the_ip,String the_nickname)
	{
		// The IP also serves as the buddy's identity when message windows are matched on close.
		ip = the_ip;
		nickName = the_nickname;
	}
	  /** Setter method for nickname
	 * @param the_nick the nickname to be set
	 */
	public void setNickname(String the_nick)
	{
		nickName = the_nick;
	}
	  /** Setter method for IP
	 * @param the_ip the ip to be set
	 */
	public void setIp(String the_ip)
	{
		ip = the_ip;
	}
}
