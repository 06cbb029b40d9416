/*
 * Binds a deposit card. The user picks a bank from a wheel in a sliding bottom panel, enters the
 * branch and card number, requests an SMS code and submits. The bank list is queried at start with
 * DepositcardAddDataListener, and confirming a wheel item stores both the displayed name and its
 * bank code. The SMS flow mirrors CreditcardAddActivity, with the same "send"/"resend" tag on
 * sendCodeButton and a send ID kept in smsSession. Submission runs validateInput first, then calls
 * bindSavingCard.
 */
package com.taldatec.mcard.cardmanager;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.taldatec.base.BaseActivity;
import com.taldatec.base.BaseApplication;
import com.taldatec.mcard.R;
import com.taldatec.mcard.widget.wheel.WheelView;

import java.util.ArrayList;
import java.util.List;

import app.account.AccountApi;
import app.account.AccountApiImpl;
import app.account.AccountInfo;
import app.account.AccountSession;
import app.account.AppDataApi;
import app.account.BankInfo;
import app.account.RegisterParams;
import wheel.WheelArrayAdapter;
import format.TextFormatter;
import util.CodeCountDownTimer;
import util.ToastUtil;

/**
 * 储蓄卡绑定
 *
 */
public class DepositcardAddActivity extends BaseActivity implements
		View.OnClickListener {
	private static final String logTag = DepositcardAddActivity.class
			.getSimpleName();
	AccountApi presenter;
	private TextView nameText, idNumText, phoneNumText;
	private TextView selectedBankView;
	private EditText accountBankInput, cardNumInput;

	TextView sendCodeButton;
	CodeCountDownTimer codeTimer;
	AppDataApi cardService;
	private AccountInfo loginUser;
	RegisterParams smsSession;

	TextFormatter textFormatter = new TextFormatter(null);
	EditText checkCodeInput;
	Context context;
	/**
	 * Raw list whose items are cast to BankInfo by showBankPicker and confirmBankSelection; it
	 * starts empty in initData.
	 */
	List bankList;
	/**
	 * Overlay holding the dimmed background and the bottom panel; its visibility decides whether
	 * back closes the picker or leaves the screen.
	 */
	View selectionLayout;
	private View selectionBgView, selectionBottomView;
	private WheelView bankWheel;
	private Animation enterAnimation, exitAnimation;
	/**
	 * Null until a wheel item is confirmed with OK; validateInput refuses to submit while it is
	 * empty.
	 */
	private String selectedBankCode = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_depositcard_add);
		context = this;
		initViews();
		initData();
	}

	private void initViews() {
		findViewById(R.id.back_btn).setOnClickListener(this);
		((TextView) findViewById(R.id.bar_title))
				.setText(R.string.carmanage_add_storage_car);

		findViewById(R.id.selectBankView).setOnClickListener(this);
		findViewById(R.id.submitBtn).setOnClickListener(this);

		selectedBankView = ((TextView) findViewById(R.id.selectedBankV));

		accountBankInput = (EditText) findViewById(R.id.accountBank);
		cardNumInput = (EditText) findViewById(R.id.cardNum);

		selectionLayout = findViewById(R.id.selectiontimelayout);
		selectionLayout.setVisibility(View.GONE);
		selectionBgView = findViewById(R.id.selectiontimebg);
		selectionBgView.setOnClickListener(this);
		selectionBottomView = findViewById(R.id.selectiontimeBottom);

		findViewById(R.id.tip).setVisibility(View.VISIBLE);

		bankWheel = (WheelView) findViewById(R.id.id_month);
		findViewById(R.id.cancel).setOnClickListener(this);
		findViewById(R.id.ok).setOnClickListener(this);

		nameText = (TextView) findViewById(R.id.name);
		idNumText = (TextView) findViewById(R.id.idNum);
		phoneNumText = (TextView) findViewById(R.id.phoneNum);

		// 获取验证码
		checkCodeInput = (EditText) findViewById(R.id.check_code);

		sendCodeButton = (TextView) findViewById(R.id.apply_consume_btn);
		sendCodeButton.setOnClickListener(this);
		sendCodeButton.setTag("send");

	}

	private void initData() {
		presenter = new AccountApiImpl();

		bankList = new ArrayList();
		// 从服务器取数据
		loadBankList();
		refreshUserInfo();
		// Counts down 1000 * 60 * 5 = 300000 ms in one-second ticks on sendCodeButton.
		codeTimer = new CodeCountDownTimer(1000 * 60 * 5, 1000, context,
				sendCodeButton);
		cardService = new AccountSession();
		smsSession = new RegisterParams();
	}

	private void loadBankList() {
		presenter.queryBanks(new DepositcardAddDataListener(this), logTag);
	}

	private void refreshUserInfo() {
		loginUser = BaseApplication.getInstance().getLoginUser();
		nameText.setText(getString(R.string.card_add_name,
				loginUser.getUserName()));
		idNumText
				.setText(getString(R.string.card_add_name, loginUser.getIdCard()));
		phoneNumText.setText(getString(R.string.card_add_name,
				loginUser.getPhone()));
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.back_btn:
			 // Routing the bar's back button through onBackPressed makes it close an open bank
			 // picker first instead of leaving.
			 onBackPressed();

			break;
		case R.id.apply_consume_btn: {
			codeTimer.start();
			checkCodeInput.setText(null);
			requestSmsCode();
			break;
		}

		case R.id.submitBtn:
			if (validateInput()) {
				submitCard();
			}
			break;

		case R.id.selectBankView: {
			showBankPicker();
			break;
		}

		case R.id.selectiontimebg:
		case R.id.cancel: {
			hideBankPicker();
			break;
		}

		case R.id.ok: {
			// The selection is stored before the hide animation starts, so the chosen bank already
			// shows while the panel slides out.
			confirmBankSelection();
			hideBankPicker();
			break;
		}

		default:
			break;
		}
	}

	private void submitCard() {
		String userId = BaseApplication.getInstance().getLoginUser().getUserId();

		String cardNum = cardNumInput.getText().toString();
		String checkCode = checkCodeInput.getText().toString().trim();
		// The bank name sent is the text shown in selectedBankView, so it matches the code stored
		// by the last confirmation.
		presenter.bindSavingCard(checkCode, smsSession.getSendId(), userId,
				selectedBankCode, selectedBankView.getText().toString(),
				accountBankInput.getText().toString(), cardNum,
				new CreditcardAddFinishListener(this), logTag);
	}

	// 检查输入数据的合法性
	private boolean validateInput() {
		boolean flag = false;
		String cardNum = cardNumInput.getText().toString().trim();
		String accountBank = accountBankInput.getText().toString().trim();
		String checkCode = checkCodeInput.getText().toString().trim();

		// Checks run in order (bank, branch, card number, send ID, code), and only the first
		// failure focuses its field and shows a toast.
		if (TextUtils.isEmpty(selectedBankCode)) {
			selectedBankView.requestFocus();
			ToastUtil.showToast(context, R.string.card_add_error_select_bank);
		} else if (TextUtils.isEmpty(accountBank)) {
			accountBankInput.requestFocus();
			ToastUtil.showToast(context,
					R.string.card_add_error_bank_position_name);
		} else if (TextUtils.isEmpty(cardNum)) {
			cardNumInput.requestFocus();
			ToastUtil.showToast(context, R.string.card_add_error_cardnum_null);
		} else if (!ToastUtil.isDigitsOnly(cardNum)
				|| cardNumInput.length() > 19) { // 卡号长度最大为19
			cardNumInput.requestFocus();
			ToastUtil.showToast(context, R.string.card_add_error_cardnum);
		} else if (TextUtils.isEmpty(smsSession.getSendId())) {
			sendCodeButton.requestFocus();
			ToastUtil.showToast(context, R.string.error_consume_get_sms);
		} else if (TextUtils.isEmpty(checkCode)) {
			checkCodeInput.requestFocus();
			ToastUtil.showToast(context, R.string.error_consume_sms_code_null);
		} else {
			flag = true;
		}
		return flag;
	}

	private void requestSmsCode() {
		Log.e("TEST", "getCkCode");
		String tag = (String) sendCodeButton.getTag();
		// Same choice as in CreditcardAddActivity: a "send" tag or no stored send ID requests a
		// new code; otherwise the "resend" tag calls verifySmsCode with the stored ID.
		if ("send".equals(tag)
				|| (smsSession != null && TextUtils.isEmpty(smsSession
						.getSendId()))) {
			sendSmsCode();
			sendCodeButton.setTag("resend");
		} else if ("resend".equals(tag)) {
			resendSmsCode();
		}
	}

	private void sendSmsCode() {
		AccountInfo loginInfo = BaseApplication.getInstance().getLoginUser();

		cardService.requestSmsCode(loginInfo.phone, 3,
				new DepositcardCodeFailListener(this), logTag);
	}

	private void resendSmsCode() {
		AccountInfo loginInfo = BaseApplication.getInstance().getLoginUser();
		cardService.verifySmsCode(loginInfo.phone, smsSession.getSendId(), 3,
				new DepositcardCodeSuccessListener(this), logTag);
	}

	private void confirmBankSelection() {
		int itemIndex = bankWheel.getCurrentItem();
		// Guards against an empty or not yet loaded list: with no items, any index is out of range
		// and nothing is stored.
		if (itemIndex >= 0 && itemIndex < bankList.size()) {
			String bankName = ((BankInfo) bankList.get(itemIndex)).getBankName();
			selectedBankView.setText(bankName);
			selectedBankCode = ((BankInfo) bankList.get(itemIndex)).getBankCode(); // 存放银行编码
		}
	}

	private void showBankPicker() {
		// The adapter is rebuilt from bankList on every opening, so banks loaded after an earlier
		// opening appear. The wheel always starts at item 0 with five rows visible.
		BankInfo bankArray[] = new BankInfo[bankList.size()];
		bankList.toArray(bankArray);
		WheelArrayAdapter<BankInfo> bankAdapter = new WheelArrayAdapter<BankInfo>(
				this, bankArray);
		bankWheel.setViewAdapter(bankAdapter);
		bankWheel.setVisibleItems(5);
		bankWheel.setCurrentItem(0);
		selectionLayout.setVisibility(View.VISIBLE);
		selectionBottomView.setVisibility(View.VISIBLE);
		// Each animation is loaded once and reused for later openings and closings.
		if (null == enterAnimation) {
			enterAnimation = AnimationUtils.loadAnimation(this,
					R.anim.new_down_enter);
		}

		selectionBottomView.startAnimation(enterAnimation);
	}

	private void hideBankPicker() {
		if (null == exitAnimation) {
			exitAnimation = AnimationUtils.loadAnimation(this,
					R.anim.new_down_exit);
		}

		// Only the bottom panel is animated here; selectionLayout is handed to
		// ExitAnimationListener, and this method does not change its visibility.
		exitAnimation.setAnimationListener(new ExitAnimationListener(selectionLayout));
		selectionBottomView.startAnimation(exitAnimation);
	}

	@Override
	public void onBackPressed() {
		// While the picker overlay is visible, back closes it instead of leaving the screen.
		if (selectionLayout.getVisibility() == View.VISIBLE)
			hideBankPicker();
		else
			super.onBackPressed();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the countdown and cancels requests tagged with logTag, including the bank list
		// query.
		codeTimer.cancel();
		BaseApplication.getInstance().cancelRequests(logTag);
	}
}
