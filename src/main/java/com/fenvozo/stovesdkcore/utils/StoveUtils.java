/*
 * Static helpers for an Android login SDK. They build and show dialogs for sleep and
 * withdrawal-pending accounts, build Volley JSON and string requests with shared headers, and read
 * device, locale, network and app details. The two account dialogs send a POST through
 * newStoveRequest and RequestManager's queue, show a progress bar while it runs and report the
 * result through their listener interfaces. The DialogFragment wrappers rebuild the same dialogs
 * from saved arguments. Device details are gathered by getDeviceInfo and getBundleDeviceInfo from
 * getDeviceId, the MCC/MNC helpers, the cached rooting check and an advertising id, while the
 * other methods are independent view, keyboard, bitmap, cache and string helpers.
 */
package com.fenvozo.stovesdkcore.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.DialogFragment;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.fenvozo.messenger.manager.RequestManager;
import com.fenvozo.stovesdkcore.StoveURL;
import com.fenvozo.stovesdkcore.core.StoveNotifier;
import com.fenvozo.stovesdkcore.data.Stove;
import com.fenvozo.stovesdkcore.data.StoveShare;
import com.fenvozo.stovesdkcore.models.DeviceInfo;
import com.fenvozo.stovesdkcore.models.LoginModel;
import com.fenvozo.stovesdkcore.models.UnregisterCancelEntity;
import com.fenvozo.stovesdkcore.models.WakeupEntity;
import com.fenvozo.stovesdkcore.models.online.OnlineSetting;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Currency;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * <PRE>
 * Class : StoveUtils
 * Description : 스토브 유틸
 * </PRE>
 */
public class StoveUtils {

	/**
	 * Log tag passed to the StoveLogger calls below; it is the simple class name "StoveUtils".
	 */
	public static final String TAG = StoveUtils.class.getSimpleName();

	/**
	 * Drops only trailing '\n' characters, one per pass from the end: "ab\n\n" gives "ab", "\nab"
	 * is returned unchanged and an all-newline text becomes empty. A null text throws on the first
	 * length() call.
	 */
	public static CharSequence removeNewLine(CharSequence text) {
		while (text.length() > 0 && text.charAt(text.length() - 1) == '\n') {
			text = text.subSequence(0, text.length() - 1);
		}

		return text;
	}

	/**
	 * Callbacks for unregistAccountDialog. onUnregistManualLogin is for the confirm button,
	 * onUnregistCancel carries the server's answer to the cancel request, and
	 * onUnregistCancelByUser is the one called when that request ends in a Volley error.
	 */
	public static interface OnUnregistAccountListener {
		void onUnregistManualLogin();
		void onUnregistCancel(boolean isUnregisted);
		void onUnregistCancelByUser();
	}

	/**
	 * Builds the dialog but does not show it. Because it is not cancelable, back and outside
	 * touches cannot dismiss it, so the user must pick one of the two buttons. The title is set
	 * only when withdrawalDt is non-empty.
	 */
	public static Dialog unregistAccountDialog(final Activity activity, final long memberNo, final String accessToken, final String requestId, String withdrawalDt, final OnUnregistAccountListener listener) {
		final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setCancelable(false);

		if (!TextUtils.isEmpty(withdrawalDt)) {
			try {
				// withdrawalDt is parsed as yyyy.MM.dd. The title resource contains the text of
				// the date resource as a placeholder, and that placeholder is replaced by the
				// parsed date, formatted using the same text as its pattern. Any parse or resource
				// failure leaves an empty title.
				SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd");
				String dateFormat = activity.getString(S.getStringId(activity, "login_alert_notice_unregisterdelay"));
				String date = activity.getString(S.getStringId(activity, "login_alert_notice_unregisterdelay_date"));
				builder.setTitle(dateFormat.replace(date, new SimpleDateFormat(date).format(format.parse(withdrawalDt))));
			} catch (Exception e) {
				e.printStackTrace();
				builder.setTitle("");
			}
		}


		// The negative button only forwards to the manual-login callback, while the positive
		// button sends the withdrawal-cancel request.
		builder.setMessage(S.getStringId(activity, "login_alert_notice_unregister"));
		builder.setNegativeButton(S.getStringId(activity, "login_alert_notice_unregister_button_confirm"), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (listener != null) {
					listener.onUnregistManualLogin();
				}
			}
		});
		builder.setPositiveButton(S.getStringId(activity, "login_alert_notice_unregister_button_cancel"), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The progress bar goes up before the request is queued, and both the response and
				// the error callback take it down first.
				StoveProgress.createProgressBar(activity, false);

				UnregisterCancelEntity entity = new UnregisterCancelEntity(memberNo);
				String url = StoveURL.STOVE_SERVER_URL_MEMBER_UNREGISTER_CANCEL;
				// The accessToken passed in is given explicitly, so the Authorization header uses
				// it instead of the stored token.
				JsonObjectRequest request = newStoveRequest(activity, accessToken, Request.Method.POST, url, entity, new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						StoveProgress.destroyProgressBar();

						// isCancel becomes true only when return_code is 0. A missing or
						// non-integer return_code throws inside the try and leaves it false.
						boolean isCancel = false;
						try {
							if (response.getInt("return_code") == 0) {
								isCancel = true;
							}
						} catch (Exception ignore) {
						}

						if (listener != null) {
							listener.onUnregistCancel(isCancel);
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						StoveProgress.destroyProgressBar();

						if (listener != null) {
							listener.onUnregistCancelByUser();
						}

						StoveLogger.e(TAG, "Network Error..." , error);
					}
				});

				// Nothing is sent until the request is added to the shared queue, and the
				// callbacks above run when Volley delivers the result.
				RequestManager.getInstance(activity).addToRequestQueue(request);
			}
		});
		return builder.create();
	}

	/**
	 * Single callback for sleepAccountDialog: true only when the wakeup request returned
	 * return_code 0.
	 */
	public static interface OnSleepAccountListener {
		void onAwake(boolean isAwake);
	}

	/**
	 * isFinish decides whether a network failure or the cancel button also finishes the activity.
	 * requestId is only used in the login notification on cancel.
	 */
	public static Dialog sleepAccountDialog(final Activity activity, final long memberNo, final String accessToken, final boolean isFinish, final String requestId, final OnSleepAccountListener listener) {
		final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setCancelable(false);

		builder.setPositiveButton(activity.getString(S.getStringId(activity, "login_alert_notice_quiescence_button_confirm")), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				StoveProgress.createProgressBar(activity, false);

				// The wakeup body carries the member number and the market game id read from
				// OnlineSetting at click time.
				WakeupEntity entity = new WakeupEntity(memberNo, OnlineSetting.getInstance().getMarketGameId());
				JsonObjectRequest request = newStoveRequest(activity, accessToken, Request.Method.POST, StoveURL.STOVE_SERVER_URL_AUTH_WAKEUP, entity, new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						StoveProgress.destroyProgressBar();

						boolean isAwake = false;
						try {
							// A non-zero return_code shows the server's return_message in an alert
							// with no title (showAlert skips empty titles) before the listener is
							// told false.
							if (response.getInt("return_code") == 0) {
								isAwake = true;
							} else {
								showAlert(activity, "", response.optString("return_message"));
							}
						} catch (Exception ignore) {
						}

						if (listener != null) {
							listener.onAwake(isAwake);
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						StoveProgress.destroyProgressBar();

						StoveLogger.e(TAG, "Network Error..." , error);

						if (listener != null) {
							listener.onAwake(false);
						}

						// On a network failure the listener hears false first, and then the
						// activity closes only when isFinish is set.
						if (isFinish) {
							activity.finish();
						}
					}
				});

				RequestManager.getInstance(activity).addToRequestQueue(request);
			}
		});
		builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (listener != null) {
					listener.onAwake(false);
				}
				
				// With isFinish, cancel also shows a dev toast and notifies login listeners with
				// code 39003 and "Task canceled" before finishing the activity, so the login
				// caller gets an answer.
				if(isFinish) {
					StoveToast.showDevToast(activity, "Login", 39003, "Task canceled");
					StoveNotifier.notifyLogin(new LoginModel(requestId, 39003, "Task canceled"));
					activity.finish();
				}
			}
		});
		builder.setMessage(activity.getString(S.getStringId(activity, "login_alert_notice_quiescence")));
		return builder.create();
	}

	/**
	 * DialogFragment wrapper around sleepAccountDialog that always passes isFinish as true.
	 */
	public static class FragmentAlert extends DialogFragment {

		/**
		 * Handed straight to sleepAccountDialog, which checks it for null before each call, so a
		 * null listener only silences the callbacks.
		 */
		private OnSleepAccountListener mListener;

		public FragmentAlert() {
		}

		/**
		 * withdrawalDt is stored as null because the sleep dialog has no use for it.
		 */
		public FragmentAlert(final String requestId, final long memberNo, final String accessToken, final OnSleepAccountListener listener) {
			setArguments(alertArguments(requestId, memberNo, accessToken, null));
			mListener = listener;
		}

		public static FragmentAlert newInstance(final String requestId, final long memberNo, final String accessToken, final OnSleepAccountListener listener) {
			final FragmentAlert dialog = new FragmentAlert(requestId, memberNo, accessToken, listener);
			// As for UnregisterCancleFragmentAlert: back must not close the dialog without an answer.
			dialog.setCancelable(false);
			return dialog;
		}

		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {
			Bundle args = getArguments();
			// The host activity from getActivity() is the one finished on cancel or network
			// failure, because isFinish is fixed to true here.
			return sleepAccountDialog(getActivity(), args.getLong("memberNo"), args.getString("accessToken"), true, args.getString("requestId"), mListener);
		}
	}

	/**
	 * The account dialogs keep their values in the fragment's arguments, so the framework can
	 * recreate them with the public empty constructor; a recreated dialog has no listener.
	 */
	private static Bundle alertArguments(String requestId, long memberNo, String accessToken, String withdrawalDt) {
		Bundle args = new Bundle();
		args.putString("requestId", requestId);
		args.putLong("memberNo", memberNo);
		args.putString("accessToken", accessToken);
		// A null withdrawalDt is stored as a null entry, so getString later returns null and
		// unregistAccountDialog treats it as empty and sets no title.
		args.putString("withdrawalDt", withdrawalDt);
		return args;
	}

	/**
	 * DialogFragment wrapper around unregistAccountDialog. It keeps the same argument keys as
	 * FragmentAlert, plus withdrawalDt.
	 */
	public static class UnregisterCancleFragmentAlert extends DialogFragment {

		private OnUnregistAccountListener mListener;

		public UnregisterCancleFragmentAlert() {
		}

		public UnregisterCancleFragmentAlert(final String requestId, final long memberNo, final String accessToken, final String withdrawalDt, final OnUnregistAccountListener listener) {
			setArguments(alertArguments(requestId, memberNo, accessToken, withdrawalDt));
			mListener = listener;
		}

		public static UnregisterCancleFragmentAlert newInstance(final String requestId, final long memberNo, final String accessToken, final String withdrawalDt, final OnUnregistAccountListener listener) {
			final UnregisterCancleFragmentAlert dialog = new UnregisterCancleFragmentAlert(requestId, memberNo, accessToken, withdrawalDt, listener);
			// Not cancelable, so the fragment cannot be dismissed without a button press, the same
			// as FragmentAlert.newInstance.
			dialog.setCancelable(false);
			return dialog;
		}

		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {
			Bundle args = getArguments();
			// Every value comes back from the arguments bundle, so a recreated fragment rebuilds
			// the same dialog, with mListener null.
			return unregistAccountDialog(getActivity(), args.getLong("memberNo"), args.getString("accessToken"), args.getString("requestId"), args.getString("withdrawalDt"), mListener);
		}
	}

	public static void showSleepAccountAlert(final Activity activity, final long memberNo, final String accessToken, final boolean isFinish, final String requestId, final OnSleepAccountListener listener) {
		// Builds and shows the dialog at once; the caller gets no handle to dismiss it.
		sleepAccountDialog(activity, memberNo, accessToken, isFinish, requestId, listener).show();
	}

	public static void showUnregisterAccountAlert(final Activity activity, final long memberNo, final String accessToken, final String requestId, String withdrawalDt, final OnUnregistAccountListener listener) {
		// Same as showSleepAccountAlert but for the withdrawal-cancel dialog. It has no isFinish
		// step.
		unregistAccountDialog(activity, memberNo, accessToken, requestId, withdrawalDt, listener).show();
	}
	
	/**
	 * <PRE>
	 * Method :
	 * Return :
	 * Description : 네트워크 연결이 가능한지 체크한다.
	 * </PRE>
	 *
	 * @param context
	 * @return
	 */
	public static boolean isAvailableNetwork(Context context) {
		// Returns true only when an active network exists that is both available and connected,
		// using -1 as the "none" marker. It repeats the test in getAcitiveNetworkInfo but drops
		// the type.
		ConnectivityManager manager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
		int networkType = -1;
		
		if (manager != null) {
			NetworkInfo info = manager.getActiveNetworkInfo();
			
			if (info != null) {
				if (info.isAvailable() && info.isConnected()) {
					networkType = info.getType() ;
				}
			}
		}
		
		return (networkType != -1) ? true : false;
	}
	
	/**
	 * <PRE>
	 * Method : 
	 * Return :
	 * Description : 앱의 버전명을 얻어온다.
	 * </PRE>
	 *
	 * @param context
	 * @return
	 */
	public static String getAppVersion(Context context) {
		PackageManager pkgManager = context.getPackageManager();
		String version = null;
		try {
			// versionName comes from the manifest. The result is null if the package lookup fails.
			version = pkgManager.getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		return version;
	}
	
	/**
	 * <PRE>
	 * Method : 
	 * Return :
	 * Description : Null 여부를 체크한다.
	 * </PRE>
	 *
	 * @param checkString
	 * @return
	 */
	public static boolean isNull(String checkString) {
		// Treats null, empty and whitespace-only strings alike: isNull("  ") is true and isNull("
		// a ") is false.
		boolean isNull = true;
		
		if (checkString != null && checkString.trim().length() > 0) {
			isNull = false;
		}
		
		return isNull;
	}
	
	public static void showAlert(final Context context, final String title, final String message) {
		// An AlertDialog needs an Activity context. Any other context gets a short toast that
		// shows only the message and drops the title.
		if (context instanceof Activity) {
			final AlertDialog.Builder builder = new AlertDialog.Builder(context);
			if (!TextUtils.isEmpty(title)) {
				builder.setTitle(title);
			}
			builder.setMessage(message);
			// The OK button has no listener, so pressing it just dismisses the dialog.
			builder.setPositiveButton(android.R.string.ok, null);
			builder.show();
		} else {
			Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * <PRE>
	 * Method :
	 * Return :
	 * Description : URL에 해당하는 IMAGE 파일을 bitmap 형태로 가져온다.
	 * </PRE>
	 *
	 * @param context
	 * @param url
	 * @return
	 */
	public static Bitmap urlToBitmap(Context context, String url) {
		Bitmap bitmap = null;
		
		try {
			// Blocking HTTP fetch on the calling thread. Every failure, including a connection
			// attempt on the main thread where the platform forbids it, is caught and yields null.
			URL imageURL = new URL(url);
			HttpURLConnection conn = (HttpURLConnection)imageURL.openConnection();
			// Both connect and read give up after 5 seconds. Data that BitmapFactory cannot decode
			// also yields null.
			conn.setConnectTimeout(5000);
			conn.setReadTimeout(5000);
			
			BufferedInputStream bis = new BufferedInputStream(conn.getInputStream(),1024);
			bitmap = BitmapFactory.decodeStream(bis);
			bis.close();
		} catch(Exception e) {
			e.printStackTrace();
		}
		
		return bitmap;
	}
	
	/**
	 * <PRE>
	 * Method : 
	 * Return :
	 * Description : 기기정보를 반환한다.
	 * </PRE>
	 *
	 * @param context
	 * @return
	 */
	public static DeviceInfo getDeviceInfo(Context context) {
		// Language and country come from the resources configuration locale. The advertising id is
		// fetched live through getAdvertisingId, which can block.
		Locale systemLocale = context.getResources().getConfiguration().locale;
		
		DeviceInfo deviceInfo = new DeviceInfo();
		deviceInfo.setTransaction_id(StoveLogger.getTranID());
		deviceInfo.setDevice_id(getDeviceId(context));
		// Build.MODEL is trimmed so stray spaces do not reach the server.
		deviceInfo.setDevice_name(Build.MODEL.trim());
		
		deviceInfo.setLanguage(systemLocale.getLanguage());
		deviceInfo.setMnc(getMobileNetworkCode(context));
		deviceInfo.setMcc(getMobileCountryCode(context));
		deviceInfo.setOs_name("android");
		deviceInfo.setOs_version(Build.VERSION.RELEASE);
		// "Y" or "N" from the rooting check, which is computed once and then cached.
		deviceInfo.setRooting(getDeviceRooting());
		deviceInfo.setCountry(systemLocale.getCountry());
		deviceInfo.setAdid(getAdvertisingId(context));
		
		return deviceInfo;
	}

	/**
	 * Bundle form of the same device fields, plus an empty phone_number. newStoveRequest turns a
	 * Bundle entity into JSON through JSONUtil.
	 */
	public static Bundle getBundleDeviceInfo(Context context ) {
		Bundle bundle = new Bundle();
		bundle.putString("transaction_id", StoveLogger.getTranID());
		bundle.putString("device_id", getDeviceId(context));
		bundle.putString("device_name", Build.MODEL.trim());
		bundle.putString("mnc", getMobileNetworkCode(context));
		bundle.putString("mcc", getMobileCountryCode(context));
		bundle.putString("os_name", "android");
		bundle.putString("os_version", Build.VERSION.RELEASE);
		bundle.putString("rooting", getDeviceRooting());
		// Unlike getDeviceInfo, language and country come from Locale.getDefault(), and the
		// advertising id is the stored value from StoveShare rather than a live fetch.
		bundle.putString("language", Locale.getDefault().getLanguage());
		bundle.putString("country", Locale.getDefault().getCountry());
		bundle.putString("adid", StoveShare.getAdvertisingId(context));
		bundle.putString("phone_number", "");

		return bundle;
	}

	/**
	 * <PRE>
	 * Method :
	 * Return :
	 * Description : 사용자의 MNC 반환
	 * </PRE>
	 *
	 * @param context
	 * @return
	 */
	public static String getMobileNetworkCode(Context context) {
		// The network operator string is the MCC followed by the MNC, so the MNC is everything
		// after the first three characters: "310260" gives "260". The result stays empty when
		// isNull judges the operator string blank.
		TelephonyManager tel = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		String networkOperator = tel.getNetworkOperator();
		String mnc = "";
		
		if (isNull(networkOperator) == false) {
			mnc = networkOperator.substring(3);
		}
		
		return mnc;
	}
	
	/**
	 * <PRE>
	 * Method :
	 * Return :
	 * Description : 사용자의 MCC 반환
	 * </PRE>
	 *
	 * @param context
	 * @return
	 */
	public static String getMobileCountryCode(Context context) {
		// The MCC is the first three characters of the operator string: "310260" gives "310". The
		// result is empty when there is no operator.
		TelephonyManager tel = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		String networkOperator = tel.getNetworkOperator();
		String mcc = "";
		
		if (isNull(networkOperator) == false) {
			mcc = networkOperator.substring(0, 3);
		}
		
		return mcc;
	}
	
	/**
	 * <PRE>
	 * Method :
	 * Return :
	 * Description : 디바이스의 고유 ID 값을 반환한다.
	 * </PRE>
	 *
	 * @param context
	 * @return
	 */
	public static String getDeviceId(Context context) {
		// Reads ANDROID_ID from secure settings and logs it at info level on every call.
		String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		StoveLogger.i(TAG, "getAndroidID : " + androidId);
		
		return androidId;
	}
	
	/**
	 * Rooting cache: null until getDeviceRooting first runs, then "Y" or "N" for the rest of the
	 * process.
	 */
	private static String m_IsRooting = null;

	/**
	 * <PRE>
	 * 루팅 여부 확인에 사용하는 파일 경로
	 * </PRE>
	 */
	public static final String ROOTING_PATH_1 = "/system/bin/su";
	public static final String ROOTING_PATH_2 = "/system/xbin/su";
	public static final String ROOTING_PATH_3 = "/system/app/SuperUser.apk";
	public static final String ROOTING_PATH_4 = "/data/data/com.noshufou.android.su";

	/**
	 * <PRE>
	 * 기기가 루팅되었는지 확인합니다.
	 * </PRE>
	 *
	 * @return
	 */
	private static String getDeviceRooting() {
		String[] RootFilesPath = new String[] {
			ROOTING_PATH_1,
			ROOTING_PATH_2,
			ROOTING_PATH_3,
			ROOTING_PATH_4,
		};

		// Recomputed only while the cache is null or blank. After the first call the file checks
		// are skipped.
		if (m_IsRooting == null || isNull(m_IsRooting)) {
			if (checkRootingFiles(createFiles(RootFilesPath))) {
				m_IsRooting = "Y";
			} else {
				m_IsRooting = "N";
			}
		}

		return m_IsRooting;
	}

	/**
	 * <PRE>
	 * 기기의 루팅여부를 확인하기 위한 files
	 * </PRE>
	 *
	 * @param sfiles
	 * @return
	 */
	private static File[] createFiles(String[] sfiles) {
		// Builds one File per path, in the same order. Creating a File does not touch the disk.
		File[] rootingFiles = new File[sfiles.length];

		for(int i=0; i< sfiles.length; i++) {
			rootingFiles[i] =  new File(sfiles[i]);
		}

		return rootingFiles;
	}

	/**
	 * <PRE>
	 * 기기의 루팅 여부확인
	 * </PRE>
	 *
	 * @param file
	 * @return
	 */
	private static boolean checkRootingFiles(File... file) {
		// Stops at the first path that exists as a file and returns true. Otherwise it ends false,
		// and an empty array also gives false.
		boolean result = false;

		for(File f : file) {
			if (f != null && f.exists() && f.isFile()) {
				result = true;
				break;
			} else {
				result = false;
			}
		}

		return result;
	}
	
	/**
	 * <PRE>
	 * Method :
	 * Return :
	 * Description : 국가 코드를 반환한다.
	 * </PRE>
	 *
	 * @param context
	 * @return
	 */
	public static String getNation(Context context) {
		// Country of the configuration locale, such as "US", or an empty string when the locale
		// has no country.
		Locale systemLocale = context.getResources().getConfiguration().locale;
		
		return systemLocale.getCountry();
	}
	
	/**
	 * <PRE>
	 * Method :
	 * Return :
	 * Description : 통화코드를 반환한다.
	 * </PRE>
	 *
	 * @param context
	 * @return
	 */
	public static String getCurrency(Context context) {
		String country;
		Locale locale = context.getResources().getConfiguration().locale;
		
		try {
			// Currency.getInstance needs a locale with a supported country, so a language-only
			// locale such as "en" throws IllegalArgumentException. The country code (possibly
			// empty) is then returned instead: en_US gives "USD", while plain "en" gives "".
			Currency currency = Currency.getInstance(locale);
			country = currency.getCurrencyCode();
		} catch (IllegalArgumentException e) {
			country = locale.getCountry();
		}
		
		return country;
	}

	/**
	 * <PRE>
	 * Method :
	 * Return :
	 * Description : auth_key 값을 세로선 두개를 붙인 값으로 변경한다.
	 * </PRE>
	 *
	 * @param accessToken
	 * @param refreshToken
	 * @return
	 */
	public static String getInsertVerticalBar(String accessToken, String refreshToken) {
		// A null token joins as "null", e.g. ("a", null) gives "a||null". ("a", "b") gives "a||b".
		return accessToken + "||" + refreshToken;
	}
	
	
	/**
	 * Maps OnlineSetting's orientation: 1 gives "hori", 0 gives "vert", and any other value falls
	 * back to "hori".
	 */
	public static String getOrientation() {
		if (OnlineSetting.getInstance().getScreenOrientation() == 1) {
			return "hori";
		} else if (OnlineSetting.getInstance().getScreenOrientation() == 0) {
			return "vert";
		}
		return "hori";
	}

	public static void hideKeyboard(Context context, View view) {
		// Does nothing when either argument is null. Flags 0 hides the keyboard however it was
		// shown.
		if (context != null && view != null) {
			InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	public static void showKeyboard(Context context, View view) {
		if (context != null && view != null) {
			InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
			// SHOW_FORCED asks the input method to stay open until it is hidden explicitly, for
			// example through hideKeyboard.
			imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
		}
	}
	
	/**
	 * <PRE>
	 * Method : 이메일의 정합성을 체크한다.
	 * Return : 
	 * Description :
	 * </PRE>
	 *
	 * @param email
	 * @return
	 */
	public static boolean checkEmail(String email) {
		// The whole string must match Android's email pattern. A null email throws.
		return Patterns.EMAIL_ADDRESS.matcher(email).matches();
	}
	
	/**
	 * Returns the ConnectivityManager type constant of the active, connected network, or -1 when
	 * there is none or no manager.
	 */
	public static int getAcitiveNetworkInfo(Context context) {
		int result = -1;
    	ConnectivityManager manager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
    	if (manager != null) {
			NetworkInfo info = manager.getActiveNetworkInfo();
			if (info != null) {
				if (info.isAvailable() && info.isConnected()) {
					result = info.getType() ;
				}
			}
		}
    	
    	return result;
	}
	
	public static boolean checkInputEmpty(String input) {
		// True when input has at least one character, whitespace included: "" gives false, " "
		// gives true. A null input throws.
		return (input.length() >= 1) ? true : false; 
	}

	/**
	 * <PRE>
	 * Method : 신규 웹페이지를 오픈한다.
	 * Return : 
	 * Description :
	 * </PRE>
	 *
	 * @param context
	 * @param url
	 */
	public static void openNewWebPage(Context context, String url) {
		Uri uri = Uri.parse(url);
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		// FLAG_ACTIVITY_NEW_TASK lets a non-Activity context start the viewer. If no app handles
		// the URI, ActivityNotFoundException reaches the caller.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
	
	public static String getAppLabel(Context context) {
		// Application label from the manifest, resolved through the package manager.
		return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
	}

	@SuppressLint("NewApi")
	public static void setAlpha(View view, float alpha) {
		// Views below Honeycomb lack setAlpha, so a zero-length AlphaAnimation with fillAfter
		// holds the alpha instead. The branch is why the NewApi lint warning is suppressed.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
			AlphaAnimation animation = new AlphaAnimation(alpha, alpha);
			animation.setDuration(0);
			animation.setFillAfter(true);
			view.startAnimation(animation);
		} else {
			view.setAlpha(alpha);
		}
	}

	/**
	 * 문자열을 지정된 String 으로 자른후, HashMap 으로 변환합니다.
	 * 
	 * @param str
	 * @param splitStr1 ex) & or , 와 같은 문자열
	 * @param splitStr2 ex) = 과 같은 문자열 
	 * @return
	 */
	public static HashMap<String,String> stringToMap(final String str, final String splitStr1, final String splitStr2) {
		// Both separators are regular expressions for String.split, so "|" or "." need escaping.
		// Only pieces that split into exactly two parts are kept: "a=1&b&c=2=3&d=" with "&" and
		// "=" gives only {a=1}. For a repeated key, the later value wins.
		HashMap<String,String> map = new HashMap<String,String>();
		String[] pairs = str.split(splitStr1);
		for(String splitedStr : pairs) {
			String[] keyValue = splitedStr.split(splitStr2);
			if(keyValue.length == 2) {
				map.put(keyValue[0], keyValue[1]);
			}
		}
		return map;
	}
	
	public static Drawable BitmapToDrawable(Context context, Bitmap bitmap) {
		// Passing the resources makes the drawable scale for the screen density.
		return new BitmapDrawable(context.getResources(),bitmap);
	}
	
	public static Bitmap drawableToBitmap (Drawable drawable) {
		if(drawable == null) {
			return null;
		} else if (drawable instanceof BitmapDrawable) {
		    // A BitmapDrawable returns its own bitmap, not a copy, so recycling the result affects
		    // the drawable.
		    return ((BitmapDrawable) drawable).getBitmap();
		} 
		// Other drawables are drawn into a new ARGB_8888 bitmap at their intrinsic size. A
		// drawable with no intrinsic size (-1) makes createBitmap throw IllegalArgumentException.
		Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
	    Canvas canvas = new Canvas(bitmap); 
	    drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
	    drawable.draw(canvas);
	    return bitmap;
	}
	
	/**
	 * 해당뷰의 백그라운드와 하위 뷰의 모든 Drawable 들을 해제한다.
	 * 
	 * @param view
	 */
	public static void unbindDrawables(View view) {
        // Clearing the callback stops the background drawable from holding the view. Children are
        // cleared depth-first before removeAllViews detaches them, and the view itself stays in
        // its parent.
        if (view.getBackground() != null) {
        	view.getBackground().setCallback(null);
        } 
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
            	unbindDrawables(((ViewGroup) view).getChildAt(i));
            }
            ((ViewGroup) view).removeAllViews();
        }
        
    }
	
	/**
	 * 해당 이미지뷰의 Drawable 에서 Bitmap 을 루프 후 재활용한다.
	 * 
	 * @param iv
	 */
	public static void recycleBitmap(ImageView iv) {
		// Recycles only BitmapDrawable content, then clears the drawable's callback. The drawable
		// stays set on the ImageView.
		if(iv != null) {
			Drawable d = iv.getDrawable();
			if(d != null) {
				if (d instanceof BitmapDrawable) {
				    BitmapDrawable bd = (BitmapDrawable) d;
				    Bitmap b = bd.getBitmap();
				    b.recycle();
				}
				d.setCallback(null);
			}
		}
	}
	
	/**
	 * 해당뷰와 뷰에 적용된 모든 리스너에 대한 레퍼런스를 null 처리한다.
	 * 
	 * @param view
	 */
	public static void unbindViewReferences(View view) {
		// ignore the exception during unbinding
		try {
			// Each reset is in its own try, so a failure in one does not skip the rest.
			view.setOnClickListener(null);
		} catch (Exception ignore) {
		}

		try {
			view.setOnCreateContextMenuListener(null);
		} catch (Exception ignore) {
		}

		try {
			view.setOnFocusChangeListener(null);
		} catch (Exception ignore) {
		}

		try {
			view.setOnKeyListener(null);
		} catch (Exception ignore) {
		}

		try {
			view.setOnLongClickListener(null);
		} catch (Exception ignore) {
		}

		try {
			view.setOnClickListener(null);
		} catch (Exception ignore) {
		}

		try {
			view.setTouchDelegate(null);
		} catch (Exception ignore) {
		}

		Drawable drawable = view.getBackground();
		if (drawable != null) {
			try {
				drawable.setCallback(null);
			} catch (Exception ignore) {
			}
		}

		// For an ImageView the drawable's callback is cleared before the image is removed. A
		// WebView only has its drawing cache destroyed.
		if (view instanceof ImageView) {
			ImageView imageView = (ImageView) view;
			drawable = imageView.getDrawable();
			if (drawable != null) {
				drawable.setCallback(null);
			}
			imageView.setImageDrawable(null);
		} else if (view instanceof WebView) {
			WebView webView = (WebView)view;
			webView.destroyDrawingCache();
		}

		try {
			// setBackgroundDrawable(null) also removes the background whose callback was cleared
			// above.
			view.setBackgroundDrawable(null);
		} catch (Exception ignore) {
		}

		try {
			view.setAnimation(null);
		} catch (Exception ignore) {
		}

		try {
			view.setContentDescription(null);
		} catch (Exception ignore) {
		}

		try {
			view.setTag(null);
		} catch (Exception ignore) {
			ignore.printStackTrace();
		}
	}
	
	/**
	 * An app counts as installed only if it has a launch intent, so an installed package with no
	 * launcher activity reports false.
	 */
	public static boolean checkAppInstallState(Context ctx, String pkg) {
		boolean isInstalled = false;
		Intent link = ctx.getPackageManager().getLaunchIntentForPackage(pkg);
		
		if(link != null ) {
			isInstalled = true;
		}
		
		return isInstalled;
	}
	
	/**
	 * getAdvertisingIdInfo blocks and throws IllegalStateException on the main thread. That
	 * exception and the three Play Services and IO errors leave the result empty; other exceptions
	 * propagate.
	 */
	public static String getAdvertisingId(Context ctx) {
		String advertisingId = "";
		
		try {
			AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(ctx);
			advertisingId = adInfo.getId();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (GooglePlayServicesRepairableException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (GooglePlayServicesNotAvailableException e) {
			e.printStackTrace();
		}
		
		return advertisingId;
	}
	
	public static void clearApplicationCache(Context ctx) {
		// Empties the app cache directory recursively. Directories are emptied but not deleted,
		// and the first exception (including a null listFiles result) silently ends the loop at
		// that level.
		File dir = ctx.getCacheDir();
		if (dir != null) {
			File[] children = dir.listFiles();
			try {
				for (int i = 0; i < children.length; i++) {
					if (children[i].isDirectory()) {
						clearAppCache(children[i]);
					} else {
						children[i].delete();
					}	
				}
			} catch (Exception e) {}
		}
	}
	
	/**
	 * Recursive step for one subdirectory. An exception here ends only this directory's loop, and
	 * the caller continues with its next entry.
	 */
	private static void clearAppCache(File file) {
		if (file != null) {
			File[] children = file.listFiles();
			try {
				for (int i = 0; i < children.length; i++) {
					if (children[i].isDirectory()) {
						clearAppCache(children[i]);
					} else {
						children[i].delete();
					}	
				}
			} catch (Exception e) {}
		}
	}
	
	 /**
	  * 8 to 20 characters of any kind, with at least one ASCII letter, one digit and one of the
	  * listed specials: "abcd123!" matches, "abcdefgh1" fails for lack of a special and "a1!"
	  * fails on length.
	  */
	 private static final String PASSWD_PATTERN = "^(?=.*[a-zA-Z])(?=.*[!@#$%^*+=-])(?=.*[0-9]).{8,20}$";
	 

	    
	public static boolean checkPasswd(String passwd) {
		// The pattern is compiled on every call and must match the whole string. A null passwd
		// throws.
		return Pattern.matches(PASSWD_PATTERN, passwd);
	}
	
	
	/**
	 * POST with an empty token, so the header falls back to the stored access token.
	 */
	public static JsonObjectRequest newStoveRequest(final Context context, String url
			, Object entity, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
		return newStoveRequest(context, "", Request.Method.POST, url, entity, listener, errorListener);
	}
	
	public static JsonObjectRequest newStoveRequest(final Context context, int method, String url
			, Object entity, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
		return newStoveRequest(context, "", method, url, entity, listener, errorListener);
	}
	
	/**
	 * All other JSON overloads lead here. The entity becomes the JSON body, and headers are
	 * computed each time Volley asks for them.
	 */
	public static JsonObjectRequest newStoveRequest(final Context context, final String accessToken, int method, String url
											, Object entity, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
		JsonObjectRequest request = null;
		JSONObject params;
		try {
			// The body comes from a JSONObject used as is, a Bundle converted by JSONUtil, any
			// other object converted through Gson, or an empty object for null. A conversion
			// failure returns null without calling either listener.
			if (entity instanceof JSONObject) {		// JSONObject 류의 파라메터라면..
				params = (JSONObject)entity;
			} else if (entity instanceof Bundle) {	// Bundle 류의 파라메터라면..
				params = JSONUtil.getBundleToJson((Bundle)entity);
			} else if (entity != null) {			// GSON 을 이용해서 JSONObject 로 변환한다.
				params = new JSONObject(StoveGson.gson.toJson(entity));
			} else {								// 아무 파라메터가 없을수도 있다.
				params = new JSONObject();
			}
		} catch (Exception ignore) {
			return request;
		}
		StoveLogger.d(TAG, String.format("Request URL : %s\nParams : %s", url, params.toString()));
		
		
		request = new JsonObjectRequest(method, url, params, listener, errorListener) {
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				HashMap<String, String> headers = new HashMap<String, String>();
				
				// A non-empty explicit token wins. Otherwise the stored token is read at send
				// time, and if both are empty no Authorization header is sent.
				if (TextUtils.isEmpty(accessToken)) {
					final String accToken = Stove.getAccessToken(context);
					if (!TextUtils.isEmpty(accToken)) {			// Header Auth-Key 
						headers.put("Authorization", accToken);
					}
				} else {
					headers.put("Authorization", accessToken);
				}
				
				Locale locale = context.getResources().getConfiguration().locale;
				
				try {
					// The language is lowercased and joined to the country, for example "en-US"; a
					// language-only locale gives "en-". OS-Version is the API level number.
					headers.put("Accept-Language", locale.getLanguage().toLowerCase() + "-" + locale.getCountry());		// Header Accept-Language
					headers.put("OS-Type", "A");						// Header OS-Type
					headers.put("OS-Version", String.valueOf(Build.VERSION.SDK_INT));				// Header OS-Version
					headers.put("SDK-Version", "1.7.9");	// Header SDK-Version
				} catch (Exception ignore) {
				}
				
				return headers;
			}
			
			@Override
			protected void deliverResponse(JSONObject response) {
				// Logs the body, or an error for a null body, then hands it to the listener
				// through the superclass.
				if (response != null) {
					StoveLogger.d(TAG, "Response : " + response);
				} else {
					StoveLogger.e(TAG, "Response is Null...");
				}
				
				super.deliverResponse(response);
			}
			
			@Override
			protected VolleyError parseNetworkError(VolleyError volleyError) {
				// Logs every network failure before the default parsing passes it on to the error
				// listener.
				StoveLogger.e(TAG, "Network Error", volleyError);
				return super.parseNetworkError(volleyError);
			}
		};
		// 10 000 ms timeout with 0 retries, so each request gets exactly one attempt; the backoff
		// multiplier has no effect without retries.
		DefaultRetryPolicy retryPolicy = new DefaultRetryPolicy(10000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
		request.setRetryPolicy(retryPolicy);
		
		return request;
	}
	
	/**
	 * GET with the stored access token.
	 */
	public static StringRequest newStoveRequest(final Context context, String url, Response.Listener listener, Response.ErrorListener errorListener) {
		return newStoveRequest(context, Request.Method.GET, url, listener, errorListener);
	}
	
	public static StringRequest newStoveRequest(final Context context, int method, String url, Response.Listener listener, Response.ErrorListener errorListener) {
		return newStoveRequest(context, "", method, url, listener, errorListener);
	}
	
	/**
	 * String-response variant with no body. Its headers, logging and retry policy match the JSON
	 * variant.
	 */
	public static StringRequest newStoveRequest(final Context context, final String accessToken, int method, String url, Response.Listener listener, Response.ErrorListener errorListener) {
		StoveLogger.d(TAG, String.format("Request URL : %s", url));
		
		StringRequest request = new StringRequest(method, url, listener, errorListener) {
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				HashMap<String, String> headers = new HashMap<String, String>();
				
				if (TextUtils.isEmpty(accessToken)) {
					final String accToken = Stove.getAccessToken(context);
					if (!TextUtils.isEmpty(accToken)) {			// Header Auth-Key
						headers.put("Authorization", accToken);
					}
				} else {
					headers.put("Authorization", accessToken);
				}
				
				Locale locale = context.getResources().getConfiguration().locale;
				
				try {
					headers.put("Accept-Language", locale.getLanguage().toLowerCase() + "-" + locale.getCountry());		// Header Accept-Language
					headers.put("OS-Type", "A");						// Header OS-Type
					headers.put("OS-Version", String.valueOf(Build.VERSION.SDK_INT));				// Header OS-Version
					headers.put("SDK-Version", "1.7.9");	// Header SDK-Version
				} catch (Exception ignore) {
				}
				
				return headers;
			}
			
			@Override
			protected void deliverResponse(String response) {
				if (response != null) {
					StoveLogger.d(TAG, "Response : " + response);
				} else {
					StoveLogger.e(TAG, "Response is Null...");
				}
				
				super.deliverResponse(response);
			}
			
			@Override
			protected VolleyError parseNetworkError(VolleyError volleyError) {
				StoveLogger.e(TAG, "Network Error", volleyError);
				return super.parseNetworkError(volleyError);
			}
		};
		
		DefaultRetryPolicy retryPolicy = new DefaultRetryPolicy(10000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
		request.setRetryPolicy(retryPolicy);
		
		return request;
	}
	
	/**
	 * Logs total and available system memory and the low-memory flag from ActivityManager, plus
	 * this process's free heap from Runtime. The prefix is prepended without a separator, and a
	 * failure logs whatever was built so far.
	 */
	public static void printMemory(Context context, String prefix) {
		StringBuilder sb = new StringBuilder();
		try {
			ActivityManager am = ((ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE));
			ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
			am.getMemoryInfo(mi);
			
			
			if (!TextUtils.isEmpty(prefix)) {
				sb.append(prefix);
			}
			
			sb.append("Total MEM : ").append(mi.totalMem).append(", Avail MEM : ").append(mi.availMem).append(", Low MEM : ").append(mi.lowMemory).append(", Free MEM : ").append(Runtime.getRuntime().freeMemory());
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		Log.i("----- MEMORY -----", sb.toString());
	}
	
	
}
