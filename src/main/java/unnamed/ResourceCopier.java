/*
 * Copies a raw app resource to a file path once, leaving any existing file untouched, after
 * creating the target directory.
 */
package unnamed;

import cn.vellerex.watsons.R;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public class ResourceCopier {
	private final Context context;

	public ResourceCopier(Context context) {
		this.context = context;
	}

	public void copyDefaultResource(String filepath, String dir) {
		try {
			File desFile = new File(dir);
			if (desFile.exists() == false) {
				// mkdir creates only the last directory level, so the parent of dir must already
				// exist.
				desFile.mkdir();
			}
			File file = new File(filepath);
			// An existing file at filepath, whatever its content, stops the copy.
			if (file.exists() == false) {
				InputStream is = context.getResources().openRawResource(
						R.raw.default_resource);
				FileOutputStream fos = new FileOutputStream(filepath);
				byte[] buffer = new byte[1024 * 8];
				int count = 0;
				// Copies in 8 KB chunks until read returns -1 at end of stream.
				while ((count = is.read(buffer)) > 0) {
					fos.write(buffer, 0, count);
				}
				fos.close();
				is.close();
			}
		} catch (Exception e) {
			// Failures are printed and the method returns normally.
			e.printStackTrace();
		}
	}

	/**
	 * Same copy as copyDefaultResource but with the caller's raw resource id.
	 */
	public void copyResource(String filepath, String dir, int resourceid) {
		try {
			File desFile = new File(dir);
			if (desFile.exists() == false) {
				desFile.mkdir();
			}
			File file = new File(filepath);
			if (file.exists() == false) {
				InputStream is = context.getResources().openRawResource(
						resourceid);
				FileOutputStream fos = new FileOutputStream(filepath);
				byte[] buffer = new byte[1024 * 8];
				int count = 0;
				while ((count = is.read(buffer)) > 0) {
					fos.write(buffer, 0, count);
				}
				fos.close();
				is.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
