/*
 * Plain record for one discount offer. DiscountParser fills it from JSON, and DiscountCache reads
 * it to save rows, name image files and remove duplicates. Every string field starts as "", so
 * keys absent from a response leave "" rather than null.
 */
package unnamed;

public class DiscountInfo {
	public DiscountInfo() {
	}

	/**
	 * Offer id; distinctById and saveDiscount treat two records with equal mid as the same offer.
	 */
	public String mid = "";
	public String shopId = "";
	/**
	 * Also names the cached image file, through Uri.encode of this URL or of it with dots removed.
	 */
	public String imageUrl = "";
	public String title = "";
	public String publicize = "";
	public String dateStart="";
	/**
	 * saveDiscount stores this in the final date column that cleanExpiredFiles compares with
	 * today.
	 */
	public String dateEnd = "";
	public String thrift = "";
	public String subtitle = "";
	public String shopName = "";
	/**
	 * saveDiscount stores this in spare4.
	 */
	public String summary = "";
	/**
	 * quantity is the only private field, so access goes through getQuantity and setQuantity.
	 */
	private int quantity = 0;
	public String extra = "";
	public String cityName = "";
	public boolean selected = false;
	
	public int getQuantity() {
		return quantity;
	}
	public void setQuantity(int quantity) {
		this.quantity = quantity;
	}
	public void setExtra(String extra) {
		this.extra = extra;
	}
	public void setSelected(boolean selected) {
		this.selected = selected;
	}
	public void setCityName(String cityName) {
		this.cityName = cityName;
	}
	public boolean isSelected() {
		return selected;
	}
	public String getShopName() {
		return shopName;
	}
	public void setShopName(String shopName) {
		this.shopName = shopName;
	}
	public String getImageUrl() {
		return imageUrl;
	}
	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getPublicize() {
		return publicize;
	}
	public void setPublicize(String publicize) {
		this.publicize = publicize;
	}
	public String getDateEnd() {
		return dateEnd;
	}
	public void setDateStart(String dateStart) {
		this.dateStart = dateStart;
	}
	public String getThrift() {
		return thrift;
	}
	public void setDateEnd(String dateEnd) {
		this.dateEnd = dateEnd;
	}
	public String getMid() {
		return mid;
	}
	public void setThrift(String thrift) {
		this.thrift = thrift;
	}
	public String getShopId() {
		return shopId;
	}
	public void setMid(String mid) {
		this.mid = mid;
	}
	public String getSubtitle() {
		return subtitle;
	}
	public void setShopId(String shopId) {
		this.shopId = shopId;
	}
	public String getSummary() {
		return summary;
	}
	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}
	public void setSummary(String summary) {
		this.summary = summary;
	}
	
}
