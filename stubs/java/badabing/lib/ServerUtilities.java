// Stand-in for the maker's helper library (badabing.lib.ServerUtilities). Push registration goes to
// the maker's server, which can't be had here, so this only logs that it is not available.
package badabing.lib;

import android.content.Context;
import android.util.Log;

public class ServerUtilities {

	public static void registerWithGCM(Context context) {
		Log.i("ServerUtilities", "push registration is not available for " + context.getPackageName());
	}
}
