/*
 * Value holder for one picture entry, filled by PicItemParser; both strings start empty, so unset
 * fields read as "" rather than null.
 */
package unnamed;

import cn.vellerex.watsons.activity.BusinessFavoritesViewTabActivity;

public class PicItem {

	final BusinessFavoritesViewTabActivity activity;

	/**
	 * Package-private because FirstPicTask reads it directly.
	 */
	String date;
	private String indexJpg;

	PicItem(BusinessFavoritesViewTabActivity activity) {
		this.activity = activity;
		indexJpg = "";
		date = "";
	}

	public String getIndexJpg() {
		return this.indexJpg;
	}

	public void setIndexJpg(final String indexJpg) {
		this.indexJpg = indexJpg;
	}

	public void setDate(final String date) {
		this.date = date;
	}

}
