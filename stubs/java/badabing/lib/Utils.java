// Stand-in for the maker's helper library (badabing.lib.Utils). The maker's catalogue server can't
// be had here: the catalogue is read from more_apps.json, shipped beside this class on the class
// path, parsed off the main thread and handed to the listener on the main thread.
package badabing.lib;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import badabing.lib.adapter.MoreAppsAdapter;
import badabing.lib.model.MoreAppsModel;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;

public class Utils {

	public interface MoreAppsListener {
		void onMoreApps(boolean isFromCache, ArrayList<MoreAppsModel> list);

		void onRefresh(ArrayList<MoreAppsModel> list);

		void onError();
	}

	public static void requestMoreApps(Context context, final MoreAppsListener listener) {
		final Handler main = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			public void run() {
				ArrayList<MoreAppsModel> parsed = null;
				try {
					parsed = readCatalogue();
				} catch (Exception e) {
					parsed = null;
				}
				final ArrayList<MoreAppsModel> list = parsed;
				main.post(new Runnable() {
					public void run() {
						if (list == null) {
							listener.onError();
						} else {
							listener.onMoreApps(false, list);
						}
					}
				});
			}
		}).start();
	}

	static ArrayList<MoreAppsModel> readCatalogue() throws Exception {
		InputStream in = Utils.class.getResourceAsStream("more_apps.json");
		if (in == null) {
			throw new IllegalStateException("more_apps.json is missing");
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) != -1;) {
			out.write(buffer, 0, n);
		}
		in.close();
		JSONArray apps = new JSONArray(out.toString("UTF-8"));
		ArrayList<MoreAppsModel> list = new ArrayList<MoreAppsModel>();
		for (int i = 0; i < apps.length(); i++) {
			JSONObject app = apps.getJSONObject(i);
			list.add(new MoreAppsModel(app.getString("title"), app.getString("description")));
		}
		return list;
	}

	public static MoreAppsAdapter getDefaultAdapter(Context context, ArrayList<MoreAppsModel> list, int defaultIcon) {
		return new MoreAppsAdapter(context, list, defaultIcon);
	}
}
