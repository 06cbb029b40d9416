/*
 * Drives the home screen for a logged-in user: it builds the button grid, a banner slideshow and a
 * two-line notice ticker, and routes taps to feature screens after login and real-name checks.
 * Each onResume starts requests for banners, boards and rules tagged with TAG, and listener
 * classes write their results back into the package-visible fields here. The ticker runs on an
 * AdRotateTask thread that polls stopped, pendingRotate and lastSwitchTime and posts page numbers
 * to rotateHandler, whose BannerHandler swaps the two text views. onPause sets stopped so that
 * loop ends.
 */
package com.taldatec.mcard;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.taldatec.base.BaseActivity;
import com.taldatec.base.BaseApplication;
import com.taldatec.base.WebActivity;
import com.taldatec.mcard.amountpromote.AmountPromoteActivity;
import com.taldatec.mcard.amountpromote.ReAmountPromoteActivity;
import com.taldatec.mcard.cardmanager.CardManageActivity;
import com.taldatec.mcard.commissionreward.CommissionRewardActivity;
import com.taldatec.mcard.consume.ConsumeActivity;
import com.taldatec.mcard.login.LoginActivity;
import com.taldatec.mcard.more.MoreHomeActivity;
import com.taldatec.mcard.transaction.BigMoneyCreditActivity;
import com.taldatec.mcard.userinfo.AuthenStepActivity;
import com.taldatec.mcard.userinfo.MyAccount;
import com.taldatec.widget.SlideShowView;

import java.util.List;

import app.account.AccountInfo;
import content.BannerRepository;
import content.BannerSource;
import content.BoardRepository;
import content.BoardSource;
import net.ApiClient;
import util.LoadingDialog;

/**
 * 应用首页Activity
 */
public class HomeActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = HomeActivity.class.getSimpleName();
    /**
     * Listeners read each result back from these sources after a successful load, so both must
     * exist before onResume starts the requests.
     */
    BoardSource homeDataService;
    BannerSource adService;
    private AccountInfo currentUser;
    private View notAuthenView;

    TextView firstNewsView;
    TextView secondNewsView;
    /**
     * currentNewsView is null until BannerHandler's first message and previousNewsView until its
     * second.
     */
    TextView currentNewsView;
    TextView previousNewsView;

    /**
     * Holds the boards from the last successful load and is kept across failed reloads, which
     * AdListLoadListener.onFailure checks before showing its placeholder.
     */
    List adList;
    SlideShowView slideShowView;
    Animation exitAnimation;
    Animation enterAnimation;

    String accountName = null;
    private boolean active = false;
    /**
     * Volatile because the AdRotateTask thread reads it in its loop condition while other code
     * sets it; true ends that loop within about one 50 ms sleep.
     */
    volatile boolean stopped = false;
    /**
     * Time in ms of the last ticker switch or the last startRotation call; the rotation thread
     * switches once the gap passes 5000 ms.
     */
    Long lastSwitchTime;
    /**
     * Requests a switch on the rotation thread's next poll instead of waiting out 5000 ms; the
     * thread clears it when it acts.
     */
    boolean pendingRotate = false;
    Handler rotateHandler = new BannerHandler(this);
    /**
     * Incremented by the rotation thread for each message it sends; BannerHandler uses its parity
     * to pick a view and its remainder by the list size to pick a board.
     */
    int pageIndex;
    Context context;

    /**
     * Elapsed-realtime ms of the back press that last showed the exit toast.
     */
    private long lastBackPressTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;

        // Without a logged-in user the activity closes before any layout, animation or source is
        // set up.
        if (BaseApplication.getInstance().getLoginUser() == null) {
            finish();
        } else {
            setContentView(R.layout.activity_home);

            initViews();
            enterAnimation = AnimationUtils.loadAnimation(this, R.anim.ad_enter);
            exitAnimation = AnimationUtils.loadAnimation(this, R.anim.ad_exit);
            // Both animations are loaded once and reused for every switch: BannerHandler starts
            // enterAnimation on the incoming view and exitAnimation on the outgoing one.
            exitAnimation.setAnimationListener(new IdentityAuthCallback(this));
            enterAnimation.setAnimationListener(new AdAnimationListener(this));

            initAdBanner();
        }
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        slideShowView = (SlideShowView) findViewById(R.id.slideshowViewAD);
        firstNewsView = (TextView) findViewById(R.id.news1);
        secondNewsView = (TextView) findViewById(R.id.news2);

        findViewById(R.id.go_to_consume).setOnClickListener(this);
        findViewById(R.id.account_view).setOnClickListener(this);
        findViewById(R.id.bigcredit_apply).setOnClickListener(this);
        findViewById(R.id.card_manage).setOnClickListener(this);
        findViewById(R.id.apply_loan).setOnClickListener(this);
        findViewById(R.id.commission_reward).setOnClickListener(this);
        findViewById(R.id.more).setOnClickListener(this);
        findViewById(R.id.view_rule).setOnClickListener(this);

        // The real-name prompt overlay: tapping it or its cancel button hides it, and ok also
        // opens the verification screen.
        notAuthenView = findViewById(R.id.not_authen_view);
        notAuthenView.setOnClickListener(this);
        notAuthenView.findViewById(R.id.ok).setOnClickListener(this);
        notAuthenView.findViewById(R.id.cancel).setOnClickListener(this);
    }

    /**
     * 初始化轮播广告
     */
    private void initAdBanner() {
        homeDataService = new BoardRepository();
        adService = new BannerRepository();

        // 轮播图的高度为屏幕宽度的一半
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                BaseApplication.getInstance().getScreenWidth() * 400 / 800);

        // Integer math gives width*400/800, so a 1080 px screen yields 432000/800 = 540 px high.
        slideShowView.setLayoutParams(params);

        slideShowView.setClickListener(new AdClickListener(this));
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Users flagged isLimited get no loading dialog, but the requests below run either way.
        if (!BaseApplication.getInstance().getLoginUser().isLimited) {
            LoadingDialog.show(this, TAG, "");
        }

        fetchData(BaseApplication.getInstance().getLoginUser().getUserId());

        loadAdImage();

        loadAdList();

        loadAccount();

        stopped = false;
        // Restarts the loop that onPause ended; once boards arrive, AdListLoadListener calls this
        // again with pendingRotate set, so the first notice appears without the 5000 ms wait.
        startRotation();
    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        // Read from the application on each tap, so the checks below use the current login user.
        currentUser = BaseApplication.getInstance().getLoginUser();
        // Every button except more needs a logged-in session. With a stored user id, the tap only
        // triggers fetchData; otherwise it opens the login screen, and in both cases the tap's own
        // action is dropped.
        if ((v.getId() != R.id.more) && !BaseApplication.getInstance().isLoggedIn()) {

            if (currentUser != null && !TextUtils.isEmpty(currentUser.getUserId())) {
                fetchData(currentUser.getUserId());
            } else {
                startActivity(new Intent(context, LoginActivity.class));
            }
        } else {
            // Only feature buttons need real-name verification; more, the account view, the rule
            // page and the prompt's own controls pass without it, so the prompt can always be
            // dismissed.
            boolean checkAuth = v.getId() != R.id.more
                    && v.getId() != R.id.account_view
                    && v.getId() != R.id.ok
                    && v.getId() != R.id.cancel
                    && v.getId() != R.id.not_authen_view
                    && v.getId() != R.id.view_rule;

            // An unverified user who taps a feature gets the prompt instead, and its ok button
            // leads to AuthenStepActivity.
            if (checkAuth && !currentUser.isRealNameVerified()) {
                notAuthenView.setVisibility(View.VISIBLE);
            } else {
                switch (v.getId()) {
                    case R.id.not_authen_view:
                        notAuthenView.setVisibility(View.GONE);
                        break;
                    case R.id.cancel:
                        notAuthenView.setVisibility(View.GONE);
                        break;
                    case R.id.ok:
                        intent = new Intent(context, AuthenStepActivity.class);
                        notAuthenView.setVisibility(View.GONE);
                        break;
                    case R.id.go_to_consume:
                        intent = new Intent(context, ConsumeActivity.class);
                        break;
                    case R.id.view_rule:
                        // The rule page opens in WebActivity with its title passed as a string
                        // resource id rather than text.
                        intent = new Intent();
                        intent.setClass(this, WebActivity.class);
                        intent.putExtra("extra_web_url", ApiClient.url("/m/rule.html"));
                        intent.putExtra("extra_web_title", R.string.home_rule);
                        break;
                    case R.id.account_view:
                        intent = new Intent(context, MyAccount.class);
                        break;

                    case R.id.bigcredit_apply:
                        intent = new Intent(context, BigMoneyCreditActivity.class);
                        break;

                    case R.id.card_manage:
                        intent = new Intent(context, CardManageActivity.class);
                        break;

                    case R.id.apply_loan:
                        // Limit status 1 goes to ReAmountPromoteActivity and any other value to
                        // AmountPromoteActivity.
                        if (currentUser.getLimitStatus() == 1) {
                            intent = new Intent(context, ReAmountPromoteActivity.class);
                        } else {
                            intent = new Intent(context, AmountPromoteActivity.class);
                        }
                        break;

                    case R.id.commission_reward:
                        intent = new Intent(context, CommissionRewardActivity.class);
                        break;

                    case R.id.more:
                        intent = new Intent(context, MoreHomeActivity.class);
                        break;
                }

                // Closing the prompt sets no intent, so nothing starts for those taps.
                if (intent != null) {
                    startActivity(intent);
                }
            }
        }
    }

    /**
     * AdListLoadListener fills adList from this request and starts or stops the ticker depending
     * on the result.
     */
    private void loadAdList() {
        // 获取textview新闻
        homeDataService.loadBoards(new AdListLoadListener(this), TAG);
    }

    /**
     * 轮播广告动画线程
     */
    private Thread rotateThread;

    /**
     * Starts a thread running AdRotateTask unless the last one still runs. The reset time means a
     * timed switch comes 5000 ms later unless pendingRotate is set.
     */
    final void startRotation() {
        stopped = false;
        lastSwitchTime = System.currentTimeMillis();
        // The isAlive check keeps one rotation loop; if resume follows pause within one 50 ms
        // poll, the old loop never sees stopped and keeps running, so no second thread starts.
        if (rotateThread == null || !rotateThread.isAlive()) {
            rotateThread = new Thread(new AdRotateTask(this));
            rotateThread.start();
        }
    }

    /**
     * 加载banner图片
     */
    private void loadAdImage() {
        adService.loadBanners(new AdImageLoadListener(this), TAG);
    }

    /**
     * AccountLoadListener stores the loaded rules in accountName on success.
     */
    private void loadAccount() {
        homeDataService.loadRules(new AccountLoadListener(this), TAG);
    }

    @Override
    public void onBackPressed() {
        // Back first closes the real-name prompt and only counts toward exiting while the prompt
        // is hidden.
        if (notAuthenView.getVisibility() == View.VISIBLE) {
            notAuthenView.setVisibility(View.GONE);
        } else {
            long now = SystemClock.elapsedRealtime();
            // Exiting needs two presses within 2000 ms: a press at 10000 ms shows the toast, one
            // at 11500 ms (gap 1500) exits, and one at 12500 ms (gap 2500) shows the toast again
            // and restarts the window.
            if (now - lastBackPressTime > 2000L) {
                Toast.makeText(this, getString(R.string.exitmsg), 2000).show();
                lastBackPressTime = now;
            } else {
                super.onBackPressed();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Ends the AdRotateTask loop after its current sleep; onResume starts it again.
        stopped = true;
        active = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 注销网络请求
        BaseApplication.getInstance().cancelRequests(TAG);
    }
}
