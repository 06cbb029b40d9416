package util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.widget.Toast;

import com.taldatec.base.BaseApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Locale;

/**
 * Toasts, the input rules the forms share, money text and the app's version.
 */
public class ToastUtil {

	private static final String ID_CARD_WEIGHTS = "7,9,10,5,8,4,2,1,6,3,7,9,10,5,8,4,2";
	private static final String ID_CARD_CHECKS = "10X98765432";

	public static void showToast(Context context, int resId) {
		Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
	}

	public static void show(Context context, int resId) {
		showToast(context, resId);
	}

	public static void showTip(Context context, int resId) {
		showToast(context, resId);
	}

	/**
	 * A mainland mobile number: 11 digits, starting 13 to 19.
	 */
	public static boolean isValidPhone(String phone) {
		return phone != null && phone.matches("1[3-9]\\d{9}");
	}

	public static boolean isPhoneValid(String phone) {
		return isValidPhone(phone);
	}

	public static boolean isDigitsOnly(String text) {
		return !TextUtils.isEmpty(text) && text.matches("\\d+");
	}

	/**
	 * 6 to 16 letters or digits.
	 */
	public static boolean isValidPassword(String pwd) {
		return pwd != null && pwd.matches("[A-Za-z0-9]{6,16}");
	}

	/**
	 * A positive amount with at most two decimals.
	 */
	public static boolean isValidAmount(String amount) {
		return amount != null && amount.matches("\\d+(\\.\\d{1,2})?");
	}

	public static boolean isValidCardNum(String cardNum) {
		return cardNum != null && cardNum.matches("\\d{13,16}");
	}

	public static boolean isValidCvv(String cvv) {
		return cvv != null && cvv.matches("\\d{3}");
	}

	/**
	 * An 18-character resident ID whose last character is its checksum.
	 */
	public static boolean isValidIdCard(String id) {
		if (id == null || !id.matches("\\d{17}[0-9Xx]")) {
			return false;
		}
		String[] weights = ID_CARD_WEIGHTS.split(",");
		int sum = 0;
		for (int i = 0; i < 17; i++) {
			sum += (id.charAt(i) - '0') * Integer.parseInt(weights[i]);
		}
		return Character.toUpperCase(id.charAt(17)) == ID_CARD_CHECKS.charAt(sum % 11);
	}

	public static int dp2px(Context context, int dp) {
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static String formatMoney(double money) {
		return String.format(Locale.US, "%.2f", money);
	}

	public static String getVersionName(Context context) {
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0);
			return info.versionName;
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * The app's name and version, as the splash shows them.
	 */
	public static String getAppInfo(Context context) {
		return context.getApplicationInfo().loadLabel(context.getPackageManager()) + " v"
				+ getVersionName(context);
	}

	/**
	 * Saves a scaled copy of a photo in the app's cache folder under the given name and returns
	 * its path, or null when the photo can't be read or written.
	 */
	public static String saveImage(String srcPath, String name) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(srcPath, options);
		options.inSampleSize = 1;
		while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > 1280) {
			options.inSampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		Bitmap bitmap = BitmapFactory.decodeFile(srcPath, options);
		if (bitmap == null) {
			return null;
		}
		File file = new File(BaseApplication.getInstance().getCacheDir(), name);
		try {
			FileOutputStream out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
			out.close();
			return file.getPath();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
