/*
 * Draws a 3x3 lucky-draw board as a custom View. The eight outer cells form a clockwise ring of
 * prizes, and the centre cell is the start button. A press that both starts and ends on the centre
 * calls toStartAnim, which uses the stored draw count to decide whether the spin is free, needs a
 * prior share, or costs 20 diamonds. startAnim records the draw, picks a target cell and runs a
 * ValueAnimator; each value, taken modulo 8, moves the highlight through setPosition and onDraw.
 * When the animation ends, the highlighted cell's Prize goes to OnLuckPanAnimEndListener, and the
 * next spin starts from that cell.
 */
package com.lorreza.memorycard.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.lorreza.memorycard.CardApp;
import com.lorreza.memorycard.R;
import com.lorreza.memorycard.UI.BuyDiamondActivity;
import com.lorreza.memorycard.bean.Prize;
import com.lorreza.memorycard.constants.Constants;
import com.lorreza.memorycard.manager.SoundsMgr;
import com.lorreza.memorycard.util.PGUtil;
import com.lorreza.memorycard.util.PackageFileUtil;
import com.lorreza.memorycard.util.PrizeFileUtil;
import com.lorreza.memorycard.util.UiUtil;
import com.lorreza.memorycard.constants.CardConstants;

import java.util.ArrayList;
import java.util.Random;

public class NineLuckPan extends View {


    /**
     * Side of one grid cell in pixels, set in onSizeChanged as a third of the shorter view side;
     * padding is taken off each cell's right and bottom edges to leave a gap.
     */
    private int mRectSize;
    private Paint mPaint;
    private int padding;
    /**
     * Nine cell bounds built by initRect: indices 0 to 7 run clockwise from the top-left corner
     * and 8 is the centre, matching the indices of imgList.
     */
    private ArrayList<RectF> mRects;
    private float mStrokWidth = 5f;
    /**
     * True only while a touch that went down inside the centre cell is still in progress.
     */
    private boolean mClickStartFlag = false;
    /**
     * Prize for each cell index, filled once by initList; index 8 belongs to the centre button.
     */
    private ArrayList<Prize> imgList;


    /**
     * Number of full laps of the 8-cell ring added before the target cell, so each spin passes at
     * least 24 steps.
     */
    private int mRepeatCount = 3;

    private int mLuckNum = 3;//在0-7的范围，表示其中一个位置
    /**
     * Ring index drawn with runBg; -1 until the first animation update, so no cell is highlighted
     * before the first spin.
     */
    private int mPosition = -1;

    /**
     * Animator start value, set to mLuckNum at the end of a spin so the next spin starts from the
     * cell where the last one stopped.
     */
    private int mStartLuckPosition = 0;
    private Bitmap itemBg;
    private Bitmap centerBg;
    private Bitmap runBg;
    private Paint textPaint;
    /**
     * Source rectangle covering the whole itemBg bitmap; drawRects uses it for centerBg and runBg
     * as well, scaling it into each cell.
     */
    private Rect itemRect;
    private int halfRectSize;

    /**
     * Set for the whole 5 s animation; a centre tap while it is set only shows a toast instead of
     * starting a second spin.
     */
    private boolean isRunning = false;

    private OnLuckPanAnimEndListener onLuckPanAnimEndListener;
    private Context context;
    private SoundsMgr soundsMgr;
    /**
     * Passed to PrizeFileUtil.addData each time a spin starts.
     */
    private long time;
    /**
     * Set from outside after a share; toStartAnim resets it to false when it starts a spin in the
     * share-required range.
     */
    private boolean haveShare = false;

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setSoundsMgr(SoundsMgr soundsMgr) {
        this.soundsMgr = soundsMgr;
    }

    public boolean isHaveShare() {
        return haveShare;
    }

    public void setHaveShare(boolean haveShare) {
        this.haveShare = haveShare;
    }

    /**
     * Callbacks from the spin: onAnimStart gets the count returned by addData, onAnimEnd gets the
     * winning Prize and cell size, and onShareForPrize is called when a share is needed before
     * spinning.
     */
    public interface OnLuckPanAnimEndListener {
        void onAnimEnd(Prize prize, int rectSize);

        void onAnimStart(int count);

        void onShareForPrize();
    }

    public OnLuckPanAnimEndListener getOnLuckPanAnimEndListener() {
        return onLuckPanAnimEndListener;
    }

    public void setOnLuckPanAnimEndListener(OnLuckPanAnimEndListener onLuckPanAnimEndListener) {
        this.onLuckPanAnimEndListener = onLuckPanAnimEndListener;
    }

    public NineLuckPan(Context context) {
        this(context, null);
    }

    public NineLuckPan(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * imgList must exist before init, because init calls initList, which adds to it.
     */
    public NineLuckPan(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        imgList = new ArrayList<>();
        init();
    }

    private void initList() {
        imgList.add(new Prize(CardConstants.POS_NULL, R.string.no_prize, R.drawable.prize_none,0));
        imgList.add(new Prize(CardConstants.POS_STEP, R.string.add_step_str, R.drawable.effect_count,1));
        imgList.add(new Prize(CardConstants.POS_DIAMOND, R.string.diamond_str, R.drawable.diamond_icon_nowhite,10));
        imgList.add(new Prize(CardConstants.POS_LAMP, R.string.lamp_str, R.drawable.effect_lamp,1));
        imgList.add(new Prize(CardConstants.POS_NULL, R.string.no_prize, R.drawable.prize_none,0));
        imgList.add(new Prize(CardConstants.POS_DIAMOND, R.string.diamond_str, R.drawable.diamond_icon_nowhite,50));
        imgList.add(new Prize(CardConstants.POS_BOMB, R.string.bomb_str, R.drawable.effect_bomb,1));
        imgList.add(new Prize(CardConstants.POS_DIAMOND, R.string.diamond_str, R.drawable.diamond_icon_nowhite,500));
        // Centre entry: its negative position keeps drawImages from drawing a count label on the
        // start button.
        imgList.add(new Prize(-2, R.string.luck_str_free, R.drawable.prize_free,1));
    }

    private void init() {
        initList();


        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setStrokeWidth(mStrokWidth);
        textPaint = new TextPaint();
        textPaint.setColor(Color.WHITE);
        textPaint.setAntiAlias(true);
        // Text size is also used in drawImages as the offset that places the count label inside
        // the image's lower-right corner.
        textPaint.setTextSize(PGUtil.dp2px(12));
        itemBg = BitmapFactory.decodeResource(getContext().getResources(),
                R.drawable.prize_item_bg);
        centerBg = BitmapFactory.decodeResource(getContext().getResources(),
                R.drawable.prize_item_center_bg);
        runBg = BitmapFactory.decodeResource(getContext().getResources(),
                R.drawable.prize_item_run);
        itemRect = new Rect(0, 0, itemBg.getWidth(), itemBg.getHeight());

        padding = PGUtil.dp2px(5);
        mRects = new ArrayList<>();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // For example, a 300x360 view gives 100-pixel cells and 50-pixel prize images; cells are
        // rebuilt so no stale bounds remain after a resize.
        mRectSize = Math.min(w, h) / 3;
        halfRectSize = mRectSize / 2;
        mRects.clear();
        initRect();
    }

    /**
     * Order of insertion is the ring order: top row left to right (0–2), middle right (3), bottom
     * row right to left (4–6), middle left (7), then centre (8).
     */
    private void initRect() {
        //定义方格左上角（x,y）右下角（x1,y1）
        float top = 0;
        for (int x = 0; x < 3; x++) {
            float left = x * mRectSize;
            top = 0;
            float right = (x + 1) * mRectSize - padding;
            float bottom = mRectSize - padding;
            RectF rectF = new RectF(left, top, right, bottom);
            mRects.add(rectF);
        }
        mRects.add(new RectF(mRectSize * 2, mRectSize, mRectSize * 3 - padding, mRectSize * 2 - padding));

        // Counts y down from 3, so the bottom row is added right to left; with size 100 and
        // padding p, index 4 is (200, 200, 300-p, 300-p).
        for (int y = 3; y > 0; y--) {
            float left = (y - 1) * mRectSize;
            top = 2 * mRectSize;
            float right = y * mRectSize - padding;
            float bottom = 3 * mRectSize - padding;
            RectF rectF = new RectF(left, top, right, bottom);
            mRects.add(rectF);
        }

        mRects.add(new RectF(0, mRectSize, mRectSize - padding, mRectSize * 2 - padding));
        mRects.add(new RectF(mRectSize, mRectSize, mRectSize * 2 - padding, mRectSize * 2 - padding));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // Returning true on ACTION_DOWN keeps the view receiving the matching ACTION_UP; outside
        // the centre the flag is cleared, so no spin follows.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (mRects.get(8).contains(event.getX(), event.getY())) {
                mClickStartFlag = true;
            } else {
                mClickStartFlag = false;
            }
            return true;
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            if (mClickStartFlag) {
                // A spin needs both the press and the release inside the centre cell, so dragging
                // off the button cancels it.
                if (mRects.get(8).contains(event.getX(), event.getY())) {
                    if (!isRunning)
                        toStartAnim();
                    else
                        Toast.makeText(getContext(), "抽奖中...", Toast.LENGTH_SHORT).show();
                }
            }
            mClickStartFlag = false;

        }

        return super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        drawRects(canvas);
        drawImages(canvas);

    }

    private void drawImages(Canvas canvas) {


        for (int i = 0; i < mRects.size(); i++) {
            RectF rectF = mRects.get(i);
            // Images are halfRectSize square, so offsetting a quarter cell from the centre centres
            // them; with 100-pixel cells an image spans 25 to 75 in each cell.
            float left = rectF.centerX() - mRectSize / 4;
            float top = rectF.centerY() - mRectSize / 4;
            if (i == 8) {

                // The centre icon follows the same count ranges as toStartAnim: the cell's own
                // image while free, the free or share icon in the share range depending on
                // haveShare, then the diamond icon.
                if (PrizeFileUtil.get().prizeCount() < Constants.PRIZE_COUNT_FREE) {
                    canvas.drawBitmap(Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), imgList.get(i).getImgId()), halfRectSize, halfRectSize, false)
                            , left, top, null);
                } else if (PrizeFileUtil.get().prizeCount() < Constants.PRIZE_COUNT_SHARE) {
                    if (haveShare) {
                        canvas.drawBitmap(Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.prize_free), halfRectSize, halfRectSize, false)
                                , left, top, null);
                    } else
                        canvas.drawBitmap(Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.prize_share), halfRectSize, halfRectSize, false)
                                , left, top, null);
                } else if (PrizeFileUtil.get().prizeCount() >= Constants.PRIZE_COUNT_SHARE) {
                    canvas.drawBitmap(Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.prize_diamond), halfRectSize, halfRectSize, false)
                            , left, top, null);
                }
            } else
                canvas.drawBitmap(Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), imgList.get(i).getImgId()), halfRectSize, halfRectSize, false)
                        , left, top, null);



            // Only prizes with position zero or above get an "x" count label.
            if (imgList.get(i).getPosition() >= 0) {
                canvas.drawText("x" + imgList.get(i).getNum(), left + halfRectSize - textPaint.getTextSize(), top + halfRectSize + textPaint.getTextSize() / 2, textPaint);
            }
        }
    }

    private void drawRects(Canvas canvas) {

        for (int x = 0; x < mRects.size(); x++) {
            RectF rectF = mRects.get(x);
            if (x == 8) {//中央
                // The centre keeps its own background even while mPosition would otherwise never
                // reach index 8, since the animator only yields 0 to 7.
                canvas.drawBitmap(centerBg, itemRect, rectF, mPaint);
            } else if (mPosition == x) {
                canvas.drawBitmap(runBg, itemRect, rectF, mPaint);
            } else {
                canvas.drawBitmap(itemBg, itemRect, rectF, mPaint);
            }
        }
    }

    private void setPosition(int position) {
        mPosition = position;
        // invalidate schedules onDraw, which is how each animator step moves the highlight on
        // screen.
        invalidate();
    }

    private void getLuckNum() {
        Random random = new Random();
        // On draw counts 1, 6, 11 and 21 the target comes from HIGH_RANDOM; otherwise from
        // RANDOM_ARRAY, each element equally likely.
        if (PrizeFileUtil.get().prizeCount() == 1 || PrizeFileUtil.get().prizeCount() == 6 || PrizeFileUtil.get().prizeCount() == 11||PrizeFileUtil.get().prizeCount() == 21) {
            int tempNum = random.nextInt(Constants.HIGH_RANDOM.length);
            mLuckNum = Constants.HIGH_RANDOM[tempNum];
        } else {
            int tempNum = random.nextInt(Constants.RANDOM_ARRAY.length);
            mLuckNum = Constants.RANDOM_ARRAY[tempNum];
        }
    }

    private void toStartAnim() {
        // Count ranges: below PRIZE_COUNT_FREE always spins; below PRIZE_COUNT_SHARE spins only if
        // a share was recorded, otherwise asks the listener for one; from PRIZE_COUNT_SHARE on,
        // each spin must pay 20 diamonds.
        int count = PrizeFileUtil.get().prizeCount();
        //五次内
        if (count < Constants.PRIZE_COUNT_FREE) {
            startAnim();
        }
        //5-10
        else if (count < Constants.PRIZE_COUNT_SHARE) {
            if (haveShare) {
                // Cleared before spinning so one share pays for exactly one spin.
                haveShare = false;
                startAnim();
            } else {
                if (onLuckPanAnimEndListener != null)
                    onLuckPanAnimEndListener.onShareForPrize();
            }
        }
        //10次及以上
        else {
            // When costDiamon returns false no spin starts; the buy screen is opened and a toast
            // shown instead.
            if (PackageFileUtil.get().costDiamon(20)) {
                startAnim();
                sendBroad();
            } else {
                Intent intent = new Intent(context, BuyDiamondActivity.class);
                context.startActivity(intent);
                UiUtil.showToast(R.string.diamond_haveno);
            }
        }
    }

    public static void sendBroad() {
        // Broadcast after diamonds are charged so receivers of this action can refresh the diamond
        // balance.
        Intent intent = new Intent("com.lorreza.memorycard.diamondchange");
        CardApp.getContext().sendBroadcast(intent);
    }

    private void startAnim() {

        // Set before anything else so a tap during the callbacks below already sees a running
        // spin.
        isRunning = true;
        // The draw is recorded before getLuckNum runs, so the count it reads is taken after
        // addData.
        int count = PrizeFileUtil.get().addData(time);
        if (onLuckPanAnimEndListener != null)
            onLuckPanAnimEndListener.onAnimStart(count);
        getLuckNum();
        // Animates from the last stop to 24 + mLuckNum; for a start of 0 and mLuckNum 3 the value
        // runs 0..27 and ends on 27 % 8 = 3, the middle-right cell.
        ValueAnimator valueAnimator = ValueAnimator.ofInt(
                mStartLuckPosition,
                mRepeatCount * 8 + mLuckNum// 三轮
        ).setDuration(5000);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @RequiresApi(api = Build.VERSION_CODES.N)
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int position = (int) animation.getAnimatedValue();
                // Modulo 8 maps the growing animated value onto the eight ring cells, so the
                // highlight keeps circling.
                setPosition(position % 8);
                // Several frames can share one integer value; comparing with playPos plays the
                // tick once per new cell, and only if a SoundsMgr is set and not recycled.
                if (playPos != position && soundsMgr != null && !soundsMgr.isRecycle()) {
                    playPos = position;
                    soundsMgr.play(R.raw.ding, 0);
                }
            }
        });
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                isRunning = false;
                // Since 24 + mLuckNum ends on ring index mLuckNum, storing it makes the next spin
                // begin on the cell just won.
                mStartLuckPosition = mLuckNum;
                // mPosition now equals the final ring index, so the reported Prize is the one
                // shown under the highlight.
                if (onLuckPanAnimEndListener != null)
                    onLuckPanAnimEndListener.onAnimEnd(imgList.get(mPosition), mRectSize);
            }
        });
        valueAnimator.start();
    }


    /**
     * Last animated value for which the tick sound was played; it is never reset between spins.
     */
    int playPos;


}
