/*
 * Lists the user's consume orders between a start and an end date and shows summary totals above
 * the list. The range starts at the first of the current month and ends today. Tapping either date
 * opens a bottom sheet with year, month and day wheels. OK turns the wheel labels back into a
 * yyyy-MM-dd date, checks that start is not after end, and sends the query again. Requests go
 * through AccountApi under TAG, and TransQueryCallback receives the results. Requests under TAG
 * are cancelled in onDestroy.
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

import com.taldatec.base.BaseActivity;
import com.taldatec.base.BaseApplication;
import com.taldatec.mcard.R;
import com.taldatec.mcard.cardmanager.ExitAnimationListener;
import com.taldatec.mcard.widget.wheel.OnWheelChangedListener;
import com.taldatec.mcard.widget.wheel.WheelView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import app.account.AccountApi;
import app.account.AccountApiImpl;
import app.account.AccountInfo;
import app.account.ConsumeSummary;
import adapters.ConsumeListAdapter;
import format.TextFormatter;
import net.ApiClient;
import util.LoadingDialog;
import util.ToastUtil;
import wheel.WheelArrayAdapter;

public class TransQueryActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = TransQueryActivity.class.getSimpleName();

    private TextView titleEditView;
    private TextView consumeMoneyView;
    private TextView successCountView;
    private TextView failCountView;
    private TextView startTimeView;
    private TextView endTimeView;

    private View headerView;
    ListView listView;

    ConsumeListAdapter adapter;

    private View startTimeLayout;
    private View endTimeLayout;
    View pickerLayout;
    private View pickerBackground;
    private View pickerBottom;

    private Animation hideAnim;
    private Animation showAnim;

    TextFormatter formatter = new TextFormatter(null);

    /**
     * 0 when the start date is being picked, 1 for the end date. showDatePicker and
     * confirmPickedDate read it to choose which date to load and which to replace.
     */
    private int pickTarget;

    /**
     * Both hold yyyy-MM-dd strings and are the range sent with every query.
     */
    private String startDate;
    private String endDate;

    private AccountInfo user;
    Context context;

    /**
     * One listener instance is attached to both the year wheel and the month wheel.
     */
    private OnWheelChangedListener wheelListener = new TransQueryWheelListener(this);

    /**
     * Current year minus 5, so yearItems[i] is the label for year baseYear + i.
     */
    int baseYear;
    private String[] yearItems;
    private String[] monthItems;
    /**
     * Holds the full day list from resources. The shortened lists shown for short months are
     * prefixes of it, so a wheel index always maps to the same day here.
     */
    String[] dayItems;

    private int yearIndex;
    private int monthIndex;
    private int dayIndex;

    WheelView yearWheel;
    WheelView monthWheel;
    WheelView dayWheel;

    AccountApi queryService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trans_query);
        // Must be set before bindViews, which passes context to ConsumeListAdapter.
        context = this;

        bindViews();
        initData();
    }

    private void bindViews() {
        this.findViewById(R.id.back_btn).setOnClickListener(this);
        TextView title = (TextView) this.findViewById(R.id.bar_title);
        title.setText(R.string.trans_title);
        titleEditView = (TextView) this.findViewById(R.id.bar_edit);
        titleEditView.setText(R.string.trans_reward_record);
        titleEditView.setOnClickListener(this);

        consumeMoneyView = (TextView) this.findViewById(R.id.consumeMoney);
        successCountView = (TextView) this.findViewById(R.id.successCount);
        failCountView = (TextView) this.findViewById(R.id.failCount);

        listView = (ListView) this.findViewById(R.id.list);
        adapter = new ConsumeListAdapter(context);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        headerView = inflater.inflate(R.layout.list_consume_hander, null);
        // The header is added before setAdapter, which ListView requires on older platform
        // versions.
        listView.addHeaderView(headerView);
        // With no orders, the list shows the empty view instead of rows.
        listView.setEmptyView(this.findViewById(R.id.empty));
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new TransQueryItemClickListener(this));

        startTimeView = (TextView) this.findViewById(R.id.startTime);
        endTimeView = (TextView) this.findViewById(R.id.endTime);

        startTimeLayout = this.findViewById(R.id.startTimeView);
        startTimeLayout.setOnClickListener(this);
        endTimeLayout = this.findViewById(R.id.endTimeView);
        endTimeLayout.setOnClickListener(this);

        pickerLayout = this.findViewById(R.id.selectiontimelayout);
        // The picker starts hidden; onBackPressed relies on its visibility to decide whether back
        // closes it or leaves the screen.
        pickerLayout.setVisibility(View.GONE);
        pickerBackground = this.findViewById(R.id.selectiontimebg);
        pickerBackground.setOnClickListener(this);
        pickerBottom = this.findViewById(R.id.selectiontimeBottom);

        yearWheel = (WheelView) this.findViewById(R.id.id_year);
        monthWheel = (WheelView) this.findViewById(R.id.id_month);
        dayWheel = (WheelView) this.findViewById(R.id.id_day);
        this.findViewById(R.id.cancel).setOnClickListener(this);
        this.findViewById(R.id.ok).setOnClickListener(this);
    }

    private void initData() {
        // With isEnd false, the day is set to 1, so on day 17 of a month the start is day 01 of
        // that month and the end is day 17.
        startDate = formatDate(false);
        startTimeView.setText(formatter.format(getString(R.string.trans_start_time, startDate)));
        endDate = formatDate(true);
        endTimeView.setText(formatter.format(getString(R.string.trans_end_time, endDate)));

        queryService = new AccountApiImpl();
        user = BaseApplication.getInstance().getLoginUser();

        LoadingDialog.show(this, TAG, "");
        queryTransactions();
        // This reads whatever summary queryService already holds right after the request is sent.
        // A null summary shows zeros.
        refreshSummary();
    }

    final void refreshSummary() {
        ConsumeSummary summary = queryService.getConsumeSummary();
        if (summary != null) {
            consumeMoneyView.setText(formatter.format(getString(R.string.trans_consume_money, summary.successAmount)));
            successCountView.setText(formatter.format(getString(R.string.trans_success_count, summary.countSuccess)));
            failCountView.setText(formatter.format(getString(R.string.trans_fail_count, summary.countFail)));
        } else {
            consumeMoneyView.setText(formatter.format(getString(R.string.trans_consume_money, 0.0)));
            successCountView.setText(formatter.format(getString(R.string.trans_success_count, "0")));
            failCountView.setText(formatter.format(getString(R.string.trans_fail_count, "0")));
        }
    }

    private void queryTransactions() {
        // The result goes to TransQueryCallback with TAG, the tag that onDestroy cancels.
        queryService.queryConsumeOrders(user.getUserId(), startDate, endDate, new TransQueryCallback(this), TAG);
    }

    private String formatDate(boolean isEnd) {
        Calendar now = Calendar.getInstance();
        if (!isEnd) {
            now.set(Calendar.DAY_OF_MONTH, 1);
        }
        // Default-locale SimpleDateFormat; the same pattern is used again to parse these strings
        // in showDatePicker and isValidRange.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        return df.format(now.getTime());
    }

    private void showDatePicker() {
        Calendar calendar = Calendar.getInstance();
        baseYear = calendar.get(Calendar.YEAR) - 5;
        // Six years: with current year Y, baseYear is Y-5 and the array holds Y-5 through Y.
        yearItems = new String[calendar.get(Calendar.YEAR) - baseYear + 1];
        for (int i = 0; i <= calendar.get(Calendar.YEAR) - baseYear; i++) {
            yearItems[i] = getResources().getString(R.string.trans_select_time_year_format, (baseYear + i));
        }
        yearWheel.setVisibility(View.VISIBLE);
        yearWheel.setViewAdapter(new WheelArrayAdapter(this, yearItems));
        // The listener is added each time the picker opens.
        yearWheel.addChangedListener(wheelListener);
        yearWheel.setVisibleItems(5);

        monthWheel.setVisibility(View.VISIBLE);
        monthItems = getResources().getStringArray(R.array.month);
        monthWheel.setViewAdapter(new WheelArrayAdapter(this, monthItems));
        monthWheel.addChangedListener(wheelListener);
        monthWheel.setVisibleItems(5);

        dayWheel.setVisibility(View.VISIBLE);
        dayItems = getResources().getStringArray(R.array.day);

        int month;

        // Shorten the day list for 30-day months and for February
        String[] dayItems_ = dayItems;
        // The month and year read here are the wheel positions from before the setCurrentItem
        // calls below. Month indices are 0-based, so 3, 5, 8 and 10 are April, June, September and
        // November, which drop one entry.
        month = monthWheel.getCurrentItem();
        if (month == 3 || month == 5 || month == 8 || month == 10) {
            dayItems_ = new String[dayItems.length - 1];
            System.arraycopy(dayItems, 0, dayItems_, 0, dayItems.length - 1);
        }

        // Index 1 is February. A year divisible by 4 but not by 100, or divisible by 400, is a
        // leap year and drops two entries; otherwise three are dropped.
        if (month == 1) {
            int yearCurrent = baseYear + yearWheel.getCurrentItem();
            if ((yearCurrent % 100 != 0 && yearCurrent % 4 == 0) || (yearCurrent % 400 == 0)) {
                dayItems_ = new String[dayItems.length - 2];
                System.arraycopy(dayItems, 0, dayItems_, 0, dayItems.length - 2);
            } else {
                dayItems_ = new String[dayItems.length - 3];
                System.arraycopy(dayItems, 0, dayItems_, 0, dayItems.length - 3);
            }
        }

        dayWheel.setViewAdapter(new WheelArrayAdapter(this, dayItems_));
        dayWheel.setVisibleItems(5);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date date = null;
            // pickTarget is only ever 0 or 1, so one of the two dates is parsed. If parsing fails,
            // the calendar keeps the current date.
            if (pickTarget == 0) {
                date = sdf.parse(startDate);
            } else if (pickTarget == 1) {
                date = sdf.parse(endDate);
            }
            calendar.setTime(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // These map the date to wheel positions. For example, day 17 of the fourth month in year
        // baseYear+5 gives yearIndex 5, monthIndex 3 (Calendar months are 0-based) and dayIndex
        // 16.
        yearIndex = calendar.get(Calendar.YEAR) - baseYear;
        monthIndex = calendar.get(Calendar.MONTH);
        dayIndex = calendar.get(Calendar.DAY_OF_MONTH) - 1;

        Log.d(TAG, "showSelectTimeLayout yearIndex = " + yearIndex + "; monthIndex = " + monthIndex + "; dayIndex " + dayIndex);
        yearWheel.setCurrentItem(yearIndex);
        monthWheel.setCurrentItem(monthIndex);
        dayWheel.setCurrentItem(dayIndex);

        pickerLayout.setVisibility(View.VISIBLE);
        pickerBottom.setVisibility(View.VISIBLE);
        // The animation is loaded once and reused on later openings.
        if (showAnim == null) {
            showAnim = AnimationUtils.loadAnimation(this, R.anim.new_down_enter);
        }
        pickerBottom.startAnimation(showAnim);
    }

    private void hideDatePicker() {
        if (hideAnim == null) {
            hideAnim = AnimationUtils.loadAnimation(this, R.anim.new_down_exit);
        }
        // The picker layout is handed to ExitAnimationListener with the exit animation; this
        // method changes no visibility itself.
        hideAnim.setAnimationListener(new ExitAnimationListener(pickerLayout));
        pickerBottom.startAnimation(hideAnim);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                onBackPressed();
                break;
            case R.id.bar_edit:
                Intent intent = new Intent();
                intent.setClass(this, WithDrawRecordActivity.class);
                startActivity(intent);
                break;
            // Tapping the dim background or Cancel closes the picker and leaves both dates
            // unchanged.
            case R.id.selectiontimebg:
            case R.id.cancel:
                hideDatePicker();
                break;
            case R.id.ok:
                // The query runs even when confirmPickedDate rejects the date, in which case it
                // repeats with the previous range.
                confirmPickedDate();
                hideDatePicker();
                queryTransactions();
                break;
            case R.id.startTimeView:
                pickTarget = 0;
                showDatePicker();
                break;
            case R.id.endTimeView:
                pickTarget = 1;
                showDatePicker();
                break;
            default:
                break;
        }
    }

    private void confirmPickedDate() {
        // Each wheel index selects a label from the matching array.
        String selected_year = yearItems[yearWheel.getCurrentItem()];
        String selected_month = monthItems[monthWheel.getCurrentItem()];
        String selected_day = dayItems[dayWheel.getCurrentItem()];

        // The year, month and day labels must join into text matching yyyy年MM月dd日. The result is
        // reformatted to yyyy-MM-dd, the format used for startDate and endDate.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
        SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd");
        try {
            String date = sdf2.format(sdf.parse(selected_year + selected_month + selected_day));
            if (pickTarget == 0) {
                // A new start is accepted only if it is not after the current end; a new end only
                // if it is not before the current start. Equal dates pass.
                if (isValidRange(date, endDate)) {
                    startTimeView.setText(formatter.format(getString(R.string.trans_start_time, date)));
                    startDate = date;
                } else {
                    // On rejection the shown date and the stored date both stay as they were.
                    ToastUtil.show(context, R.string.trans_error_select_date);
                }
            } else if (pickTarget == 1) {
                if (isValidRange(startDate, date)) {
                    endTimeView.setText(formatter.format(getString(R.string.trans_end_time, date)));
                    endDate = date;
                } else {
                    ToastUtil.show(context, R.string.trans_error_select_date);
                }
            }
        } catch (ParseException e) {
            // If the labels do not parse, no date changes and no toast is shown.
            e.printStackTrace();
        }
    }

    /**
     * Compares the two dates in milliseconds. For example, start "…-10" against end "…-09" returns
     * false, and the same date twice returns true. If either string fails to parse, the method
     * returns true and lets the range through.
     */
    private boolean isValidRange(String startDate, String endDate) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date dateStart = format.parse(startDate);
            Date dateEnd = format.parse(endDate);
            if (dateStart.getTime() > dateEnd.getTime()) {
                return false;
            } else {
                return true;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        // While the picker is visible, back only closes the picker. The activity finishes only
        // when back is pressed with the picker hidden.
        if (pickerLayout.getVisibility() == View.VISIBLE) {
            hideDatePicker();
        }
        else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels requests under TAG before the activity is torn down, which includes the order
        // queries sent with this tag.
        ApiClient.cancelAll(TAG);
        super.onDestroy();
    }
}
