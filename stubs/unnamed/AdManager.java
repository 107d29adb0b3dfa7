package unnamed;

import android.app.Activity;
import android.widget.RelativeLayout;

/**
 * Stand-in for the ad service, which can't be had here: it loads and shows no ads, and its
 * interstitial is never loaded.
 */
public class AdManager {
	public static final String admobNativeId = "native";
	public static final String admobBannerId = "banner";
	public static final String admobInterstitialId = "interstitial";
	public static final Interstitial admobInterstitial = new Interstitial();

	public static void initAds(Activity activity, String id) {
	}

	public static void showAdmobBanner(Activity activity, RelativeLayout container, String id) {
	}

	public static class Interstitial {
		public boolean isLoaded() {
			return false;
		}

		public void show() {
		}
	}
}
