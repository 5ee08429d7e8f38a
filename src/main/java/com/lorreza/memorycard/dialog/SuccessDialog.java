/*
 * Shows the level-complete popup: it turns the score and star count given to the constructor into
 * a diamond reward, sizes the artwork from the screen width, marks the earned stars and offers
 * share buttons only for a three-star result. The constructor must compute diamondNum before it
 * builds the view, because initView prints that value and the dismiss listener credits it.
 * refreshUIAfterShare doubles the same field, so the amount credited on dismiss is whatever the
 * field holds then. The next, list and restart buttons each dismiss the dialog and then pass
 * control to the SuccessCallback.
 */
package com.lorreza.memorycard.dialog;

import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lorreza.memorycard.CardApp;
import com.lorreza.memorycard.R;
import com.lorreza.memorycard.minterface.ShareListener;
import com.lorreza.memorycard.util.PGUtil;
import com.lorreza.memorycard.util.PackageFileUtil;
import com.lorreza.memorycard.util.ShareUtil;

public class SuccessDialog extends Dialog
        implements View.OnClickListener {

    /**
     * Diamonds credited when the dialog is dismissed; set by setDiamondNum and doubled by
     * refreshUIAfterShare.
     */
    int diamondNum;
    View success_double;
    View share_platform;
    int points;
    TextView success_giver_text;

    /**
     * May be null; each button handler checks it before calling.
     */
    SuccessCallback callback;
    int starNum;
    boolean isNewLevel;

    public interface SuccessCallback {
        void restart();

        void next();

        void gotoList();
    }

    public SuccessDialog(Context context, SuccessCallback callback, int points, int starNum, boolean isNewLevel) {
        super(context, R.style.theme_dialog_alert);

        this.callback = callback;
        this.starNum = starNum;
        this.points = points;
        this.isNewLevel = isNewLevel;

        // Must run before initView, which writes diamondNum into the reward text.
        setDiamondNum();

        initView(context);
    }

    /*
     * 分数 300分奖励1钻石
     * 如果不是新关卡,钻石数除以10
     * 最低送两个钻石
     * */
    private void setDiamondNum() {

        // Integer division: 2400 points on a new level gives 8; on a replayed level 8 / 10 = 0,
        // which the floor below raises to 2; 9000 replayed points give 30 / 10 = 3.
        diamondNum = points / 300;

        if (!isNewLevel)
            diamondNum = diamondNum / 10;

        // Any result of 2 or less, including 0 from a low score, becomes 2, so the reward is never
        // below 2.
        if (diamondNum <= 2)
            diamondNum = 2;

        Log.i("MemoryCard", "--------points:" + points + ",diamondNum:" + diamondNum);
    }

    private void initView(Context context) {
        View successDialogView = View.inflate(context, R.layout.success_dialog_layout, null);

        int contentWidth = CardApp.getmSWidth() - PGUtil.dp2px(60);
        int starW = CardApp.getmSWidth() * 2 / 3;
        // For a 1080 px wide screen, starW is 720 and starH is 720 * 337 / 507 = 478 after integer
        // division.
        int starH = starW * 337 / 507;

        int textW = CardApp.getmSWidth() / 2;
        // For the same 1080 px screen, textW is 540 and textH is 540 * 90 / 345 = 140.
        int textH = textW * 90 / 345;

        ImageView starGesture = (ImageView) successDialogView.findViewById(R.id.success_flower);
        starGesture.getLayoutParams().width = starW;
        starGesture.getLayoutParams().height = starH;


        ImageView success_text = (ImageView) successDialogView.findViewById(R.id.success_text);
        success_text.getLayoutParams().width = textW;
        success_text.getLayoutParams().height = textH;

        RelativeLayout starContent = (RelativeLayout) successDialogView.findViewById(R.id.success_content_root);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) starContent.getLayoutParams();
        params.width = contentWidth;
        params.height = contentWidth;
        // A negative top margin of half the star height pulls the content box up under the star
        // image, for example -239 when starH is 478.
        params.topMargin = -starH / 2;
        starContent.setLayoutParams(params);

        /*初始化成功信息相关*/

        success_giver_text = (TextView) successDialogView.findViewById(R.id.success_giver_text);
        success_giver_text.setText(context.getString(R.string.diamond_cost, diamondNum));

        success_double = successDialogView.findViewById(R.id.success_double);

        share_platform = successDialogView.findViewById(R.id.share_platform);
        ImageView share_wechat = (ImageView) share_platform.findViewById(R.id.share_wechat);
        ImageView share_moment = (ImageView) share_platform.findViewById(R.id.share_moment);
        ImageView share_qq = (ImageView) share_platform.findViewById(R.id.share_qq);
        ImageView share_qzone = (ImageView) share_platform.findViewById(R.id.share_qzone);
        ImageView share_sina = (ImageView) share_platform.findViewById(R.id.share_sina);

        // A single listener serves all five share icons with the same picture and score.
        ShareListener shareListener = new ShareListener(context, R.drawable.share_double_picture, points);
        share_wechat.setOnClickListener(shareListener);
        share_moment.setOnClickListener(shareListener);
        share_qq.setOnClickListener(shareListener);
        share_qzone.setOnClickListener(shareListener);
        share_sina.setOnClickListener(shareListener);

        ImageView next = (ImageView) successDialogView.findViewById(R.id.success_next);
        next.setOnClickListener(this);

        ImageView list = (ImageView) successDialogView.findViewById(R.id.success_list);
        list.setOnClickListener(this);

        ImageView retart = (ImageView) successDialogView.findViewById(R.id.success_restart);
        retart.setOnClickListener(this);

        setStarView(successDialogView);

        // Runs after share_platform and success_double have been looked up, because it sets their
        // visibility.
        showShare();

        setContentView(successDialogView);
        // Back and outside touches cannot close the dialog, so it closes only through its buttons
        // or an outside dismiss call.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        // Runs on every dismissal, whichever button caused it, and credits the value diamondNum
        // holds at that moment, so a doubling made by refreshUIAfterShare beforehand is included.
        SuccessDialog.this.setOnDismissListener(dialog -> {
            ShareUtil.get(0, 0);
            PackageFileUtil.get().buyDiamond(diamondNum);
            Toast.makeText(context,context.getString(R.string.diamond_putin),Toast.LENGTH_SHORT).show();
        });
    }

    /*starNum 不为3时,隐藏掉分享信息*/
    private void showShare() {

        // Only exactly three stars show the share row and the double-reward hint.
        if (starNum == 3) {
            share_platform.setVisibility(View.VISIBLE);
            success_double.setVisibility(View.VISIBLE);
        } else {
            dismissShare();
        }
    }

    public void refreshUIAfterShare() {
        // Doubles the current reward, for example 3 becomes 6, updates the text, then hides the
        // share widgets.
        diamondNum *= 2;
        success_giver_text.setText(CardApp.getContext().getString(R.string.diamond_cost, diamondNum));
        dismissShare();
    }

    private void dismissShare() {
        // INVISIBLE rather than GONE keeps the space these views take, so the rest of the layout
        // does not shift.
        share_platform.setVisibility(View.INVISIBLE);
        success_double.setVisibility(View.INVISIBLE);
    }

    private void setStarView(View successDialogView) {
        ImageView card_star1 = (ImageView) successDialogView.findViewById(R.id.card_star1);
        ImageView card_star2 = (ImageView) successDialogView.findViewById(R.id.card_star2);
        ImageView card_star3 = (ImageView) successDialogView.findViewById(R.id.card_star3);

        // A star count outside 0 to 3 leaves the images from the layout unchanged.
        switch (starNum) {
            case 3:
                card_star1.setImageResource(R.drawable.level_success_star_get);
                card_star2.setImageResource(R.drawable.level_success_star_get);
                card_star3.setImageResource(R.drawable.level_success_star_get);
                break;
            case 2:
                card_star1.setImageResource(R.drawable.level_success_star_get);
                card_star2.setImageResource(R.drawable.level_success_star_get);
                card_star3.setImageResource(R.drawable.level_success_star_noget);
                break;
            case 1:
                card_star1.setImageResource(R.drawable.level_success_star_get);
                card_star2.setImageResource(R.drawable.level_success_star_noget);
                card_star3.setImageResource(R.drawable.level_success_star_noget);
                break;
            case 0:
                card_star1.setImageResource(R.drawable.level_success_star_noget);
                card_star2.setImageResource(R.drawable.level_success_star_noget);
                card_star3.setImageResource(R.drawable.level_success_star_noget);
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.success_list:
                // Dismissing first fires the dismiss listener that credits the diamonds; each of
                // the three buttons does this before navigating.
                dismiss();
                if (callback != null)
                    callback.gotoList();
                break;
            case R.id.success_next:
                dismiss();
                if (callback != null)
                    callback.next();
                break;
            case R.id.success_restart:
                dismiss();
                if (callback != null)
                    callback.restart();
                break;
            default:
                break;
        }
    }
}
