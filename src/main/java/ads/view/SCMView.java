/*
 * A FrameLayout that shows banner ads in one of two modes, chosen in the constructor. When an
 * "admobAds" config exists, it adds an AdMob AdView directly and turns off the fallback path.
 * Otherwise the fallback path is used: on attach, on visibility changes and on posted focus
 * changes, refreshAd builds an AdAdapter from the "scmpconf" setting and starts an AdLoaderThread.
 * The adapter is rebuilt every ten minutes or after ConfigReloader reports a change. fetching
 * blocks overlapping loads until onLoadFinished. The adapter, refresh interval and fetch time are
 * static and shared by every instance.
 */
package ads.view;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import cmn.ActivityHost;
import cmn.ConfigReloader;
import cmn.ConnectivityUtil;
import cmn.VisibilityListener;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;

import org.json.JSONException;
import org.json.JSONObject;

public class SCMView extends FrameLayout implements VisibilityListener {
	/**
	 * Set by refreshAd and cleared by onLoadFinished, or at once when offline; while it is true,
	 * refreshAd returns immediately.
	 */
	boolean fetching = false;
	boolean adShown = false;
	/**
	 * Kept per view, unlike the static lastFetchTime.
	 */
	private long lastRefreshMillis = 0;
	final Handler handler = new Handler();
	private boolean fallbackEnabled = true;
	private boolean pauseWebViews = false;
    private boolean tablet = false;
    /**
     * Height in dp used by onMeasure. It is raised to 90 only in the AdMob branch, so a fallback
     * view on an extra-large screen stays at 50.
     */
    private int heightDp = 50;
	
	public SCMView(Context context) {
		this(context, null);
	}

	public SCMView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public SCMView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		if (!isInEditMode()) {
			animator = new SlideAnimator(this);
			
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            
            try {
                // screenLayout is read by reflection; any failure leaves tablet false.
                Field screenLayoutField = Configuration.class.getField("screenLayout");
                int screenLayout = screenLayoutField.getInt(getContext().getResources().getConfiguration());
                // Only the extra-large size class counts; large screens keep the banner size.
                if ((screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
                    tablet = true;
                }
            } catch (Exception e) {
            }
			
			String adMob = readConfig(context, prefs, "admobAds");
			if (adMob != null) {
				// With the fallback off, onAttachedToWindow, dispatchFocus and setVisibility do
				// nothing, so refreshAd never runs for this view.
				fallbackEnabled = false;
				try {
					JSONObject ads = new JSONObject(adMob);
					
	                if(tablet) {
	                    heightDp = 90;
	                }

		            AdView view;
					if(context instanceof Activity) {
						Activity base = (Activity) context;
			            // An empty key is used when "pub" is absent.
			            String key = ads.optString("pub");
			            
			            AdSize size = tablet ? AdSize.IAB_LEADERBOARD : AdSize.BANNER;
		                view = new AdView(base, size, key);
						
			            if(ads.has("bg")) {
                            // A malformed "bg" value makes parseColor throw
                            // IllegalArgumentException, which the catch below takes like bad JSON.
                            view.setBackgroundColor(Color.parseColor(ads.optString("bg", "")));
		            	}
			            
			            AdRequest request = new AdRequest();

			            // Full width, wrapping the AdView's height, pinned to the bottom centre.
			            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		                params.gravity = Gravity.CENTER_HORIZONTAL|Gravity.BOTTOM;
			            addView(view, params);

		                view.loadAd(request);
					} else {
                        Log.w("Ads", "context not activity");
					}
					
				} catch (JSONException | IllegalArgumentException e) {
					e.printStackTrace();
				}
				
			} else {

				fallbackEnabled = true;
				setFocusable(true);
				setDescendantFocusability(FOCUS_AFTER_DESCENDANTS);
				setClickable(true);
				
			}

			// Both modes register for visibility events; onResume and onPause act only when
			// pauseWebViews is true.
			if (context instanceof ActivityHost) {
				((ActivityHost)context).addVisibilityListener(this);
			} else {
                Log.w("scm", "View with context != SCM activity");
			}
		}
	}
	

	/**
	 * Stays at 30 until a "refresh" setting loads; one value for all instances.
	 */
	private static int refreshSeconds = 30;
	static AdAdapter adapter;
	
	/**
	 * Read and written under ConfigReloader.lock.
	 */
	private static long lastFetchTime = 0L;
	Timer refreshTimer;
	
	final void refreshAd() {
		long now = System.currentTimeMillis();
		// Example with refreshSeconds 30 and the last refresh at 100000 ms: a call at 120000 gives
		// 100000 > 90000 and skips, while a call at 131000 gives 100000 > 101000, which is false,
		// so the refresh proceeds.
		if(getVisibility() != View.VISIBLE || fetching || lastRefreshMillis > now-1000L*refreshSeconds ) {
			return;
		} else {
			fetching = true;
		}

        if (ConnectivityUtil.isOffline()) {
            // Cleared here so that a later call can retry.
            fetching = false;
            return;
        }
		
		// Stamped after the offline check, so an offline attempt does not delay the next one.
		lastRefreshMillis = now;
		
		// Adapters created below keep the application context.
		final Context ctx = getContext().getApplicationContext();
		
		long time = System.currentTimeMillis();
		// The static field is read once, since another view may replace it during this call.
		AdAdapter localAdapter = adapter;
		
		boolean reload = localAdapter == null;
		ConfigReloader.lock.lock();
		try {
			// 1000*60*10 = 600000 ms, which is ten minutes.
			if (reload || time > (lastFetchTime+1000*60*10)) {
				// no adapter yet, or the last fetch is over ten minutes old
				reload = true;
			} else if (ConfigReloader.getLastChange() > lastFetchTime) {
				// settings changed since the last fetch
				reload = true;
			} else {
				reload = false;
			}
			if (reload) {
				// Stamped under the lock before the settings are read, so another view checking in
				// the meantime sees a fresh time and does not reload as well.
				lastFetchTime = System.currentTimeMillis();
			}
		} finally {
			ConfigReloader.lock.unlock();
		}
		
		if (reload) {
			try {
				// A missing or malformed setting throws here and lands in the catch below.
				JSONObject setup = new JSONObject(readSetting(ctx, "scmset"));
				JSONObject config = new JSONObject(readSetting(ctx, "scmpconf"));
				
				adapter = AdAdapter.create(ctx, config);
                // Read after create, so a missing "refresh" key makes the catch replace the new
                // adapter with an EmptyAdapter, and refreshSeconds keeps its old value.
                refreshSeconds = setup.getInt("refresh");
			} catch (Exception e) {
                e.printStackTrace();
				// fall back to an empty adapter if the settings can't be read
				adapter = new EmptyAdapter(ctx);
			}
			
			ConfigReloader.lock.lock();
			try {
				// Stamped again after the settings have been read and the adapter built.
				lastFetchTime = System.currentTimeMillis();
			} finally {
				ConfigReloader.lock.unlock();
			}
		}
		
		// fetching stays true until the load reports through onLoadFinished.
		new AdLoaderThread(this).start();
	}


	/**
	 * Ends the fetch that refreshAd began, so that the next refresh can run.
	 */
	static void onLoadFinished(SCMView view) {
		view.fetching = false;
	}


	/**
	 * Overrides are consulted only by readSetting, and a change takes effect at the next reload;
	 * readConfig does not look at them.
	 */
	private Map<String, String> configOverrides;
	public void setConfig(String name, String value) {
		 if (configOverrides == null) {
			 configOverrides = new HashMap<String, String>();
		 }
		 configOverrides.put(name, value);
	}

	/**
	 * An empty preference falls back to the manifest meta-data. Missing metaData throws and is
	 * swallowed.
	 */
	private static String readConfig(Context context, SharedPreferences prefs, String key) {
		String value = prefs.getString(key, "");
		if (value.length() == 0 && !"disabled".equals(value)) {
			PackageManager manager = context.getPackageManager();
			try {
				ApplicationInfo ai = manager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
				if (ai != null) {
					value = ai.metaData.getString(key);
				}
			} catch (Exception ignore) {
			}
		}
		
		// A missing value, a value of one character or fewer, or "disabled" all count as absent.
		if (value == null || value.length() <= 1 || "disabled".equals(value)) {
			return null;
		} else {
			return value;
		}
	}
	
	/**
	 * Lookup order is overrides, then preferences, then manifest meta-data; any exception in the
	 * manifest lookup leaves null.
	 */
	private String readSetting(Context context, String key) {
		String value = null;

		// containsKey is used so that an override set to null returns null instead of falling
		// through.
		if (configOverrides != null && configOverrides.containsKey(key)) {
			value = configOverrides.get(key);
		} else {
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
			value = prefs.getString(key, null);
			
			if (value == null) {
				// read from manifest file
				PackageManager manager = context.getPackageManager();
				try {
					ApplicationInfo ai = manager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
					if (ai != null) {
						value = ai.metaData.getString(key);
					}
				} catch (Exception ignore) {
				}
			}
		}
		return value;
	}
	
	
	
	@Override
	public final void onResume() {
		if (pauseWebViews) {
			WebViewLifecycle.resumeWebViews(this);
		}
	}
	
	@Override
	public final void onPause() {
		if (pauseWebViews) {
			WebViewLifecycle.pauseWebViews(this);
		}
	}


	
	// view overrides
	
	@Override
	public int getVisibility() {
		return super.getVisibility();
	}
	
	SlideAnimator animator;
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		
		if (fallbackEnabled) {
			// When visible, shows a placeholder in the layout editor or starts a refresh;
			// otherwise clears the children.
			if (getVisibility() == View.VISIBLE)
			{
				if (isInEditMode()) {
					TextView tv = new TextView(getContext());
					tv.setText("SCM ad");
					
					
					tv.setTextSize(30);
					tv.setTextColor(Color.BLACK);
					tv.setGravity(Gravity.CENTER);
					addView(tv);
				} else {
					refreshAd();
				}
			} else {
				removeAllViews();
				invalidate();
			}
		}
	}
	
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Posts the same switch as losing window focus, so detaching is handled like focus loss.
		dispatchFocus(false);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		Resources res = getContext().getResources();
		DisplayMetrics dpiInfo = res.getDisplayMetrics();
		// Adding 0.999 before truncating rounds any fraction up: 50 dp at density 2.625 gives
		// 131.25 + 0.999 = 132.249, so 132 px.
		float desiredHeight = ((float)heightDp) * dpiInfo.density + 0.999f;
		
		// EXACTLY fixes the height regardless of what the parent offers.
		heightMeasureSpec = MeasureSpec.makeMeasureSpec((int) desiredHeight, MeasureSpec.EXACTLY);

		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
	
	@Override
	public void onWindowFocusChanged (boolean hasFocus) {
		dispatchFocus(hasFocus);
	}
	
	private void dispatchFocus(boolean hasFocus) {
		if (fallbackEnabled) {
			handler.post( new RefreshTimerSwitch(this, hasFocus) );
		}
	}
	
	@Override
	public void setVisibility(int newVisibility) {
		// In AdMob mode every visibility change is ignored, so the view stays as it is.
		if (!fallbackEnabled) {
			return;
		}
		
		int currentVisibility = super.getVisibility();
		// A repeated value does nothing, so no extra refresh is triggered.
		if (currentVisibility == newVisibility) {
			return;
		}

		for (int i = 0, n=getChildCount(); i < n; ++i) {
			getChildAt(i).setVisibility(newVisibility);
		}

		// Must come before refreshAd, which reads getVisibility and returns unless the view is
		// already VISIBLE.
		super.setVisibility(newVisibility);
		if (newVisibility == View.VISIBLE) {
			refreshAd();
		} else {
			// Hiding the view discards the ad views; the next VISIBLE triggers a new fetch.
			removeAllViews();
			invalidate();
		}
	}
		
}
