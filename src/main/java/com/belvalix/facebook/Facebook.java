/*
 * Wraps the Facebook Android SDK in static methods so the rest of the app can log in, share a
 * store link, read the current profile, fetch friend names and send app events without holding SDK
 * objects itself. init stores the activity and loads up to five saved friend names from shared
 * preferences; initData then sets up the SDK once and routes login and share results, profile
 * changes and deferred app-link data to static fields, files, preferences and the shared
 * mFacebookListener. Nearly every public method returns early until mIsInitFinished is set. The
 * activity must forward onActivityResult so that login and share callbacks fire.
 */
package com.belvalix.facebook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.AccessTokenTracker;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.facebook.LoggingBehavior;
import com.facebook.Profile;
import com.facebook.ProfileTracker;
import com.facebook.appevents.AppEventsConstants;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.applinks.AppLinkData;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.cyvebex.all.CyveBex;
import com.cyvebex.tool.JsonUtil;
import com.cyvebex.tool.Tool;

import java.io.File;
import java.io.FileOutputStream;
import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Currency;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * All state is static, so one activity at a time owns the SDK wiring, and every later call uses
 * whatever init last stored in mActivity.
 */
public class Facebook {
	/**
	 * Set by initData after the SDK has been initialized; most methods check it first, and
	 * initData uses it to return false on a second call.
	 */
	private static boolean mIsInitFinished;

	/**
	 * Prefix of the saved profile picture file name; getUserIconName and updateUserImage both
	 * build the name as this prefix plus the user id, so the two must stay in step.
	 */
	public static String mIgnoreConfusion = "IgnoreConfusion";

	/**
	 * Preferences key under which the friend name array is stored as a string array.
	 */
	private static String mUserFrindNameListKey = "UserFrindNameList";

	/**
	 * Filled lazily by getUserFriendNameListStr and reset to empty after each friend fetch, so the
	 * next read reloads the stored value.
	 */
	public static String mUserFrindNameListStr = "";
	/**
	 * Created with five slots; init fills each one with a stored name or a placeholder, and a
	 * friend fetch overwrites the leading slots.
	 */
	public static String[] mUserFrindNameList = new String[5];

	public static AppEventsLogger mFacebookEventsLogger;
	public static FacebookListener mFacebookListener;
	/**
	 * Records that onResume arrived before initialization, so that initData can replay it once
	 * setup is done.
	 */
	private static boolean mIsWaitResume;
	/**
	 * Used as the context for the SDK, for posting work to the UI thread and for locating the
	 * app's files directory.
	 */
	public static Activity mActivity;
	/**
	 * Shared by the login and share callbacks; onActivityResult feeds it the activity results that
	 * those callbacks depend on.
	 */
	public static CallbackManager mCallbackManager;
	public static AccessTokenTracker mAccessTokenTracker;
	/**
	 * Snapshot taken during initData; isLogin and the friend request read the SDK's current token
	 * directly rather than this field.
	 */
	public static AccessToken mAccessToken;
	
	public static ProfileTracker mProfileTracker;

	/**
	 * Requested profile picture size in pixels; both stay zero until setUserIconSize is called,
	 * and both must be positive before a profile change starts a download.
	 */
	public static int mUserIconWidth;
	public static int mUserIconHeight;

	/**
	 * Shared preferences file used for the friend list; putReferrerChannel writes to a file with
	 * the same name.
	 */
	private static String settingName = "Cocos2dxPrefsFiles";

	/**
	 * Must run before any other call, because initData and most methods dereference mActivity. A
	 * stored array shorter than five, or an empty entry, gives the placeholder in that slot:
	 * stored {"Ann", ""} yields Ann followed by four placeholders.
	 */
	public static void init(Activity activity) {
		Tool.log_v("facebook", "init");
		mActivity = activity;
		
		String[] nameList = Tool.getStringArrayForKey(mActivity, settingName, mUserFrindNameListKey);
		for (int i = 0 ; i < 5 ; i++) {
			// The length check keeps a short stored array from indexing past its end.
			if (i < nameList.length && !nameList[i].equals("")) {
				mUserFrindNameList[i] = nameList[i];
			} else {
				mUserFrindNameList[i] = "???";
			}
			Tool.log_v("facebook", "mUserFrindNameListKey:"+mUserFrindNameList[i]);
		}
		initData();
	}

	/**
	 * Returns false and does nothing if setup already ran, so login and share callbacks are never
	 * registered twice; otherwise performs the full setup and returns true.
	 */
	public static boolean initData() {
		if (mIsInitFinished) { return false; }
		Tool.log_v("facebook", "Facebook:initData");
		
		// Gives the SDK a single-thread pool, so its background tasks run one at a time.
		FacebookSdk.setExecutor(Executors.newFixedThreadPool(1));
		// Initializes the SDK with the application context, so it does not hold the activity, and
		// passes a completion callback defined in another class.
		FacebookSdk.sdkInitialize(mActivity.getApplicationContext(),CyveBex.fbInitCb);
		
		// The flag is set before the remaining wiring because fetchFacebookLinkData and onResume,
		// both called below, return early while it is false.
		mIsInitFinished = true;

		mFacebookEventsLogger = AppEventsLogger.newLogger(mActivity);

		// One callback manager serves both the login callback and the share dialog callback
		// registered further down.
		mCallbackManager = CallbackManager.Factory.create();
		LoginManager.getInstance().registerCallback(mCallbackManager,
			new FacebookCallback<LoginResult>() {
				@Override
				public void onSuccess(LoginResult loginResult) {
					// The token is not stored here; isLogin and later requests read the SDK's
					// current token instead.
					loginResult.getAccessToken();
					Tool.log_v("facebook", "onSuccess:"+loginResult.toString());
					if (mFacebookListener != null){
						mFacebookListener.loginSuccess();
					}
				}
				@Override
				public void onCancel() {
					// Cancel and error are only logged; the listener hears about successful logins
					// alone.
					Tool.log_v("facebook", "onCancel");
				}
				@Override
				public void onError(FacebookException exception) {
					Log.e("facebook","onError:" + exception.getMessage());
				}
			}
		);
		
		// Creating the tracker starts it tracking; onDestroy stops it.
		mAccessTokenTracker = new AccessTokenTracker() {
			@Override
			protected void onCurrentAccessTokenChanged(AccessToken oldAccessToken, AccessToken currentAccessToken ) {
				Tool.log_v("facebook", "onCurrentAccessTokenChanged");
			}
		};
		// If the access token is available already assign it.
		mAccessToken = AccessToken.getCurrentAccessToken();
		
		// Tells the listener about every profile change, including a change to no profile, but
		// downloads a new picture only when a profile exists and both icon dimensions are
		// positive.
		mProfileTracker = new ProfileTracker() {
			@Override
			protected void onCurrentProfileChanged(Profile oldProfile, Profile currentProfile) {
				Tool.log_v("facebook", "onCurrentProfileChanged");

				if (mFacebookListener != null){
					mFacebookListener.profileChange();
				}
				if (currentProfile != null){
					if (mUserIconWidth > 0 && mUserIconHeight > 0) {
						updateUserImage();
					}
				}
			}
		};
		
		// The dialog is bound to the activity, and its results come back through mCallbackManager,
		// so onActivityResult must be forwarded for the share callback to fire.
		mShareDialog = new ShareDialog(mActivity);
		mShareDialog.registerCallback(
            mCallbackManager, 
            new FacebookCallback<Sharer.Result>() {
                @Override
                public void onSuccess(Sharer.Result result) {
                	if (mFacebookListener != null){
						mFacebookListener.shareSuccess();
					}
                    Tool.log_v("facebook", "ShareSuccess:"+result.toString());
                }

                @Override
                public void onCancel() {
                	Tool.log_v("facebook", "ShareCancel");
                }

                @Override
                public void onError(FacebookException error) {
                	Tool.log_v("facebook", "ShareError");
                }
        });
        
		// Starts the asynchronous lookup of a deferred app link; any result is saved as the
		// referrer channel.
		fetchFacebookLinkData();

		// Replays a resume that arrived while setup was incomplete.
		if (mIsWaitResume) {
			onResume();
		}
		return true;
	}

	/**
	 * Sets both the shared Tool log flag and SDK debug mode. The app-events logging behavior is
	 * only added when isLog is true; a later call with false does not remove it here.
	 */
	public static void setLogMode(boolean isLog) {
		Tool.isLog = isLog;
		FacebookSdk.setIsDebugEnabled(isLog);

		if (isLog) { 
			Tool.log_v("facebook", "测试标准事件");
			FacebookSdk.addLoggingBehavior(LoggingBehavior.APP_EVENTS);
		}
	}

	/**
	 * Posts the login to the UI thread and asks for the profile and friends read permissions. The
	 * outcome arrives through onActivityResult and the login callback registered in initData.
	 */
	public static void logIn() {
		if (!mIsInitFinished) {return; }
		Tool.log_v("facebook", "logIn");
		mActivity.runOnUiThread(new Runnable() {
			public void run() {
				LoginManager.getInstance().logInWithReadPermissions(mActivity,  Arrays.asList("public_profile","user_friends") );
			}
		});
		
	}

	public static void logOut() {
		if (!mIsInitFinished) {return; }
		Tool.log_v("facebook", "logOut");
		LoginManager.getInstance().logOut();
	}

	/**
	 * True whenever the SDK holds a current token; the token's expiry is not checked here.
	 */
	public static boolean isLogin() {
		if (!mIsInitFinished) {return false; }
		return AccessToken.getCurrentAccessToken() != null;
	}

	public static void setFacebookListener(FacebookListener listener) {
		mFacebookListener = listener;
	}

	/**
	 * Sends a plain named event; any exception from the logger is swallowed, so the caller never
	 * learns of a failure.
	 */
	public static void onEvent(String eventName) {
		if (!mIsInitFinished) {return ; }
		try {
			if (mFacebookEventsLogger != null) {
				mFacebookEventsLogger.logEvent(eventName);
			}
		} catch (Exception e) {
		}
	}
	
	/**
	 * Returns the live array rather than a copy, so callers see later friend fetches and their own
	 * writes change this class's state.
	 */
	public static String[] getUserFrindList() {
		return mUserFrindNameList;
	}
	
	/**
	 * Caches the stored string, but an empty stored value is read again from storage on every
	 * call, because empty is also the marker for not loaded.
	 */
	public static String getUserFriendNameListStr() {
		if (mUserFrindNameListStr.equals("")) {
			mUserFrindNameListStr = Tool.getStringForKey(mUserFrindNameListKey);
		}
		return mUserFrindNameListStr;
	}

	public static String getUserIconPath() {
		// Directory that downloadUserImage creates and writes picture files into.
		return mActivity.getFilesDir() +"/facebookUserIcon";
	}

	/**
	 * Returns only the file name, and only if that file already exists in the icon directory; for
	 * user id 42 it checks the prefix followed by 42.jpg. With no profile the id is null and the
	 * name is built from the text null.
	 */
	public static String getUserIconName() {
		if (!mIsInitFinished) {return null; }
		String userId = getUserId();
		String userIconName = mIgnoreConfusion + userId+".jpg";
		String iconPath = mActivity.getFilesDir() +"/facebookUserIcon/" + userIconName;
		if (new File(iconPath).exists()) {
			return userIconName;
		}
		return null;
	}

	public static String getUserId() {
		// Returns null before setup or when the SDK has no current profile.
		if (!mIsInitFinished) {return null; }
		Profile profile = Profile.getCurrentProfile();
		if (profile != null) {
			return profile.getId();
		}
		return null;
	}

	public static String getUserName() {
		if (!mIsInitFinished) {return null; }
		Profile profile = Profile.getCurrentProfile();
		if (profile == null) {return null; }
		return profile.getName();
	}

	/**
	 * Only stores the size; it takes effect on the next profile change or updateUserImage call, so
	 * it should be set before login for automatic downloads.
	 */
	public static void setUserIconSize(int width, int height) {
		mUserIconWidth = width;
		mUserIconHeight = height;
	}

	/**
	 * Requests the current user's friends edge, saves up to five names, and reports the counts to
	 * the listener. With no profile the request path is built with an empty id.
	 */
	public static void sendRequestUserFriends() {
		if (!mIsInitFinished) {return ; }
		Tool.log_v("facebook", "sendRequestUserFriends");
		Profile profile = Profile.getCurrentProfile();
		String ID = "";
		if (profile != null) { 
			ID = profile.getId();
		}
		// The id is copied into a final local so the anonymous Runnable can capture it.
		final String id = ID;
		// The request is built on the UI thread and run asynchronously; its callback does the
		// parsing.
		mActivity.runOnUiThread(new Runnable() {
			public void run() {
				new GraphRequest(
			    AccessToken.getCurrentAccessToken(),
			    "/"+id+"/friends",
			    null,
			    HttpMethod.GET,
			    new GraphRequest.Callback() {
		            public void onCompleted(GraphResponse response) {
		                if (response != null) {
		            		// A missing body, summary or data field throws inside this block, and
		            		// the exception is logged and dropped, leaving the saved names
		            		// unchanged.
		            		try {
		            			Tool.log_v("facebook", "friends:"+response.toString());
		            			JSONObject rightSide = response.getJSONObject();
		            			JSONObject summary = rightSide.getJSONObject("summary");
		            			// total_count is the friend total from the summary, while len
		            			// counts only the entries returned in this response; both go to
		            			// the listener.
		            			int friendNum = summary.getInt("total_count");
		            			JSONArray rightData = rightSide.getJSONArray("data");
		            			int len = rightData.length();
		            			// only the first five names are kept
		            			int count = len;
		            			// With 8 returned entries only slots 0 to 4 are written; with 2
		            			// entries slots 0 and 1 are written and slots 2 to 4 keep their
		            			// earlier names or placeholders.
		            			if (count > 5) { count = 5; }
		            			for (int i = 0 ; i < count ; i ++) {
									JSONObject msg = rightData.getJSONObject(i);
									String name = msg.getString("name");
									mUserFrindNameList[i] = name;
		            			}
		            			// The whole five-slot array is saved so that the next init can
		            			// restore it.
		            			Tool.putStringArrayForKey(mActivity, settingName, mUserFrindNameListKey, mUserFrindNameList);
		            			// Clears the cached string so getUserFriendNameListStr reads
		            			// storage again.
		            			mUserFrindNameListStr = "";
								if (mFacebookListener != null){
									mFacebookListener.userFriendNumCallback(friendNum, len);
	                    		}
		            		} catch (Exception e) {
		            			Tool.log_v("facebook", "friends:error");
		            		}
		                }
		            }
					}
				).executeAsync();
			}
		});
	}

	/**
	 * Created and bound to the callbacks in initData; it stays null until then, which the guard in
	 * share relies on.
	 */
	public static ShareDialog mShareDialog;
	/**
	 * Shares a link to the app's store listing, built from the package name; nothing is shown when
	 * the SDK reports that link content cannot be displayed.
	 */
	public static void share() {
		if (!mIsInitFinished) {return ; }
		if (ShareDialog.canShow(ShareLinkContent.class)) {
			mActivity.runOnUiThread(new Runnable() {
				public void run() {
					ShareLinkContent content = new ShareLinkContent.Builder()
					       .setContentUrl(Uri.parse(("https://play.google.com/store/apps/details?id="+mActivity.getPackageName())))
					       .build();
					// AUTOMATIC lets the SDK choose how the dialog is presented.
					mShareDialog.show(content, ShareDialog.Mode.AUTOMATIC);
				}
			});
		}
	}

	public static void onPause() {
		// Only logs; no SDK state changes on pause.
		if (!mIsInitFinished) {return ; }
		Tool.log_v("facebook", "onPause");
	}

	public static void onResume() {
		// Before setup this only sets mIsWaitResume, so initData can call it again at its end.
		if (!mIsInitFinished) {mIsWaitResume = true; return ; }
		Tool.log_v("facebook", "onPause");
	}

	/**
	 * Stops both trackers; the init guard matters because the trackers are null until initData
	 * runs.
	 */
	public static void onDestroy() {
		if (!mIsInitFinished) {return ; }
		Tool.log_v("facebook", "onDestroy");
		mAccessTokenTracker.stopTracking();

		mProfileTracker.stopTracking();
	}

	/**
	 * The activity must call this from its own onActivityResult, or the login and share callbacks
	 * never run.
	 */
	public static void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (!mIsInitFinished) {return ; }
		Tool.log_v("facebook", "onActivityResult");
		mCallbackManager.onActivityResult(requestCode, resultCode, data);
	}


	/**
	 * Asks the profile for a picture URI at the stored size and saves the image under the prefix
	 * plus user id, the same name getUserIconName looks for.
	 */
	public static void updateUserImage() {
		if (!mIsInitFinished) {return ; }
		Profile profile = Profile.getCurrentProfile();
		if (profile != null) {
			String userId = profile.getId();
			Uri profilePic = profile.getProfilePictureUri(mUserIconWidth, mUserIconHeight);
			String name = mIgnoreConfusion+userId;
			downloadUserImage(mActivity, profilePic, name);
		}
	}

	/**
	 * Downloads and saves on a new thread for each call, so the caller never blocks; the
	 * listener's userIconChange therefore runs on that worker thread, not on the UI thread.
	 */
	private static void downloadUserImage(Activity activity, Uri uri, String name) {
		if (!mIsInitFinished) {return ; }
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					Bitmap bitmap = Tool.getBitmapForUri(activity, uri);
					// A null or zero-size bitmap leaves the existing file untouched and fires no
					// callback.
					if (bitmap != null && Tool.getBitmapSize(bitmap) > 0) {
						File file = new File(activity.getFilesDir(), "facebookUserIcon");
						// Creates the icon directory on first use; mkdir makes only this one
						// level.
						if (!file.exists()) {
							file.mkdir();
						}
						String filePath = name+".jpg";
						File bitmapFile = new File(file, filePath);
						
						// Opening the stream truncates any earlier picture for the same user, and
						// the finally block closes it even if compression throws.
						FileOutputStream fos = new FileOutputStream(bitmapFile);
						try {
							// JPEG at quality 100, the highest setting for that format.
							bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
							fos.flush();
						} finally {
							fos.close();
						}
						if (mFacebookListener != null){
							mFacebookListener.userIconChange();
	                    }
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();

	}

	/**
	 * The handler may be called with null when there is no deferred link, and then nothing is
	 * stored; errors both in starting the fetch and in handling the result are printed and
	 * dropped.
	 */
	private static void fetchFacebookLinkData() {
		if (!mIsInitFinished) {return ; }
		try {
			AppLinkData.fetchDeferredAppLinkData(mActivity,
			    new AppLinkData.CompletionHandler() {
			        @Override
			        public void onDeferredAppLinkDataFetched(AppLinkData appLinkData)  {
			        	if (appLinkData != null) {
			        		try {
								Bundle bundle = appLinkData.getArgumentBundle();
								// The argument bundle is stored as its toString text, not as
								// parsed fields.
								String bundleMsg = bundle.toString();
								putReferrerChannel(mActivity, bundleMsg);
							} catch (Exception e) {
								e.printStackTrace();
							}
			        	}
			        }
			    }
			);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Overwrites any earlier channel; apply commits to memory at once and writes to disk in the
	 * background.
	 */
	public static void putReferrerChannel(Context context, String channel) {
		SharedPreferences prefs = context.getSharedPreferences("Cocos2dxPrefsFiles", Context.MODE_PRIVATE);
	    SharedPreferences.Editor editor = prefs.edit();
		editor.putString("um_ReferrerChannel", channel);
		editor.apply();
	}


	/**
	 * Sends a rating event with fixed content parameters and a value of 1.0; exceptions are
	 * swallowed.
	 */
	public static void sendEventUserDay0Mins20()
    {
        if (!mIsInitFinished) {return ; }
        try{
            if (mFacebookEventsLogger == null) return;

            Bundle parameters = new Bundle();

            parameters.putString("fb_content_type", "product");
            parameters.putString(AppEventsConstants.EVENT_PARAM_CONTENT_ID, "001");
            // 事件参数的值，应当是有效的 JSON 数组
            parameters.putString(AppEventsConstants.EVENT_PARAM_CONTENT, "[{\"id\": \"9527\", \"quantity\": 1}]");

            // 最大值
            parameters.putInt(AppEventsConstants.EVENT_PARAM_MAX_RATING_VALUE, 5);
            mFacebookEventsLogger.logEvent(AppEventsConstants.EVENT_NAME_RATED,1.0,parameters);
        }catch (Exception e)
        {

        }
    }

    /**
     * Sends an achieved-level event with a fixed level and no value; exceptions are swallowed.
     */
    public static void sendEventUserDay0Mins40()
    {
        if (!mIsInitFinished) {return ; }
        try{
            if (mFacebookEventsLogger == null) return;

            // 成功通关关卡
            Bundle parameters = new Bundle();
            // 完成关卡
            parameters.putString(AppEventsConstants.EVENT_PARAM_LEVEL, "001");
            mFacebookEventsLogger.logEvent(AppEventsConstants.EVENT_NAME_ACHIEVED_LEVEL,parameters);
        }catch (Exception e)
        {

        }
    }

    /**
     * Sends a completed-registration event naming Facebook as the method; exceptions are
     * swallowed.
     */
    public static void sendEventUserDay0Mins60()
    {
        if (!mIsInitFinished) {return ; }
        try{
            if (mFacebookEventsLogger == null) return;

            // Registration Completed
            Bundle parameters = new Bundle();
            // 注册方式
            parameters.putString(AppEventsConstants.EVENT_PARAM_REGISTRATION_METHOD, "Facebook");

            mFacebookEventsLogger.logEvent(AppEventsConstants.EVENT_NAME_COMPLETED_REGISTRATION,parameters);
        }catch (Exception e)
        {

        }
    }

    /**
     * Sends an add-to-cart event with fixed content and a value of 0.1 in USD.
     */
    public static void sendEventUserDay1Mins120()
    {
        if (!mIsInitFinished) {return ; }
        try{
            if (mFacebookEventsLogger == null) return;

            // 加入购物车事件
            Bundle parameters = new Bundle();
            parameters.putString("fb_content_type", "product");
            parameters.putString(AppEventsConstants.EVENT_PARAM_CONTENT_ID, "001");
            // 事件参数的值，应当是有效的 JSON 数组
            parameters.putString(AppEventsConstants.EVENT_PARAM_CONTENT, "[{\"id\": \"9527\", \"quantity\": 1}]");
            // 货币单位
            parameters.putString(AppEventsConstants.EVENT_PARAM_CURRENCY, "USD");

            // 价值
            double value = 0.1;
            mFacebookEventsLogger.logEvent(AppEventsConstants.EVENT_NAME_ADDED_TO_CART,value,parameters);
        }catch (Exception e)
        {

        }
    }

    /**
     * Sends the Subscribe event with a fixed order id and a value of 0.1 in USD; exceptions are
     * swallowed.
     */
    public static void sendEventUserEvery10Mins()
    {
        if (!mIsInitFinished) {return ; }
        try{
            if (mFacebookEventsLogger == null) return;

            // 订单 ID
            Bundle parameters = new Bundle();
            

            parameters.putString(AppEventsConstants.EVENT_PARAM_ORDER_ID, "EventEvery10m");

            // 货币单位
            parameters.putString(AppEventsConstants.EVENT_PARAM_CURRENCY, "USD");

            // 价值
            double value = 0.1;
            mFacebookEventsLogger.logEvent("Subscribe",value,parameters);
            
        }catch (Exception e)
        {
        }
    }

    /**
     * Sends an add-to-wishlist event worth 0.1 in USD. Unlike the methods above there is no try
     * block, so an exception from the logger reaches the caller.
     */
    public static void sendEventUserDay1Login()
    {
        if (!mIsInitFinished) {return ; }
        if (mFacebookEventsLogger == null) return;

        // 加入心愿单事件
        Bundle parameters = new Bundle();

        parameters.putString("fb_content_type", "product");
        parameters.putString(AppEventsConstants.EVENT_PARAM_CONTENT_ID, "001");
        // 事件参数的值，应当是有效的 JSON 数组
        parameters.putString(AppEventsConstants.EVENT_PARAM_CONTENT, "[{\"id\": \"9527\", \"quantity\": 1}]");
        // 货币单位
        parameters.putString(AppEventsConstants.EVENT_PARAM_CURRENCY, "USD");
        double value = 0.1;
        mFacebookEventsLogger.logEvent(AppEventsConstants.EVENT_NAME_ADDED_TO_WISHLIST,value,parameters);
    }

    /**
     * Sends the StartTrial event with a fixed order id and a value of 0.1 in USD, with no try
     * block.
     */
    public static void sendEventUserAdWorthGet0005()
    {
        if (!mIsInitFinished) {return ; }
        if (mFacebookEventsLogger == null) return;

        Bundle parameters = new Bundle();
        // 订单 ID
        parameters.putString(AppEventsConstants.EVENT_PARAM_ORDER_ID, "Facebook001");
        // 货币单位
        parameters.putString(AppEventsConstants.EVENT_PARAM_CURRENCY, "USD");
        double value = 0.1;
        mFacebookEventsLogger.logEvent("StartTrial",value,parameters);
    }
  /**
   * BigDecimal.valueOf uses the double's shortest decimal form, so a price of 0.99 is logged as
   * exactly 0.99 in USD with orderID attached.
   */
  public static void payEvent(String orderID, double price){
		if (!mIsInitFinished) {return ; }
		if (mFacebookEventsLogger == null) return;
		Bundle parameters = new Bundle();
		parameters.putString(AppEventsConstants.EVENT_PARAM_ORDER_ID, orderID);
		mFacebookEventsLogger.logPurchase(BigDecimal.valueOf(price), Currency.getInstance("USD"),parameters);
  }
    /**
     * The float is widened to double before BigDecimal.valueOf, so 0.1f becomes
     * 0.10000000149011612; the purchase is logged in KRW, with KRW also set as the currency
     * parameter.
     */
    public static void sendEventUserAdWorthChanged(float worth)
    {
        if (!mIsInitFinished) {return ; }
        try{
            if (mFacebookEventsLogger == null) return;

            // 发送购买完成事件
            Bundle parameters = new Bundle();

            // 事件参数的值，应当是有效的 JSON 数组
            parameters.putString(AppEventsConstants.EVENT_PARAM_CONTENT, "[{\"id\": \"9527\", \"quantity\": 1}]");
            // 总数
            parameters.putInt(AppEventsConstants.EVENT_PARAM_NUM_ITEMS, 1);
            // 假设是产品项
            parameters.putString("fb_content_type", "product");
            parameters.putString(AppEventsConstants.EVENT_PARAM_CONTENT_ID, "001");

            // 货币单位
            parameters.putString(AppEventsConstants.EVENT_PARAM_CURRENCY, "KRW");

            // 价值
            BigDecimal purchaseAmount = BigDecimal.valueOf(worth);

            String pre = "KRW";
            mFacebookEventsLogger.logPurchase(purchaseAmount, Currency.getInstance(pre),parameters);
        }catch (Exception e)
        {

        }
    }

	/**
	 * Forwards to the logger only when it exists and swallows exceptions; unlike the public
	 * senders it does not check mIsInitFinished.
	 */
	private static void sendEvent(String event, Bundle paramters)
    {
        try{
            AppEventsLogger eventsManager = mFacebookEventsLogger;
            if (eventsManager != null)
            {
                eventsManager.logEvent(event,paramters);
            }
        }catch (Exception e)
        {

        }
    }


	 // 发送自定义事件到 Facebook
    public static void logCustomerEvent(String eventName,String eventParam)
    {
        // No init check here; a null eventName or eventParam throws and is swallowed. An empty
        // parameter is sent as the text null, and the raw string goes under a single key.
        try {
            if (mFacebookEventsLogger == null || eventName.isEmpty()){
                return;
            }
            if (eventParam.isEmpty()) eventParam = "null";
            Bundle bundle = new Bundle();
            bundle.putString("fb_customer_event_param",eventParam);
            mFacebookEventsLogger.logEvent(eventName,bundle);
        }catch (Exception e)
        {
        }
    }




    // 发送自定义事件到 Facebook，value 缺省值
    public static void UserLogCustomerEvent(String event,String param)
    {
        try {
            //必要检查
            if (mFacebookEventsLogger == null || event.isEmpty()) {
                return;
            }
            if (param.isEmpty()) {
                param = "null";
            }

            Bundle bundle = new Bundle();
            // Each top-level JSON entry becomes its own string parameter; if parsing throws, the
            // catch below drops the whole event.
            Map<String,String> map = JsonUtil.getMap4Json(param);
            Iterator<Map.Entry<String, String>> it = map.entrySet().iterator();
            while (it.hasNext())
            {
                Map.Entry<String, String> entry = it.next();
                bundle.putString(entry.getKey(),entry.getValue());
            }
            // Added after the map entries, so this raw string replaces any JSON key with the same
            // name.
            bundle.putString("fb_customer_event_param",param);
            // Custom events from this method always carry a value of 1.0.
            mFacebookEventsLogger.logEvent(event,1.0,bundle);
        }catch (Exception e)
        {
        }
    }


	public static void sendEventUserAdWorthEventAllIn1(int EventIdentification,float worth)
	{
		if (!mIsInitFinished) {return ; }
		if (mFacebookEventsLogger == null) return;
		// Index 2 with worth 1.5f logs event index = 2 , send worth = 1.500000, because %f prints
		// six decimals.
		String message = String.format("event index = %d , send worth = %f", EventIdentification, worth);
		Log.v(" Flush completed ",message);
		Bundle parameters;
		// The index picks a fixed event and payload. worth is used only in cases 2, 3 and 8 to 14.
		// Cases 1 and 4 to 7 always send 1.0, cases 15 to 23 send no value, and unknown indexes
		// send nothing.
		switch (EventIdentification)
		{
			
			case 1:
				//评论事件
				parameters = new Bundle();
				parameters.putString("fb_content_type", "product");
				parameters.putString(AppEventsConstants.EVENT_PARAM_CONTENT_ID, "001");
				// 事件参数的值，应当是有效的 JSON 数组
				parameters.putString(AppEventsConstants.EVENT_PARAM_CONTENT, "[{\"id\": \"9527\", \"quantity\": 1}]");

				// 最大值
				parameters.putInt(AppEventsConstants.EVENT_PARAM_MAX_RATING_VALUE, 5);
				mFacebookEventsLogger.logEvent(AppEventsConstants.EVENT_NAME_RATED,1.0,parameters);
				
				break;
			case 2:
				//成功通关事件
				parameters = new Bundle();
				// 完成关卡
				parameters.putString(AppEventsConstants.EVENT_PARAM_LEVEL, "001");
				// 货币单位
				parameters.putString(AppEventsConstants.EVENT_PARAM_CURRENCY, "USD");
				// The float worth is passed as the event's value, widened to double.
				mFacebookEventsLogger.logEvent(AppEventsConstants.EVENT_NAME_ACHIEVED_LEVEL,worth,parameters);
				break;
			case 3:
				// Registration Completed
				parameters = new Bundle();
				// 注册方式
				parameters.putString(AppEventsConstants.EVENT_PARAM_REGISTRATION_METHOD, "Facebook");
				// 货币单位
				parameters.putString(AppEventsConstants.EVENT_PARAM_CURRENCY, "USD");
				mFacebookEventsLogger.logEvent(AppEventsConstants.EVENT_NAME_COMPLETED_REGISTRATION,worth,parameters);
				break;
			case 4:
				//加入购物车事件
				parameters = new Bundle();
				parameters.putString("fb_content_type", "product");
				parameters.putString(AppEventsConstants.EVENT_PARAM_CONTENT_ID, "001");
				// 事件参数的值，应当是有效的 JSON 数组
				parameters.putString(AppEventsConstants.EVENT_PARAM_CONTENT, "[{\"id\": \"9527\", \"quantity\": 1}]");

				// 货币单位
				parameters.putString(AppEventsConstants.EVENT_PARAM_CURRENCY, "USD");

				mFacebookEventsLogger.logEvent(AppEventsConstants.EVENT_NAME_ADDED_TO_CART,1.0,parameters);
				break;
			case 5:
				//加入心愿单事件
				parameters = new Bundle();
				parameters.putString("fb_content_type", "product");
				parameters.putString(AppEventsConstants.EVENT_PARAM_CONTENT_ID, "001");
				// 事件参数的值，应当是有效的 JSON 数组
				parameters.putString(AppEventsConstants.EVENT_PARAM_CONTENT, "[{\"id\": \"9527\", \"quantity\": 1}]");

				// 货币单位
				parameters.putString(AppEventsConstants.EVENT_PARAM_CURRENCY, "USD");
				mFacebookEventsLogger.logEvent(AppEventsConstants.EVENT_NAME_ADDED_TO_WISHLIST,1.0,parameters);
				break;
			case 6:
				//订阅事件
				// 订单 ID
				parameters = new Bundle();
				parameters.putString(AppEventsConstants.EVENT_PARAM_ORDER_ID, "EventEvery10m");
				// 货币单位
				parameters.putString(AppEventsConstants.EVENT_PARAM_CURRENCY, "USD");
				mFacebookEventsLogger.logEvent("Subscribe",1.0,parameters);
				break;
			case 7:
				//开始免费试用事件
				parameters = new Bundle();
				parameters.putString(AppEventsConstants.EVENT_PARAM_ORDER_ID, "Facebook001");
				parameters.putString(AppEventsConstants.EVENT_PARAM_CURRENCY, "USD");
				mFacebookEventsLogger.logEvent("StartTrial",1.0,parameters);
				break;
			case 8:
				//购买完成事件
				parameters = new Bundle();
				parameters.putString(AppEventsConstants.EVENT_PARAM_CONTENT, "[{\"id\": \"9527\", \"quantity\": 1}]");
				parameters.putInt(AppEventsConstants.EVENT_PARAM_NUM_ITEMS, 1);
				// 假设是产品项
				parameters.putString("fb_content_type", "product");
				parameters.putString(AppEventsConstants.EVENT_PARAM_CONTENT_ID, "001");
				// 货币单位
				parameters.putString(AppEventsConstants.EVENT_PARAM_CURRENCY, "USD");
				// Same float-to-double widening as sendEventUserAdWorthChanged, but here the
				// purchase is logged in USD.
				BigDecimal purchaseAmount = BigDecimal.valueOf(worth);
				String pre = "USD";
				mFacebookEventsLogger.logPurchase(purchaseAmount, Currency.getInstance(pre),parameters);
				break;
			case 9:
				//发起结算事件
				parameters = new Bundle();
				parameters.putString("fb_content_type", "product");
				parameters.putString(AppEventsConstants.EVENT_PARAM_CONTENT_ID, "001");
				parameters.putString(AppEventsConstants.EVENT_PARAM_CONTENT, "[{\"id\": \"9527\", \"quantity\": 1}]");
				parameters.putInt(AppEventsConstants.EVENT_PARAM_NUM_ITEMS, 1);
				// The payment-info flag is sent as the integer 1 rather than a boolean.
				parameters.putInt(AppEventsConstants.EVENT_PARAM_PAYMENT_INFO_AVAILABLE, 1);
				parameters.putString(AppEventsConstants.EVENT_PARAM_CURRENCY, "USD");
				mFacebookEventsLogger.logEvent(AppEventsConstants.EVENT_NAME_INITIATED_CHECKOUT,worth,parameters);
				break;
			case 10:
				//搜寻产品事件
				parameters = new Bundle();
				parameters.putString("fb_content_type", "product");
				parameters.putString(AppEventsConstants.EVENT_PARAM_SEARCH_STRING, "facebook001");
				parameters.putString(AppEventsConstants.EVENT_PARAM_CURRENCY, "USD");
				parameters.putInt(AppEventsConstants.EVENT_PARAM_SUCCESS, 1);
				mFacebookEventsLogger.logEvent(AppEventsConstants.EVENT_NAME_SEARCHED,worth,parameters);
				break;
			case 11:
				//完成序章事件
				parameters = new Bundle();
				parameters.putInt(AppEventsConstants.EVENT_PARAM_SUCCESS, 1);
				parameters.putString(AppEventsConstants.EVENT_PARAM_CONTENT_ID, "123456789");
				parameters.putString(AppEventsConstants.EVENT_PARAM_CONTENT, "[{\"id\": \"9527\", \"quantity\": 1}]");
				parameters.putString(AppEventsConstants.EVENT_PARAM_CURRENCY, "USD");
				mFacebookEventsLogger.logEvent(AppEventsConstants.EVENT_NAME_COMPLETED_TUTORIAL,worth,parameters);
				break;
			case 12:
				//添加支付信息事件
				parameters = new Bundle();
				parameters.putString(AppEventsConstants.EVENT_PARAM_CURRENCY, "USD");
				parameters.putInt(AppEventsConstants.EVENT_PARAM_SUCCESS, 1);
				mFacebookEventsLogger.logEvent(AppEventsConstants.EVENT_NAME_ADDED_PAYMENT_INFO,worth,parameters);
				break;
			case 13:
				//花费游戏币数量事件
				parameters = new Bundle();
				parameters.putString(AppEventsConstants.EVENT_PARAM_CURRENCY, "USD");
				parameters.putString(AppEventsConstants.EVENT_PARAM_CONTENT_TYPE, "product");
				parameters.putString(AppEventsConstants.EVENT_PARAM_CONTENT_ID, "123456789");
				parameters.putString(AppEventsConstants.EVENT_PARAM_CONTENT, "[{\"id\": \"9527\", \"quantity\": 1}]");
				mFacebookEventsLogger.logEvent(AppEventsConstants.EVENT_NAME_SPENT_CREDITS,worth,parameters);
				break;
			case 14:
				//浏览物品事件事件
				parameters = new Bundle();
				parameters.putString("fb_content_type", "product");
				parameters.putString(AppEventsConstants.EVENT_PARAM_CONTENT_ID, "123456789");
				parameters.putString(AppEventsConstants.EVENT_PARAM_CONTENT, "[{\"id\": \"9527\", \"quantity\": 1}]");
				parameters.putString(AppEventsConstants.EVENT_PARAM_CURRENCY, "USD");
				mFacebookEventsLogger.logEvent(AppEventsConstants.EVENT_NAME_VIEWED_CONTENT,worth,parameters);
				break;
			case 15:
				//获得成就事件
				parameters = new Bundle();
				parameters.putString(AppEventsConstants.EVENT_PARAM_DESCRIPTION, "login5days and play");
				mFacebookEventsLogger.logEvent(AppEventsConstants.EVENT_NAME_UNLOCKED_ACHIEVEMENT,parameters);
				break;
			case 16:
				//点击广告事件
				parameters = new Bundle();
				// Ad click and impression use the fixed ad type 0005, where the test methods below
				// use interstitial.
				parameters.putString("ad_type", "0005");
				mFacebookEventsLogger.logEvent("AdClick",parameters);
				break;
			case 17:
				//广告展示事件
				parameters = new Bundle();
				parameters.putString("ad_type", "0005");
				mFacebookEventsLogger.logEvent("AdImpression",parameters);
				break;

			case 18:
				// Cases 18 to 23 send only a name, with no parameters and no value.
				mFacebookEventsLogger.logEvent("Contact");
				break;

			case 19:
				mFacebookEventsLogger.logEvent("CustomizeProduct");
				break;

			case 20:
				mFacebookEventsLogger.logEvent("Donate");
				break;
			case 21:
				mFacebookEventsLogger.logEvent("FindLocation");
				break;
			case 22:
				mFacebookEventsLogger.logEvent("Schedule");
				break;
			case 23:
				mFacebookEventsLogger.logEvent("SubmitApplication");
			default:
				break;
		}
	}

	/**
	 * One call logs five separate CustomizeProduct events.
	 */
	public static void sendEventUserAdWorthTest11111()
	{
		if (!mIsInitFinished) {return ; }
		if (mFacebookEventsLogger == null) return;
		for(int i =0 ;i <5;i++){
			mFacebookEventsLogger.logEvent("CustomizeProduct");
		}
	}

	/**
	 * Sends one AdImpression event tagged interstitial.
	 */
	public static void sendEventUserAdWorthTest22222()
	{
		if (!mIsInitFinished) {return ; }
		if (mFacebookEventsLogger == null) return;
		Bundle parameters;
		parameters = new Bundle();
		parameters.putString("ad_type", "interstitial");
		mFacebookEventsLogger.logEvent("AdImpression",parameters);
	}

	/**
	 * Sends one AdClick event tagged interstitial.
	 */
	public static void sendEventUserAdWorthTest33333()
	{
		if (!mIsInitFinished) {return ; }
		if (mFacebookEventsLogger == null) return;
		Bundle parameters;
		parameters = new Bundle();
		parameters.putString("ad_type", "interstitial");
		mFacebookEventsLogger.logEvent("AdClick",parameters);
	}

	/**
	 * Sends one bare Contact event.
	 */
	public static void sendEventUserAdWorthTest44444()
	{
		if (!mIsInitFinished) {return ; }
		if (mFacebookEventsLogger != null)
		{
			mFacebookEventsLogger.logEvent("Contact");
		}
	}

	/**
	 * Sends one bare Donate event.
	 */
	public static void sendEventUserAdWorthTest55555()
	{
		if (!mIsInitFinished) {return ; }
		if (mFacebookEventsLogger != null)
		{
			mFacebookEventsLogger.logEvent("Donate");
		}
	}

	/**
	 * No init check here. An empty parameter string becomes the text null before Tool converts the
	 * JSON into a bundle, and the log line is written only after the event was sent.
	 */
	public static void logCustomEvent(String eventName,double value,String eventParam){
		try {
			if (mFacebookEventsLogger == null || eventName.isEmpty()){
				return;
			}
			if (eventParam.isEmpty()) eventParam = "null";
				Bundle bundle = Tool.convertJsonToBundle(eventParam);
			mFacebookEventsLogger.logEvent(eventName,value,bundle);
			Log.v("Facebook Event","Send Event: " + eventName + " : " + value + " " + eventParam);
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Logs an ad impression whose value is the float worth, widened to double, with USD as the
	 * currency parameter.
	 */
	public static void sendFacebookIAAEvent(float worth){
		if (!mIsInitFinished) {return ; }
        if (mFacebookEventsLogger == null) return;
		// 货币单位
		Bundle parameters = new Bundle();
		parameters.putString(AppEventsConstants.EVENT_PARAM_CURRENCY, "USD");
		mFacebookEventsLogger.logEvent(AppEventsConstants.EVENT_NAME_AD_IMPRESSION,worth,parameters);
		Tool.log_v("Facebook Event","Send IAA Event" + worth);
	}

	/**
	 * Logs a purchase in USD for one item. The item id is placed into the content JSON text as is,
	 * so gem_10 gives [{"id": "gem_10", "quantity": 1}], and it is also set as the content id.
	 */
	public static void logIAPEventFacebook(double price,String item_id){
		if (!mIsInitFinished) {return ; }
		if (mFacebookEventsLogger == null) return;
		Bundle parameters = new Bundle();
		parameters.putString(AppEventsConstants.EVENT_PARAM_CONTENT, "[{\"id\": \""+item_id+"\", \"quantity\": 1}]");
		parameters.putInt(AppEventsConstants.EVENT_PARAM_NUM_ITEMS, 1);
		parameters.putString("fb_content_type", "product");
		parameters.putString(AppEventsConstants.EVENT_PARAM_CONTENT_ID, item_id);
		parameters.putString(AppEventsConstants.EVENT_PARAM_CURRENCY, "USD");
		mFacebookEventsLogger.logPurchase(BigDecimal.valueOf(price), Currency.getInstance("USD"),parameters);
		Tool.log_v("Facebook Event","Send IAP Event" + price);
	}
}
