/*
 * Writes an info log under the tag GDT_ADN with the current thread's name and the given content.
 */
package ads.banner.bridge;

import android.util.Log;

public class LogUtil {
	
	public static void logThreadContent(String content) {
		Log.i("GDT_ADN", "Thread name is：" + Thread.currentThread().getName() + "\nContent is：" + content);
	}

}
