package util;

import com.taldatec.mcard.R;

/**
 * Picks a bank's icon from words of its name; unknown banks get the plain card icon.
 */
public class BankIconResolver {

	private static final String[] NAMES = { "工商", "建设", "农业", "招商", "中国银行" };
	private static final int[] ICONS = { R.drawable.bank_icbc, R.drawable.bank_ccb,
			R.drawable.bank_abc, R.drawable.bank_cmb, R.drawable.bank_boc };

	public static int resolve(String bankName) {
		if (bankName != null) {
			for (int i = 0; i < NAMES.length; i++) {
				if (bankName.contains(NAMES[i])) {
					return ICONS[i];
				}
			}
		}
		return R.drawable.bank_default;
	}

	public static int resolveIcon(String bankName) {
		return resolve(bankName);
	}
}
