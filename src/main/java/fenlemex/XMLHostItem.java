/*
 * A buddy entry pairing an ip with a nickname.
 */
package fenlemex;

public class XMLHostItem {
    
    public String ip;
    public String nickName;
    boolean online=false;//if true the Buddy is online
    
    public XMLHostItem() {
    }
    
    public XMLHostItem(String the_ip, String the_nickname) {
        this.ip = the_ip;
        this.nickName = the_nickname;
    }
    
    public void setNickname(String the_nick) {
        this.nickName = the_nick;
    }
    public void setIp(String the_ip) {
        this.ip = the_ip;
    } 
    /**
     * Puts the nickname first, so nick "bob" with ip "h1" gives "bob,h1".
     */
    public String toString() {
        return nickName+","+ip;
    }
    /**
     * A null argument, another type, or a null ip or nickName on this object throws inside the try
     * and gives false.
     */
    public boolean equals(Object arg0) {
        XMLHostItem compare=null;
        try{
            compare=(XMLHostItem)arg0;
            return (this.ip.equals(compare.ip) && this.nickName.equals(compare.nickName)); 
        }catch(Exception e){
            return false;
        }
    }
}
