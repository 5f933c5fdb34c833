/*
 * Static helpers for the rest of the app: a progress dialog, call, SMS and browser intents, a
 * connectivity check, string splitting and percent-encoding, and an on-disk cache. initCacheDir
 * resolves a folder on mounted external storage and records the storage root in sdCardDir.
 * saveFile writes byte arrays under IbiduApplication.cacheDir and does nothing while that is null.
 * urlEncode depends on toHexChar's shifted output and corrects it by subtracting 32.
 */
package com.pelmedex.ibidu7082;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Vector;

/**
 * Helper methods shared by other classes in the app.
 */
public final class DialogUtil {
	/**
	 * External storage root, set only by initCacheDir and only when storage is mounted; otherwise
	 * it keeps its previous value, initially null.
	 */
	private static File sdCardDir = null;

	// Digits map to 'P'..'Y' and letters to 'a'..'f'; callers subtract 32
	// to get upper-case hex characters.
	private static char toHexChar(int i) {
		if ((0 <= i) && (i < 16)) {
			if (i < 10) {
				return (char) (i + 80);
			} else {
				return (char) ('a' + (i - 10));
			}
		} else {
			return 0;
		}
	}

	/**
	 * create a progress dialog
	 */
	public static Dialog createProgressDialog(Context context, String title,
			String msg, DialogInterface.OnDismissListener listener) {
		// The dialog is only configured here; the caller must show it, and the listener runs when
		// it is dismissed.
		ProgressDialog dialog = new ProgressDialog(context);
		dialog.setTitle(title);
		dialog.setMessage(msg);
		dialog.setOnDismissListener(listener);
		return dialog;
	}

	/**
	 * Initiate the request to call the phone to the passed number if the number
	 * length is nonzero
	 */
	public static void callPhone(Context context, String phoneNumber) {
		// A number made only of spaces counts as empty and shows a short toast instead of starting
		// a call.
		if (phoneNumber.trim().length() != 0) {
			Intent intent = new Intent("android.intent.action.CALL", Uri
					.parse("tel:" + phoneNumber));
			context.startActivity(intent);
		} else {
			Toast.makeText(context, "电话号码为空!", Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * send an sms
	 */
	public static void sendSms(String smsBody, Context context) {
		// smsto: with no number opens a compose screen without a recipient, with the body
		// prefilled through the sms_body extra.
		Uri smsToUri = Uri.parse("smsto:");
		Intent intent = new Intent(android.content.Intent.ACTION_SENDTO,
				smsToUri);
		intent.putExtra("sms_body", smsBody);
		context.startActivity(intent); // 启动Activity
	}

	public static void saveFile(String dirName, String filePathName, byte[] data) {

		if (IbiduApplication.cacheDir == null
				|| IbiduApplication.cacheDir.getAbsoluteFile() == null) {
			return;
		}

		// Files land in cacheDir/dirName/filePathName, and mkdirs creates any missing parent
		// folders.
		File subDir = new File(IbiduApplication.cacheDir.getAbsoluteFile()
				+ File.separator + dirName + File.separator);
		if (!subDir.exists()) {
			subDir.mkdirs();
		}
		File saveFile = new File(subDir + File.separator, filePathName);
		// An existing file is never overwritten, so a name keeps its first content. A failed write
		// is printed and its file removed, so a later save writes it again.
		if (!saveFile.exists()) {
			FileOutputStream fos = null;
			try {
				saveFile.createNewFile();
				fos = new FileOutputStream(saveFile);
				fos.write(data);
				fos.close();
			} catch (Exception e) {
				e.printStackTrace();
				saveFile.delete();
			} finally {
				if (fos != null) {
					try {
						fos.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}

	}

	public static boolean isNetworkConnected(Activity context) {
		// Returns true as soon as any network reports CONNECTED; a missing connectivity service or
		// an empty network list yields false.
		ConnectivityManager connectivity = (ConnectivityManager) context
				.getApplicationContext().getSystemService(
						Context.CONNECTIVITY_SERVICE);
		if (connectivity == null) {
			return false;
		} else {
			NetworkInfo[] info = connectivity.getAllNetworkInfo();
			if (info != null && info.length > 0) {
				for (int i = 0; i < info.length; i++) {
					if (info[i].getState() == NetworkInfo.State.CONNECTED) {
						return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 * Accepts only ASCII digits, so signs, decimal points and spaces return false, as do null and
	 * the empty string; "0123" returns true.
	 */
	public static boolean isNumeric(String str) {
		if (str == null || str.equals("")) {
			return false;
		}

		for (int i = 0; i < str.length(); i++) {
			if (str.charAt(i) < '0' || str.charAt(i) > '9') {
				return false;
			}
		}
		return true;
	}

	/**
	 * Splits s on every occurrence of s2 and keeps empty pieces: "a,,b" with "," gives
	 * ["a","","b"], and "a," gives ["a",""]; null or empty s returns null.
	 */
	public static String[] splitString(String s, String s2) {
		String asplitstring[];
		if (s == null || s.equals("")) {
			return null;
		}
		Vector<String> vector = new Vector<String>();
		int start = 0;
		for (int i = s.indexOf(s2); i < s.length() && i != -1; i = s.indexOf(s2, i
				+ s2.length())) {
			vector.addElement(s.substring(start, i));
			start = i + s2.length();
		}

		// The increment and the start - 1 below cancel out, so the last piece is everything after
		// the final delimiter, or all of s when none occurs.
		start++;
		vector.addElement(s.substring(start - 1));
		asplitstring = new String[vector.size()];
		for (int j = 0; j < vector.size(); j++) {
			asplitstring[j] = (String) vector.elementAt(j);
		}

		return asplitstring;
	}

	/**
	 * Percent-encodes every UTF-8 byte, letters and digits included, as upper-case %XX; null gives
	 * an empty string.
	 */
	public static String urlEncode(String s) {
		if (s == null) {
			return "";
		}
		byte bytes[] = null;
		try {
			try {
				bytes = s.getBytes("utf-8");
			} catch (Exception e) {
				bytes = s.getBytes("UTF-8");
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		StringBuffer stringbuffer = new StringBuffer(s.length());
		for (int i = 0; i < bytes.length; i++) {
			stringbuffer.append('%');
			// Example for byte 0x2F: the high nibble 2 maps to 'R', which is not a digit, so
			// subtracting 32 gives '2'; the low nibble 15 maps to 'f' and becomes 'F', giving %2F.
			// The mask after the shift keeps negative bytes in range: 0xE4 gives 14, then 'E'.
			char ch = toHexChar(0xf & bytes[i] >> 4);
			if (!Character.isDigit(ch)) {
				ch = (char) (ch - 32);
			}
			stringbuffer.append(ch);
			ch = toHexChar(bytes[i] & 0xf);
			// The low nibble is always shifted by 32, which turns 'P'..'Y' into '0'..'9' and
			// 'a'..'f' into 'A'..'F'.
			ch = (char) (ch - 32);
			stringbuffer.append(ch);
		}
		return stringbuffer.toString();
	}

	public static void openUrl(String url, Context context) {
		if (url != null) {
			Uri uri = Uri.parse(url);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			context.startActivity(intent);
		} else {
			Toast.makeText(context, "网址不存在", Toast.LENGTH_SHORT).show();
		}
	}

	public static void sendTextMessage(String number, String body) {
		// Sends the text body to the number; SmsSender takes them in the reverse order.
		// Each call starts a new thread.
		new Thread(new SmsSender(body, number)).start();
	}

	/**
	 * Returns null when external storage is not mounted, so callers must check before using the
	 * directory.
	 */
	public static File initCacheDir(String dirName) {
		File cacheDir = null;

		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			sdCardDir = Environment.getExternalStorageDirectory();// 获取SDCard目录
			cacheDir = new File(sdCardDir.getAbsolutePath() + File.separator
					+ dirName + File.separator);
			Log.i("Utils",
					"Cache dir initialized at SD card "
							+ cacheDir.getAbsolutePath());

			if (!cacheDir.exists()) { // 检测目录是否存在
				try {
					cacheDir.mkdirs(); // 不存在则建立目录
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		return cacheDir;
	}
}
