/*
 * Downloads the picture list for BusinessFavoritesViewTabActivity and keeps the first picture on
 * disk. doInBackground requests the page with activity.picParams and PicItemParser. onPostExecute
 * takes the first PicItem's indexJpg, has the activity's image loader resolve that URL, and looks
 * for the cached file under DbConstants.hiddenImagePath. If that file decodes as a bitmap, its
 * URL, short name and date go to DiscountCache.getOrSavePref, and the file is renamed to the short
 * name.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;

import cn.vellerex.watsons.activity.BusinessFavoritesViewTabActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.List;

public class FirstPicTask extends AsyncTask {

	final BusinessFavoritesViewTabActivity activity;

	public FirstPicTask(BusinessFavoritesViewTabActivity newActivity) {
		this.activity = newActivity;
	}

	@SuppressWarnings("unchecked")
	protected ItemListState fetchFirstPic(String... url/* args[0] is url */) {
		try {
			final HttpNetRequest request = new HttpNetRequest(activity.picParams, url[0], ResultType.pageListType);
			return (ItemListState) BusinessFavoritesViewTabActivity.getApp(activity).getRequestManager().request(request, new PicItemParser(activity));
		} catch (Exception e) {
			return null;
		}
	}

	protected void saveFirstPic(ItemListState result) {
		String key = DbConstants.hiddenImagePath;

		if (result != null) {
			final List<PicItem> picItems = result.getItems();
			if (picItems.size() > 0) {
				// The short name is the text after the last slash: "x/y/p.jpg" gives "p.jpg". A
				// URL with no slash is kept whole, because lastIndexOf returns -1 and the
				// substring starts at 0.
				String url = picItems.get(0).getIndexJpg()
						.substring(picItems.get(0).getIndexJpg().lastIndexOf("/") + 1).replace("/", "");
				final String imageUrl = picItems.get(0).getIndexJpg();

				BusinessFavoritesViewTabActivity.getImageLoader(activity).resolvePath(imageUrl, imageUrl);
				final String originWithoutDot = imageUrl.replace(".", "");
				// The cached file is first looked up by the Uri-encoded full URL; if that is
				// missing, the encoded URL with its dots removed is tried.
				File file = new File(key, Uri.encode(imageUrl));

				if (!file.exists()) {
					file = new File(key, Uri.encode(originWithoutDot));
				}

				if (file.exists()) {
					Bitmap bmp = null;
					try {
						FileInputStream in = new FileInputStream(file);
						bmp = BitmapFactory.decodeStream(in);
						in.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
					// The bitmap is only a check that the file is a readable image; a null result
					// leaves the prefs and the file name untouched.
					if (bmp != null) {
						DiscountCache.getOrSavePref("FIRSTPICPATH", picItems.get(0)
								.getIndexJpg(), activity);
						DiscountCache.getOrSavePref("FIRSTPICNAME", url, activity);
						DiscountCache.getOrSavePref("FIRSTPICDATE", picItems.get(0).date,
								activity);
						file.renameTo(new File(key, url));
					}

				}
			}
		}
	}

	@Override
	protected Object doInBackground(Object... params) {
		return fetchFirstPic((String[]) params);
	}

	@Override
	protected void onPostExecute(Object result) {
		saveFirstPic((ItemListState) result);
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
	}
}
