/*
 * Single shared holder, reached through getInstance, for the current item list, selected discount
 * detail and current id.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class SessionState {

	private SessionState() {

	}

	public static SessionState instance;
	private List items = new ArrayList();
	public ArrayList expiredEndDates = new ArrayList();
	public String currentId = "";
	/**
	 * Starts as an empty DiscountInfo rather than null, so getDetail returns an object until
	 * setDetail is given null.
	 */
	public DiscountInfo detail = new DiscountInfo();

	/**
	 * Creates the instance on the first call and returns that same one afterwards, unless the
	 * public field is reassigned.
	 */
	public static SessionState getInstance() {
		if (instance == null) {
			instance = new SessionState();
		}
		return instance;
	}

	public void setDetail(DiscountInfo detail) {
		this.detail = detail;
	}

	public void setCurrentId(String currentId) {
		this.currentId = currentId;
	}

	public void setItems(List items) {
		this.items = items;
	}

	public DiscountInfo getDetail() {
		return detail;
	}

	public List getItems() {
		return this.items;
	}

	public String getCurrentId() {
		return this.currentId;
	}

}
