package com.daltelor.my_mooc.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Handler;
import android.widget.ImageView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.SoftReference;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Image的异步加载
 *
 */
public class AsyncImageLoader {

	/**
	 * Shared by every pool thread and read before each network fetch. Each constructor call
	 * replaces it, which empties the memory cache.
	 */
	private static Map<String, SoftReference<Bitmap>> cacheImage = null;
	private static ExecutorService pool = null;
	/**
	 * Every load posts its result through this handler, so setHandler must be given a handler on
	 * the UI thread before the first load.
	 */
	private static Handler handler = null;
	private static String ImageFolder = "Temp/Image";
	private static String ThumbFolder = "Temp/Thumb";
	/**
	 * Read only when the constructor builds the pool, so setThreadCount has no effect on a pool
	 * that already exists.
	 */
	private int ThreadCount = 5;

	static {
		// The default folders are created only when external storage is mounted. Folders set later
		// through the setters are not created here.
		if (AsyncImageLoader.isSDCardAvailable()) {
			// Create Thumb folder
			File f = new File(Environment.getExternalStorageDirectory(),
					ThumbFolder);
			if (!f.exists()) {
				f.mkdirs();
			}
			// Create Image folder
			f = new File(Environment.getExternalStorageDirectory(), ImageFolder);
			if (!f.exists()) {
				f.mkdirs();
			}
		}
	}
	static AsyncImageLoader manager = null;

	/**
	 * This replaces the static pool and cache. getInterface creates one instance on first use and
	 * returns it after that.
	 */
	public AsyncImageLoader() {
		// Make a background thread pool
		// The pool's threads put and read at once, so the map is synchronized.
		cacheImage = Collections.synchronizedMap(new HashMap<String, SoftReference<Bitmap>>());
		pool = Executors.newFixedThreadPool(ThreadCount);
	}

    public static AsyncImageLoader getInterface() {
        if (manager == null) {
            manager = new AsyncImageLoader();
        }
        return manager;
    }

	/**
	 * Load thumb Bitmap for ImageView
	 * @param url 		thumb's url
	 * @param imageView ImageView
	 */
	public void loadThembBitmap(final String url, final ImageView imageView, final Context context, final int resID) {
		// Lookup order is the memory cache, then the Thumb folder on the card, then the network.
		// All three decode at full size.
		pool.submit(new Runnable() {
			public void run() {
				// Load bitmap
				Bitmap bitmap = getFromSoftReference(url);
				if (bitmap == null) {
					// Load from sdcard
					bitmap = getFromSDcard(url, ThumbFolder, false);
					if (bitmap == null) {
						// Load from URL
						bitmap = getFromURL(url, ThumbFolder, false);
					}
				}
				final Bitmap bitmap_Temp = bitmap;
				// The ImageView is changed only inside the posted runnable, on the handler's
				// thread.
				handler.post(new Runnable() {
					public void run() {
						// 加载失败时显示默认图片
						if (bitmap_Temp == null) {
							Bitmap bitmap_Default = BitmapFactory
									.decodeResource(context.getResources(),
											resID);
							imageView.setImageBitmap(bitmap_Default);
						} else {
							imageView.setImageBitmap(bitmap_Temp);
						}
					}
				});
			}
		});
	}

	/**
	 * Load Bitmap for background object
	 * @param url 		Bitmap's url
	 * @param imageView ImageView
	 */
	public void loadBackGroudBitmap(final String url, final ImageView imageView, final Context context, final int resID) {
		// This uses the same lookup and the same Thumb folder as loadThembBitmap. Any exception is
		// printed, and then no image is set.
		pool.submit(new Runnable() {
			public void run() {
				try {
					// Load bitmap
					Bitmap bitmap = getFromSoftReference(url);
					if (bitmap == null) {
						// Load from sdcard
						bitmap = getFromSDcard(url, ThumbFolder, false);
						if (bitmap == null) {
							// Load from URL
							bitmap = getFromURL(url, ThumbFolder, false);
						}
					}
					final Bitmap bitmap_Temp = bitmap;
					handler.post(new Runnable() {
						public void run() {
							if (bitmap_Temp == null) {
								Bitmap bitmap_Default = BitmapFactory
										.decodeResource(context.getResources(),
												resID);
								imageView.setBackgroundDrawable(new BitmapDrawable(
										bitmap_Default));
							} else {
								imageView.setBackgroundDrawable(new BitmapDrawable(
										bitmap_Temp));
							}
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Load Bitmap for ImageView
	 * @param url   		Bitmap's url
	 * @param imageView		ImageView
	 * @param isSubsample	decode with inSampleSize 2 and skip the memory cache
	 */
	public static void loadBitmap(final String url, final ImageView imageView,
			final boolean isSubsample) {
		// Load in background thread
		pool.submit(new Runnable() {
			// The memory cache is not checked here, and files go to ImageFolder. A failed load
			// passes null, which clears the view.
			public void run() {
				// Load from sdcard
				Bitmap bitmap = getFromSDcard(url, ImageFolder, isSubsample);
				if (bitmap == null) {
					// Load from URL
					bitmap = getFromURL(url, ImageFolder, isSubsample);
				}
				final Bitmap bitmap_Temp = bitmap;
				handler.post(new Runnable() {
					public void run() {
						imageView.setImageBitmap(bitmap_Temp);
					}
				});
			}
		});
	}

	/**
	 * Load from SoftReference, returns null if not cached or already freed
	 * by the system
	 * @param url bitmap's url
	 */
	public static Bitmap getFromSoftReference(String url) {
		// A key can stay in the map after its bitmap has been freed. In that case the lookup
		// returns null.
		if (cacheImage.containsKey(url)) {
			SoftReference<Bitmap> sr = cacheImage.get(url);
			return sr.get();
		} else {
			return null;
		}
	}

	/**
	 * Load from URL
	 * @param url bitmap's url
	 * @param folder 	folder
	 */
	public static Bitmap getFromURL(String url, String folder,
			boolean isSubsample) {
		Bitmap bm = null;
		try {
			URL imageUrl = new URL(url);
			InputStream in = (InputStream) imageUrl.getContent();
			if (isSDCardAvailable()) {
				// If there is no sdcard, then there is no cache
				String fileName = url.substring(url.lastIndexOf('/') + 1);
				File f = new File(Environment.getExternalStorageDirectory(),
						folder);
				// The download is written to a .tmp file and renamed when it is complete. This way
				// getFromSDcard, which checks only the final name, never decodes a partial
				// download.
				File ftmp = new File(f, fileName + ".tmp");
				if (!ftmp.exists()) {
					ftmp.createNewFile();
				}
				OutputStream os = new FileOutputStream(ftmp);

				byte[] buffer = new byte[512];
				int len = 0;
				while ((len = in.read(buffer)) != -1) {
					os.write(buffer, 0, len);
				}
				os.flush();
				os.close();
				in.close();

				File orig = new File(f, fileName);
				// del old file
				if (orig.exists()) {
					// The old file is removed first because renameTo may fail when the target
					// already exists.
					orig.delete();
				}

				if (ftmp.renameTo(orig)) {
					InputStream is = new FileInputStream(orig);
				}

				bm = getBitmap(orig.getAbsolutePath(), isSubsample);

				// rebuild soft reference
				if (!isSubsample) {
					SoftReference<Bitmap> sr = new SoftReference<Bitmap>(
							bm);
					cacheImage.put(url, sr);
				}
				return bm;
			} else {
				// With no card nothing is saved or decoded, so the result is null.
				return null;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Load from sdcard
	 * @param url               bitmap's url
	 * @param folder            folder
	 */
	public static Bitmap getFromSDcard(String url, String folder,
			boolean isSubsample) {
		// This must build the name exactly as getFromURL does, or cached files are never found.
		String fileName = url.substring(url.lastIndexOf('/') + 1);
		File f = new File(Environment.getExternalStorageDirectory(), folder);
		File fimage = new File(f, fileName);
		if (fimage.exists()) {
			// exists
			return getBitmap(fimage.getAbsolutePath(), isSubsample);
		} else {
			return null;
		}
	}

	/**
	 * Is sdcard exist
	 */
	public static final boolean isSDCardAvailable() {
		if (Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED)) {
			return true;
		} else
			return false;
	}

	/**
	 * Get bitmap by path
	 */
	public static Bitmap getBitmap(String path, boolean isSubsample) {
		if (isSubsample) {
			BitmapFactory.Options op = new BitmapFactory.Options();
			// A sample size of 2 halves width and height. For example, 800x600 decodes to 400x300,
			// which uses a quarter of the memory.
			op.inSampleSize = 2;
			return BitmapFactory.decodeFile(path, op);
		} else {
			return BitmapFactory.decodeFile(path);
		}
	}

	public static String getThumbFolder() {
		return ThumbFolder;
	}

	public static void setThumbFolder(String thumbFolder) {
		ThumbFolder = thumbFolder;
	}

	public static String getImageFolder() {
		return ImageFolder;
	}

	/**
	 * This affects only later loads. Callers must create the new folder themselves.
	 */
	public static void setImageFolder(String imageFolder) {
		ImageFolder = imageFolder;
	}

	public int getThreadCount() {
		return ThreadCount;
	}

	public void setThreadCount(int threadCount) {
		ThreadCount = threadCount;
	}

	public Handler getHandler() {
		return handler;
	}

	public void setHandler(Handler handler) {
		AsyncImageLoader.handler = handler;
	}
}
