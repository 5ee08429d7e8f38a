/*
 * Runs one level of the memory card game. onCreate reads the level list and page position from the
 * intent. initData turns the chosen CardLevelBean into fields and a card list, and initView binds
 * those fields to the grid, the step counter, the score bar with stars and the item bar.
 * CardAdapter reports back through compareResult, gameFinish and cardAddStep as cards are flipped.
 * Results go to PointsUtil and the pass-level file, and then drive the success, failure or share
 * dialogs. mHandler animates score and step changes in small timed ticks on the UI thread.
 */
package com.lorreza.memorycard.UI;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import com.lorreza.memorycard.CardApp;
import com.lorreza.memorycard.R;
import com.lorreza.memorycard.adapter.CardAdapter;
import com.lorreza.memorycard.adapter.EffectAdapter;
import com.lorreza.memorycard.base.BaseActivity;
import com.lorreza.memorycard.bean.Card;
import com.lorreza.memorycard.bean.CardLevelBean;
import com.lorreza.memorycard.bean.PassLevelBean;
import com.lorreza.memorycard.dialog.CommonDialog;
import com.lorreza.memorycard.dialog.ExitGameDialog;
import com.lorreza.memorycard.dialog.FailedDialog;
import com.lorreza.memorycard.dialog.ShareDialogFive;
import com.lorreza.memorycard.dialog.SuccessDialog;
import com.lorreza.memorycard.dialog.ToastDialog;
import com.lorreza.memorycard.manager.SoundsMgr;
import com.lorreza.memorycard.newuserguide.NewUserUtil;
import com.lorreza.memorycard.parser.CardParser;
import com.lorreza.memorycard.service.BackMusicService;
import com.lorreza.memorycard.util.ActionFileUtil;
import com.lorreza.memorycard.util.CardUtil;
import com.lorreza.memorycard.util.EffectUtil;
import com.lorreza.memorycard.util.ImageUtil;
import com.lorreza.memorycard.util.PGUtil;
import com.lorreza.memorycard.util.PackageFileUtil;
import com.lorreza.memorycard.util.PassLevelFileUtil;
import com.lorreza.memorycard.util.PointsUtil;
import com.lorreza.memorycard.util.ShareUtil;
import com.lorreza.memorycard.util.UmengUtil;
import com.lorreza.memorycard.view.HorizontalListView;
import com.lorreza.memorycard.constants.EffectConstant;
import com.lorreza.memorycard.adapter.LevelFragmentAdapter;
import com.lorreza.memorycard.adapter.ActionFragmentAdapter;
import com.fadai.particlesmasher.ParticleSmasher;

import java.util.ArrayList;

public class MainActivity extends BaseActivity implements CardAdapter.CardCallback, EffectAdapter.EffectCallback, SuccessDialog.SuccessCallback, ExitGameDialog.ExitGameCallback {
    GridView gridView;
    ImageView step_text;
    LinearLayout stepNum, level_num;
    ImageView card_star1, card_star2, card_star3;
    SeekBar card_seekbar;
    HorizontalListView effectListView;
    EffectAdapter effectAdapter;
    CardAdapter cardAdapter;
    ImageView level_order;
    /**
     * levelAbsolutePos is the index into cardLevelArrayList; next() increments it to move to the
     * following level without leaving the activity.
     */
    private int levelPos, levelPage, levelAbsolutePos;

    public static final String CARD_LEVEL_PAGE = "card_level_PAGE";
    public static final String CARD_LEVEL_POS = "card_level_pos";
    private ArrayList<CardLevelBean> cardLevelArrayList;
    public static final String CARD_LEVEL_INFO = "card_level_info";

    public static final String COME_FROM = "come_from";
    /**
     * 1 selects the action level list, its page size and the action pass file, and doubles the
     * points shown in the success dialog; any other value uses the regular ones.
     */
    private int comeFrom = 0;
    /**
     * Ranges 0 to 3; set by setStartNum from the target progress, then saved with a new best score
     * and passed to SuccessDialog.
     */
    int starNum = 0;
    /**
     * 当前进度
     */
    private int totalProgress;
    /**
     * 游戏立即死
     */
    int orderMode;
    /**
     * 计步 limitCount
     */
    int limitCount;
    /**
     * Full scale of the score bar; the stars turn on at 250, 500 and 750.
     */
    private static final int PROGRESS_MAX = 1000;
    ArrayList<Card> cardList = new ArrayList<>();
    CardLevelBean levelBean;
    /**
     * seekMax is the score that fills the bar, derived in initData; limit keeps the level's
     * starting count while limitCount is the remaining count.
     */
    int cardid, cardnum, verticalnum, cardBg, cardmode, limit, seekMax;
    ParticleSmasher smasher;
    private SuccessDialog successDialog;
    SoundsMgr soundsMgr;
    /**
     * Refreshes the open success dialog when the share-double broadcast arrives; registered in
     * onCreate and unregistered in onDestroy.
     */
    BroadcastReceiver receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.lorreza.memorycard.sharedouble_success".equals(intent.getAction())) {
                if (successDialog != null) {
                    successDialog.refreshUIAfterShare();
                }
            }

        }
    };
    boolean isNewLevel = false;
    long startTime;
    /**
     * Message ids and tick delays in milliseconds for mHandler.
     */
    public static final int REFRESH_STEP_ID = 0;
    public static final int REFRESH_STEP_DELAY = 400;
    public static final int REFRESH_PROGRESS_ID = 1;
    public static final int REFRESH_PROGRESS_DELAY = 50;
    /**
     * mAddCount counts step additions still pending and addCount counts the ticks already shown
     * for them; each addition is worth three ticks.
     */
    private int addCount = 0;
    int mAddCount = 0;
    Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case REFRESH_STEP_ID:
                    // Each addition is paid out as 3 steps, one every 400 ms: with mAddCount 2,
                    // six ticks each raise limitCount by one and redraw it, and the next message
                    // finds addCount at 6 and clears mAddCount.
                    if (addCount < mAddCount * 3) {
                        addCount++;
                        limitCount++;
                        refreshStepOneByOne();
                        sendEmptyMessageDelayed(REFRESH_STEP_ID, REFRESH_STEP_DELAY);
                    } else {
                        mAddCount = 0;
                    }
                    break;
                case REFRESH_PROGRESS_ID:
                    // The bar climbs 40 per 50 ms tick and snaps to the target for the remainder,
                    // e.g. 0 to 130 goes 40, 80, 120, 130, and the next tick stops the loop.
                    if (card_seekbar.getProgress() + 40 <= totalProgress) {
                        card_seekbar.setProgress(card_seekbar.getProgress() + 40);
                        setStar(card_seekbar.getProgress());
                        sendEmptyMessageDelayed(REFRESH_PROGRESS_ID, REFRESH_PROGRESS_DELAY);
                    } else {
                        if (card_seekbar.getProgress() < totalProgress) {
                            card_seekbar.setProgress(totalProgress);
                            setStar(card_seekbar.getProgress());
                            sendEmptyMessageDelayed(REFRESH_PROGRESS_ID, REFRESH_PROGRESS_DELAY);
                        } else {
                            removeMessages(REFRESH_PROGRESS_ID);
                        }

                    }
                    break;
                default:
                    break;
            }
        }

    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        soundsMgr.close();
        unregisterReceiver(receiver);
    }

    /**
     * View click handler that routes to the same exit confirmation as the back key.
     */
    public void onPause(View v) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        ExitGameDialog dialog = new ExitGameDialog(this, this);
        dialog.show();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mainlayout);
        comeFrom = getIntent().getIntExtra(COME_FROM, 0);
        levelPos = getIntent().getIntExtra(CARD_LEVEL_POS, 0);
        levelPage = getIntent().getIntExtra(CARD_LEVEL_PAGE, 0);
        cardLevelArrayList = CardParser.getCardLevelList(comeFrom);
        // Page and position become one list index, e.g. page 2, position 3 and a page count of N
        // give 2*N+3.
        levelAbsolutePos = levelPage * (comeFrom == 1 ? ActionFragmentAdapter.ONE_PAGE_COUNT : LevelFragmentAdapter.ONE_PAGE_COUNT) + levelPos;
        smasher = new ParticleSmasher(this);
        soundsMgr = new SoundsMgr(this, 2);
        // initData must come first because initView reads limitCount, cardid, verticalnum and
        // cardmode from it.
        initData();
        initView();

        IntentFilter filter = new IntentFilter();
        filter.addAction("com.lorreza.memorycard.sharedouble_success");
        registerReceiver(receiver, filter);
    }

    /**
     * 根据是否立即死，显示Dialog
     *
     * @param mode
     */
    private void showOrderDialog(int mode) {
        // orderMode -1 marks an unordered level; any value of 0 or more shows the ordered-mode
        // toast.
        int resId = mode >= 0 ? R.drawable.toast_order : R.drawable.toast_unorder;
        ToastDialog dialog = new ToastDialog(this, resId);
        dialog.show();
    }

    /**
     * Resets the points and rebuilds every level field and the card list from levelAbsolutePos;
     * used both at start and by restart.
     */
    private void initData() {
        PointsUtil.get().init();
        levelBean = cardLevelArrayList.get(levelAbsolutePos);
        String dismiss = levelBean.getDismiss();
        String show = levelBean.getShow();
        cardid = levelBean.getCardid();
        cardnum = levelBean.getCardnum();
        // Cards removed by the dismiss list cannot score, e.g. cardnum 12 with dismiss "1,2" gives
        // (12-2)*POINT_MAX_UNIT*1.3, which is 13 units.
        seekMax = (int) ((cardnum - getDismissLength(dismiss)) * PointsUtil.POINT_MAX_UNIT * 1.3);
        verticalnum = levelBean.getVerticalnum();
        cardBg = levelBean.getCardbg();
        cardmode = levelBean.getCardMode();
        orderMode = levelBean.getOrder();
        limitCount = limit = levelBean.getLimit();
        cardList.clear();
        // -1 builds the cards unordered; other values are passed to getCardsOrder as the ordering
        // mode.
        if (orderMode == -1) {// 无序
            cardList.addAll(CardUtil.getCardsUnorder(levelBean.getCardres(), cardnum, levelBean.getResstart(), levelBean.getResnum(), levelBean.getEffects(), dismiss, show));
        } else {// 横排竖排有序
            cardList.addAll(CardUtil.getCardsOrder(levelBean.getCardres(), cardnum, verticalnum, levelBean.getResstart(), levelBean.getResnum(), levelBean.getEffects(), dismiss, show, orderMode));
        }
        showOrderDialog(orderMode);

        // Start time for the elapsed time reported when the level ends.
        startTime = System.currentTimeMillis();
        UmengUtil.umengGameLevel(this, cardid, "0", "0");// 游戏开始
    }

    private void initView() {
        findViewById(R.id.card_star_root).bringToFront();
        step_text = (ImageView) findViewById(R.id.step_text);
        stepNum = (LinearLayout) findViewById(R.id.step_num);
        level_num = (LinearLayout) findViewById(R.id.level_num);
        card_star1 = (ImageView) findViewById(R.id.card_star1);
        card_star2 = (ImageView) findViewById(R.id.card_star2);
        card_star3 = (ImageView) findViewById(R.id.card_star3);
        card_seekbar = (SeekBar) findViewById(R.id.card_seekbar);
        // The bar only shows the score, so touch input on it is switched off.
        card_seekbar.setClickable(false);
        card_seekbar.setEnabled(false);
        card_seekbar.setSelected(false);
        card_seekbar.setFocusable(false);
        refreshVariableView();
        effectListView = (HorizontalListView) findViewById(R.id.card_effect);
        effectAdapter = new EffectAdapter(this, this, PackageFileUtil.get().getContentList());
        effectListView.setAdapter(effectAdapter);
        level_order = (ImageView) findViewById(R.id.level_order);// 立即死方式
        refreshOrderView();
        // Levels 1 and 2 add new-user guide highlights.
        if (cardid == 1) {
            NewUserUtil.setHighLightView(effectListView, level_order);
        } else if (cardid == 2) {
            NewUserUtil.setOrderView(level_order);
        }
        gridView = (GridView) findViewById(R.id.card_grid);
        gridView.setNumColumns(verticalnum);
        setCardAdapter();
    }

    /**
     * Counts comma-separated entries, e.g. "3,5,7" gives 3; a string PGUtil treats as null or
     * empty gives 0.
     */
    private int getDismissLength(String dismissStrings) {
        int len = 0;
        if (!PGUtil.isStringNull(dismissStrings)) {
            len = dismissStrings.split(",").length;
        }
        return len;
    }

    private void refreshOrderView() {
        // Hidden for unordered levels (-1).
        if (orderMode < 0) {
            level_order.setVisibility(View.INVISIBLE);
        } else {
            level_order.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Spends one step and redraws the counter; gameFinish calls it for each failed attempt.
     */
    private void refreshStep() {
        limitCount--;
        stepNum.removeAllViews();
        stepNum.addView(ImageUtil.getNumView(this, limitCount, 20, "step"));
    }

    // ============================== 刷新各个显示view

    private void refreshVariableView() {
        // Step and time modes differ here only in the label image; the counter shows limitCount in
        // both.
        if (cardmode == EffectConstant.LEVEL_MODE_STEP) {
            step_text.setImageResource(R.drawable.card_step_text);
        } else if (cardmode == EffectConstant.LEVEL_MODE_TIME) {
            step_text.setImageResource(R.drawable.card_step_time);
        }
        stepNum.removeAllViews();
        stepNum.addView(ImageUtil.getNumView(this, limitCount, 20, "step"));
        level_num.removeAllViews();
        level_num.addView(ImageUtil.getNumView(this, cardid, 13, "step"));
        initPoints();
    }

    /**
     * totalProgress is left as it is here; restart resets it separately.
     */
    private void initPoints() {
        PointsUtil.get().init();
        card_seekbar.setProgress(0);
        starNum = 0;
        card_star1.setImageResource(R.drawable.level_star_gray);
        card_star2.setImageResource(R.drawable.level_star_gray);
        card_star3.setImageResource(R.drawable.level_star_gray);
    }

    /**
     * The first completion of the last action level grants 1000 diamonds and writes "1", so later
     * completions show the other text and grant nothing.
     */
    private void showPassAllActionDialog() {
        final String str = ActionFileUtil.readAction();
        int resId = R.string.all_pass_action;
        if (!PGUtil.isStringNull(str) && !"0".equals(str)) {
            resId = R.string.all_pass_action1;
        }
        CommonDialog dialog = new CommonDialog(this, 0, resId, 1, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (PGUtil.isStringNull(str) || "0".equals(str)) {
                    PackageFileUtil.get().buyDiamond(1000);
                    ActionFileUtil.writeAction("1");
                    Toast.makeText(MainActivity.this, R.string.diamond_putin, Toast.LENGTH_SHORT).show();
                }
                MainActivity.this.finish();
            }
        }, 0, R.string.common_dialog_know, true);
        dialog.setCancel(false);
        dialog.show();
    }

    @Override
    public void gameFinish(boolean isOk) {
        if (isOk) {
            // Leftover steps become bonus points, e.g. 4 steps give 4*POINT_LEAVE_STEP_UNIT, and
            // compareResult redraws the bar with the bonus included.
            if (limitCount > 0) {
                smasher.with(stepNum.getChildAt(0)).start();
                PointsUtil.get().addTotalPoints(limitCount * PointsUtil.POINT_LEAVE_STEP_UNIT);
                compareResult(true);
            }
            isNewLevel = false;
            PassLevelFileUtil passUtil = comeFrom == 0 ? PassLevelFileUtil.get() : PassLevelFileUtil.getAction();
            PassLevelBean beanCurrent = passUtil.getLevelById(cardid);
            // The stored record is replaced only when the new total beats it; a level missing from
            // the pass file is skipped.
            if (beanCurrent != null && beanCurrent.getPoints() < PointsUtil.get().getTotalPoints()) {// 超过原有最高分，刷新记录
                beanCurrent.setStarnum(starNum);
                beanCurrent.setPoints(PointsUtil.get().getTotalPoints());
                beanCurrent.setStatus(2);
            }
            // The next level is unlocked only when another level follows and this one is the
            // newest unlocked entry, so replaying an older level adds nothing.
            if ((levelAbsolutePos + 1) < cardLevelArrayList.size() && cardid == passUtil.passList.get(passUtil.passList.size() - 1).getCid()) {// 不是最后一关，且当前关是已解锁的最新一关
                PassLevelBean nextBean = new PassLevelBean(cardLevelArrayList.get(levelAbsolutePos + 1).getCardid());
                passUtil.passList.add(nextBean);
                CardApp.passLevelNum++;
                isNewLevel = true;
            }
            // The pass file is rewritten even when no record changed.
            passUtil.writePassFile(passUtil.passList);
            soundsMgr.play(R.raw.game_success, 0);
            // Clearing the last action level shows the all-clear dialog instead of the success
            // dialog.
            if (comeFrom == 1 && levelAbsolutePos == cardLevelArrayList.size() - 1) {// comefrom是1的时候最后一关通关
                showPassAllActionDialog();
                UmengUtil.umengGameLevel(this, cardid, "1", (System.currentTimeMillis() - startTime) + "");// 游戏结束，1代表游戏通过，然后是游戏使用的时间
            } else {// 通关，显示分享或提示成功Dialog
                dismissSuccess();
                // After each fifth unlock the share dialog comes first, and the success dialog is
                // opened from its dismiss listener.
                if (CardApp.passLevelNum == 5) {
                    CardApp.passLevelNum = 0;// 重置通关计数
                    ShareDialogFive fiveDialog = new ShareDialogFive(this);
                    fiveDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            // 关闭分享Dialog后
                            ShareUtil.get(0, 0);
                            ShareDialogFive.haveGive = false;
                            int points = PointsUtil.get().getTotalPoints();
                            if(comeFrom == 1){
                                // The doubling applies only to the number shown; the stored total
                                // is not changed.
                                points *= 2;
                            }
                            successDialog = new SuccessDialog(MainActivity.this, MainActivity.this, points, starNum, isNewLevel);
                            successDialog.show();
                        }
                    });
                    fiveDialog.show();
                } else {
                    int points = PointsUtil.get().getTotalPoints();
                    if(comeFrom == 1){
                        points *= 2;
                    }
                    successDialog = new SuccessDialog(this, this, points, starNum, isNewLevel);
                    successDialog.show();
                }
                UmengUtil.umengGameLevel(this, cardid, "1", (System.currentTimeMillis() - startTime) + "");// 游戏结束，1代表游戏通过，然后是游戏使用的时间
            }
        } else {
            // A failed attempt costs one step; reaching zero or below shows the failure dialog.
            refreshStep();
            if (limitCount <= 0) {
                soundsMgr.play(R.raw.game_failed, 0);
                FailedDialog failedDialog = new FailedDialog(this, this);
                failedDialog.show();
                UmengUtil.umengGameLevel(this, cardid, "-1", (System.currentTimeMillis() - startTime) + "");// 游戏结束，-1代表游戏未通过，然后是游戏使用的时间
            }
        }
    }

    /**
     * Closes any earlier success dialog so that only one is open at a time.
     */
    private void dismissSuccess() {
        if (successDialog != null) {
            successDialog.dismiss();
            successDialog = null;
        }
    }

    @Override
    public void notifyEffectAdapter() {
        effectAdapter.clearFocus();
        effectAdapter.notifyDataSetChanged();
    }

    @Override
    public void compareResult(boolean isMatch) {
        if (isMatch) {
            int currPoints = PointsUtil.get().getTotalPoints();
            // Score becomes a 0 to 1000 position, e.g. 650 points with seekMax 1300 give 500 and
            // two stars; values above the maximum are capped at 1000.
            totalProgress = currPoints * PROGRESS_MAX / seekMax;
            if (totalProgress > PROGRESS_MAX) {
                totalProgress = PROGRESS_MAX;
            }
            setStartNum(totalProgress);
            mHandler.sendEmptyMessage(REFRESH_PROGRESS_ID);
        }
    }

    /**
     * Stars from the target position: under 250 gives 0, under 500 gives 1, under 750 gives 2,
     * otherwise 3; setStar applies the same bands to the icons as the bar animates.
     */
    private void setStartNum(int currPos) {
        if (currPos < PROGRESS_MAX / 4) {
            starNum = 0;
        } else if (currPos < PROGRESS_MAX / 4 * 2) {
            starNum = 1;
        } else if (currPos < PROGRESS_MAX / 4 * 3) {
            starNum = 2;
        } else {
            starNum = 3;
        }
    }

    private void setStar(int currPos) {
        if (currPos < PROGRESS_MAX / 4) {
            card_star1.setImageResource(R.drawable.level_star_gray);
            card_star2.setImageResource(R.drawable.level_star_gray);
            card_star3.setImageResource(R.drawable.level_star_gray);
        } else if (currPos < PROGRESS_MAX / 4 * 2) {
            card_star1.setImageResource(R.drawable.level_star);
            card_star2.setImageResource(R.drawable.level_star_gray);
            card_star3.setImageResource(R.drawable.level_star_gray);
        } else if (currPos < PROGRESS_MAX / 4 * 3) {
            card_star1.setImageResource(R.drawable.level_star);
            card_star2.setImageResource(R.drawable.level_star);
            card_star3.setImageResource(R.drawable.level_star_gray);
        } else {
            card_star1.setImageResource(R.drawable.level_star);
            card_star2.setImageResource(R.drawable.level_star);
            card_star3.setImageResource(R.drawable.level_star);
        }
    }

    @Override
    public void restart() {
        initData();
        // initPoints does not clear totalProgress, so it is reset here.
        totalProgress = 0;

        refreshOrderView();
        refreshVariableView();

        gridView.setNumColumns(verticalnum);
        setCardAdapter();
    }

    private void setCardAdapter() {
        // Each start builds a new adapter from the fresh card list and shares the activity's
        // smasher and sound manager.
        cardAdapter = new CardAdapter(this, this, cardid, verticalnum, cardBg, levelBean.getSeetime(), cardList, smasher, soundsMgr, comeFrom);
        // The grid's side margins come from the adapter's own layout result.
        int margin = cardAdapter.getVerticalMargin();
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) gridView.getLayoutParams();
        layoutParams.leftMargin = margin;
        layoutParams.rightMargin = margin;
        gridView.setAdapter(cardAdapter);
    }

    @Override
    public void gotoList() {
        finish();
    }

    @Override
    public void next() {
        // Past the last level the all-clear dialog is shown instead of a restart.
        levelAbsolutePos++;
        if (levelAbsolutePos < cardLevelArrayList.size()) {// 还有下一关
            restart();
        } else {
            showPassAllDialog();
        }
    }

    private void showPassAllDialog() {
        new CommonDialog(this, 0, R.string.all_pass, 1, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        }, 0, R.string.common_dialog_know, true).show();
    }

    /**
     * 使用道具增加步数
     */
    @Override
    public void addStep(int pos) {
        cardAddStep();
        PackageFileUtil.get().useEffect(pos + 1);
        effectAdapter.notifyDataSetChanged();
    }

    @Override
    public void cardAddStep() {
        soundsMgr.play(R.raw.add_step, 0);
        // addCount restarts only when no earlier add is still counting up, so its ticks are kept.
        if (mAddCount == 0) addCount = 0;
        mAddCount++;
        // The first tick waits twice the step delay, 800 ms, before the step count starts rising.
        mHandler.sendEmptyMessageDelayed(REFRESH_STEP_ID, REFRESH_STEP_DELAY * 2);
    }

    /**
     * Redraws limitCount and plays the add-step animation for each tick.
     */
    private void refreshStepOneByOne() {
        stepNum.removeAllViews();
        stepNum.addView(ImageUtil.getNumView(this, limitCount, 20, "step"));
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.anim_add_step);
        stepNum.startAnimation(animation);
    }

    @Override
    public void setEffect(int effect) {
        cardAdapter.setExtraEffect(EffectUtil.getEffectByPos(effect + 1));
        cardAdapter.notifyDataSetChanged();
    }

    @Override
    public void optMusic() {
        BackMusicService.createBackMusic(this);

    }

    @Override
    public void exitGame() {
        finish();
    }

    @Override
    public void restartGame() {
        restart();
    }
}
