/*
 * Shows a user's withdrawal records for a date range, split into balance and commission tabs.
 * onCreate reads the tab from the intent and builds the views, then loadData sets a range from the
 * first of the current month to today and issues the first query. Tapping either date opens a
 * year/month/day wheel picker preloaded with that date; confirming checks that start does not come
 * after end, stores the new date, hides the picker and queries again. Results arrive through
 * WithDrawCallback, which fills recordAdapter; switching tabs re-queries with the same range, and
 * requests tagged with TAG are cancelled on destroy.
 */
package com.taldatec.mcard.transaction;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ListView;
import android.widget.TextView;

import com.taldatec.base.BaseApplication;
import com.taldatec.base.BaseFragmentActivity;
import com.taldatec.mcard.R;
import com.taldatec.mcard.cardmanager.ExitAnimationListener;
import com.taldatec.mcard.widget.wheel.OnWheelChangedListener;
import com.taldatec.mcard.widget.wheel.WheelView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import adapters.WithdrawListAdapter;
import app.account.AccountApi;
import app.account.AccountApiImpl;
import app.account.AccountInfo;

import format.TextFormatter;

import wheel.WheelArrayAdapter;

import util.ToastUtil;

/**
 * @category 奖励转出记录查询
 */
public class WithDrawRecordActivity extends BaseFragmentActivity implements
		View.OnClickListener {

	/**
	 * Tag for log lines and for network requests, so that onDestroy can cancel the requests filed
	 * under it.
	 */
	private static final String TAG = WithDrawRecordActivity.class
			.getSimpleName();

	/**
	 * Set to this activity in onCreate; the wheel listener uses it to build day adapters.
	 */
	Context context;

	/**
	 * Package-private so WithDrawItemClickListener and WithDrawCallback can reach the list and its
	 * adapter.
	 */
	ListView recordList;
	WithdrawListAdapter recordAdapter;

	/**
	 * Created in loadData, so queryRecords must not run before that; WithDrawCallback reads the
	 * fetched orders from it.
	 */
	AccountApi recordRequester;

	/** 提现类型 0表示余额  1表示佣金*/
	private int withdrawType;

	/**
	 * 用户信息
	 */
	private AccountInfo userInfo;
	private TextView balanceTab;
	private TextView commissionTab;
	private View balanceLine;
	private View commissionLine;
	
			
	/**
	 * 开始时间控件
	 */
	private TextView startTimeText;
	/**
	 * 结束时间控件
	 */
	private TextView endTimeText;

	private View startTimeView;
	private View endTimeView;

	/**
	 * 时间表现开始时间
	 */
	private String startTime;
	/**
	 * 时间表结束时间
	 */
	private String endTime;

	/**
	 * 0 表示开始时间 1 表示结束时间
	 */
	private int timeTarget;

	/**
	 * The whole picker overlay: hidden in initViews, shown by showSelectTimeLayout, and its
	 * visibility decides what back does.
	 */
	View selectionLayout;
	/**
	 * 起始背景
	 */
	private View selectionBackground;// 起始背景
	/**
	 * 选择时间控制区域
	 */
	private View selectionBottom;// 选择时间控制区域
	/**
	 * 选择开始时间年表
	 */
	private String[] years;
	/**
	 * 选择开始时间月表
	 */
	private String[] months;
	/**
	 * 选择开始时间日表
	 */
	String[] days;
	/**
	 * Set each time the picker opens to five years before the current year; the wheel listener
	 * adds the year wheel's index to it.
	 */
	int startYear;
	/**
	 * 年控件
	 */
	WheelView yearWheel;
	/**
	 * 月控件
	 */
	WheelView monthWheel;
	/**
	 * 日控件
	 */
	WheelView dayWheel;

	/**
	 * 年序号
	 */
	private int yearIndex;
	/**
	 * 月序号
	 */
	private int monthIndex;
	/**
	 * 日序号
	 */
	private int dayIndex;

	private static final String EXTRA_WITHDRAWALS_TYPE = "extra_withdrawals_type";

	private Animation enterAnimation;

	private Animation exitAnimation;

	TextFormatter textFormatter = new TextFormatter(null);

	/**
	 * One listener shared by the year and month wheels, so a change on either one resizes the day
	 * wheel.
	 */
	private OnWheelChangedListener wheelListener = new WithDrawWheelListener(
			this);

	/**
	 * Values for withdrawType, which is also sent as the query's type.
	 */
	private static final int BALANCE = 0;
	private static final int COMMISSION = 1;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_withdraw_record);
		context = this;

		// 获取出卡方转入的余额和佣金标识
		Intent intent = getIntent();
		if (intent != null) {
			// A missing extra falls back to the balance tab.
			withdrawType = intent.getIntExtra(EXTRA_WITHDRAWALS_TYPE, BALANCE);
		}
		// The views must exist before loadData writes the date labels and runs the first query.
		initViews();
		loadData();

	}

	private void initViews() {
		findViewById(R.id.back_btn).setOnClickListener(this);

		TextView title = (TextView) findViewById(R.id.bar_title);
		title.setText(R.string.trans_reward_record);


		balanceTab = (TextView) findViewById(R.id.balanceWithDraw);
		balanceTab.setOnClickListener(this);
		commissionTab = (TextView) findViewById(R.id.commissionWithDraw);
		commissionTab.setOnClickListener(this);

		balanceLine = findViewById(R.id.balanceWithDrawLine);
		commissionLine = findViewById(R.id.commissionWithDrawLine);

		// Runs before the list is set up so the tab colours match the type read from the intent.
		updateTabs();

		recordList = (ListView) findViewById(R.id.list);
		recordList.setEmptyView(findViewById(R.id.empty));
		
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);  
		View handerView = inflater.inflate(R.layout.list_consume_hander, null);   
		TextView recordTitle = (TextView) handerView.findViewById(R.id.record);
		recordTitle.setText(R.string.trans_reward_record);
		
		// The header sits at position 0, which the item click listener skips.
		recordList.addHeaderView(handerView);
		
		recordAdapter = new WithdrawListAdapter(context);
		recordList.setAdapter(recordAdapter);
		recordList.setEmptyView(findViewById(R.id.empty));

		recordList.setOnItemClickListener(new WithDrawItemClickListener(this));

		startTimeText = (TextView) findViewById(R.id.startTime);

		endTimeText = (TextView) findViewById(R.id.endTime);

		startTimeView = findViewById(R.id.startTimeView);

		startTimeView.setOnClickListener(this);

		endTimeView = findViewById(R.id.endTimeView);
		endTimeView.setOnClickListener(this);

		selectionLayout = findViewById(R.id.selectiontimelayout);
		// The picker starts hidden; only the two date views open it.
		selectionLayout.setVisibility(View.GONE);

		selectionBackground = findViewById(R.id.selectiontimebg);
		selectionBackground.setOnClickListener(this);

		selectionBottom = findViewById(R.id.selectiontimeBottom);

		yearWheel = (WheelView) findViewById(R.id.id_year);

		monthWheel = (WheelView) findViewById(R.id.id_month);

		dayWheel = (WheelView) findViewById(R.id.id_day);

		findViewById(R.id.cancel).setOnClickListener(this);

		findViewById(R.id.ok).setOnClickListener(this);

	}

	private void loadData() {

		// The default range runs from the first of this month to today, e.g. on the 17th it covers
		// day 01 to day 17 of the same month.
		startTime = getDefaultDate(false);
		startTimeText.setText(textFormatter.format(getString(
				R.string.trans_start_time, startTime)));

		endTime = getDefaultDate(true);
		endTimeText.setText(textFormatter.format(getString(R.string.trans_end_time,
				endTime)));

		recordRequester = new AccountApiImpl();
		// A logged-in user must be present, because queryRecords reads its id.
		userInfo = BaseApplication.getInstance().getLoginUser();
		queryRecords(withdrawType);
	}

	private void updateTabs() {
		if (withdrawType == BALANCE) {
			balanceTab.setTextColor(getResources().getColor(
					R.color.font_color_blue));
			commissionTab.setTextColor(getResources().getColor(
					R.color.font_color_black));

			balanceLine.setVisibility(View.VISIBLE);
			commissionLine.setVisibility(View.INVISIBLE);
		} else if (withdrawType == COMMISSION) {
			commissionTab.setTextColor(getResources().getColor(
					R.color.font_color_blue));

			balanceTab.setTextColor(getResources().getColor(
					R.color.font_color_black));

			commissionLine.setVisibility(View.VISIBLE);
			balanceLine.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Returns today as yyyy-MM-dd, or the first day of the current month when isEndTime is false;
	 * both use the device's default time zone and locale.
	 */
	private String getDefaultDate(boolean isEndTime) {
		Calendar calendar = Calendar.getInstance();
		if (!isEndTime) {
			calendar.set(Calendar.DAY_OF_MONTH, 1);
		}
		return new SimpleDateFormat("yyyy-MM-dd").format(calendar.getTime());
	}

	/**
	 * 显示时间选择布局
	 */
	private void showSelectTimeLayout() {
		Calendar calendar = Calendar.getInstance();
		// The year wheel covers the current year and the five before it, six entries in all; index
		// 0 is startYear.
		startYear = calendar.get(Calendar.YEAR) - 5;
		years = new String[calendar.get(Calendar.YEAR) - startYear + 1];
		for (int i = 0; i <= calendar.get(Calendar.YEAR) - startYear; i++) {
			years[i] = getResources().getString(
					R.string.trans_select_time_year_format, startYear + i);
		}
		yearWheel.setVisibility(View.VISIBLE);
		yearWheel.setViewAdapter(new WheelArrayAdapter(this, years));
		yearWheel.addChangingListener(wheelListener);
		yearWheel.setVisibleItems(5);

		monthWheel.setVisibility(View.VISIBLE);
		months = getResources().getStringArray(R.array.month);
		monthWheel.setViewAdapter(new WheelArrayAdapter(this, months));
		monthWheel.addChangingListener(wheelListener);
		monthWheel.setVisibleItems(5);

		dayWheel.setVisibility(View.VISIBLE);
		days = getResources().getStringArray(R.array.day);
		String[] dayItems = days;

		// Trims the day list for the month the wheel shows now, before the wheel moves to the
		// stored date; WithDrawWheelListener applies the same rule on later changes.
		int currentMonth = monthWheel.getCurrentItem();

		// 30-day months in Calendar.MONTH's 0-based numbering (April, June, September, November)
		// drop the last entry of days.
		if (currentMonth == 3 || currentMonth == 5 || currentMonth == 8
				|| currentMonth == 10) {
			dayItems = new String[days.length - 1];
			System.arraycopy(days, 0, dayItems, 0, days.length - 1);
		}

		if (currentMonth == 1) {
			int year = startYear + yearWheel.getCurrentItem();
			// A leap February drops two entries and a common one drops three, so with a 31-entry
			// list 2000 keeps 29 days and 1900 keeps 28.
			if ((year % 100 != 0 && year % 4 == 0) || year % 400 == 0) {
				dayItems = new String[days.length - 2];
				System.arraycopy(days, 0, dayItems, 0, days.length - 2);
			} else {
				dayItems = new String[days.length - 3];
				System.arraycopy(days, 0, dayItems, 0, days.length - 3);
			}
		}
		dayWheel.setViewAdapter(new WheelArrayAdapter(this, dayItems));
		dayWheel.setVisibleItems(5);

		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

		// timeTarget picks which stored date preloads the wheels; a parse failure leaves calendar
		// at the current date.
		Date date = null;
		try {
			if (timeTarget == 0) {
				date = sdf.parse(startTime);

			} else if (timeTarget == 1) {
				date = sdf.parse(endTime);
			}
			calendar.setTime(date);

		} catch (ParseException e) {
			e.printStackTrace();
		}

		// Maps the date to wheel positions: year offset from startYear, 0-based month, and day
		// minus one, e.g. the 17th becomes index 16.
		yearIndex = calendar.get(Calendar.YEAR) - startYear;
		monthIndex = calendar.get(Calendar.MONTH);
		dayIndex = calendar.get(Calendar.DAY_OF_MONTH) - 1;
		Log.d(TAG, "showSelectTimeLayout yearIndex = " + yearIndex
				+ "; monthIndex = " + monthIndex + "; dayIndex " + dayIndex);
		yearWheel.setCurrentItem(yearIndex);

		monthWheel.setCurrentItem(monthIndex);

		dayWheel.setCurrentItem(dayIndex);

		selectionLayout.setVisibility(View.VISIBLE);

		selectionBottom.setVisibility(View.VISIBLE);

		// The animations are loaded once and reused on later openings.
		if (enterAnimation == null) {
			enterAnimation = AnimationUtils.loadAnimation(this,
					R.anim.new_down_enter);
		}

		selectionBottom.startAnimation(enterAnimation);
	}

	/**
	 * Only animates the bottom panel out; selectionLayout is handed to ExitAnimationListener
	 * rather than hidden here.
	 */
	private void hideSelectTimeLayout() {
		if (exitAnimation == null) {
			exitAnimation = AnimationUtils.loadAnimation(this,
					R.anim.new_down_exit);
		}
		exitAnimation
				.setAnimationListener(new ExitAnimationListener(selectionLayout));

		selectionBottom.startAnimation(exitAnimation);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			onBackPressed();
			break;
		case R.id.selectiontimebg:
		case R.id.cancel:
			hideSelectTimeLayout();
			break;
		// Queries again even when the chosen date was rejected, in which case it uses the
		// unchanged range.
		case R.id.ok:
			confirmSelectedTime();
			hideSelectTimeLayout();
			queryRecords(withdrawType);
			break;
		case R.id.startTimeView:
			// timeTarget must be set before the picker shows, since it decides which date preloads
			// the wheels and which one confirmSelectedTime updates.
			timeTarget = 0;
			showSelectTimeLayout();

			break;
		case R.id.endTimeView:
			timeTarget = 1;
			showSelectTimeLayout();
			break;

		case R.id.balanceWithDraw:
			// Switching tabs keeps the current date range.
			withdrawType = BALANCE;
			updateTabs();
			queryRecords(withdrawType);
			break;
		case R.id.commissionWithDraw:
			withdrawType = COMMISSION;
			updateTabs();
			queryRecords(withdrawType);
			break;

		default:
			break;
		}
	}

	/**
	 * Sends the stored range and type under TAG; WithDrawCallback fills recordAdapter when the
	 * query succeeds.
	 */
	private void queryRecords(int withdrawType) {

		recordRequester.queryWithdrawOrders(userInfo.getUserId(), startTime,
				endTime, withdrawType, new WithDrawCallback(this), TAG);

	}

	private void confirmSelectedTime() {
		// Indexing the full days array works because every trimmed day list is a prefix of it.
		String year = years[yearWheel.getCurrentItem()];
		String month = months[monthWheel.getCurrentItem()];
		String day = days[dayWheel.getCurrentItem()];
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
		SimpleDateFormat sdfNew = new SimpleDateFormat("yyyy-MM-dd");

		try {
			// The year, month and day labels must join into text that matches this pattern;
			// otherwise the ParseException is printed and neither date changes.
			String time = year + month + day;
			Date date = sdf.parse(time);
			String selectedDate = sdfNew.format(date);

			if (timeTarget == 0) {
				// A start date after the end date is rejected with a toast; equal dates are
				// allowed.
				if (isRangeValid(selectedDate, endTime)) {
					startTimeText.setText(textFormatter.format(getString(
							R.string.trans_start_time, selectedDate)));
					startTime = selectedDate;
				} else {
					ToastUtil.show(context,
							R.string.trans_error_select_date);
				}
			} else if (timeTarget == 1) {
				if (isRangeValid(startTime, selectedDate)) {
					endTimeText.setText(textFormatter.format(getString(
							R.string.trans_end_time, selectedDate)));
					endTime = selectedDate;
				} else {
					ToastUtil.show(context,
							R.string.trans_error_select_date);
				}
			}

		} catch (ParseException e) {

			e.printStackTrace();
		}

	}

	/**
	 * Compares two yyyy-MM-dd dates as instants; returns true when start is not after end, and
	 * also when either string fails to parse.
	 */
	private boolean isRangeValid(String startDate, String endDate) {
		boolean valid = true;
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

		try {
			Date start = sdf.parse(startDate);
			Date end = sdf.parse(endDate);

			if (start.getTime() > end.getTime()) {
				valid = false;
			}

		} catch (ParseException e) {

			e.printStackTrace();
		}

		return valid;
	}

	@Override
	public void onBackPressed() {
		// Back closes an open picker first, and only leaves the screen when no picker is open.
		if (selectionLayout.getVisibility() == View.VISIBLE) {
			hideSelectTimeLayout();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	protected void onDestroy() {

		super.onDestroy();

		// Cancels requests filed under TAG, the tag that queryRecords uses.
		BaseApplication.getInstance().cancelRequests(TAG);
	}

}
