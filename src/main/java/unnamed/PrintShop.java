/*
 * Holds a shop's name, image URL, id and print flag as strings.
 */
package unnamed;

public class PrintShop {

	private String imageUrl="";
	/**
	 * These defaults remain when a response omits the key: isPrint is "1" and shopId is "0", while
	 * the other fields default to "".
	 */
	private String isPrint="1";
	private String shopId = "0";
	private String name = "";
	
    public PrintShop() {
    	
    }
    
    public String getImageUrl() {
		return imageUrl;
	}
	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	
	public String getIsPrint() {
		return isPrint;
	}
	public void setIsPrint(String isPrint) {
		this.isPrint = isPrint;
	}

	public String getShopId() {
		return shopId;
	}
	public void setShopId(String shopId) {
		this.shopId = shopId;
	}
}
