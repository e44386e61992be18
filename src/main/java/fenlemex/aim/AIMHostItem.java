package fenlemex.aim;

public class AIMHostItem {
	public String id;
	boolean online=false;
	
	public AIMHostItem(){}
	public AIMHostItem(String the_id){
		this.id = the_id;
		
	}
	
	public void setId(String the_id){
		this.id=the_id;
		
	}

	/** Der Text, den der Entfernen-Dialog für den Eintrag zeigt. */
	public String toString(){
		return id;
	}

}
