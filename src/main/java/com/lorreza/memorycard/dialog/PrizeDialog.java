/*
 * Lucky-draw dialog built around a NineLuckPan. The constructor reads the prize file to learn how
 * many draws were used and shows what remains, then wires the pan to a sound manager and to this
 * dialog as its listener. The pan reports onAnimStart with the draw count, onShareForPrize when a
 * share is needed, and onAnimEnd with the result: a non-negative position is stored in the package
 * file and shown in a GetSignDialog, a negative one shows OneMoreDialog. Dismissing releases the
 * sound manager.
 */
package com.lorreza.memorycard.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lorreza.memorycard.CardApp;
import com.lorreza.memorycard.R;
import com.lorreza.memorycard.bean.PackageInfo;
import com.lorreza.memorycard.bean.Prize;
import com.lorreza.memorycard.manager.SoundsMgr;
import com.lorreza.memorycard.minterface.ShareListener;
import com.lorreza.memorycard.util.PackageFileUtil;
import com.lorreza.memorycard.util.PrizeFileUtil;
import com.lorreza.memorycard.view.NineLuckPan;
import com.lorreza.memorycard.constants.CardConstants;
import com.lorreza.memorycard.constants.Constants;

import java.util.ArrayList;

public class PrizeDialog extends BaseDialog implements NineLuckPan.OnLuckPanAnimEndListener {

    private Context context;
    private SoundsMgr soundsMgr;
    private NineLuckPan nineLuckPan;
    TextView prize_count;
    View content_layout;
    View prize_share;


    /**
     * Passed to the pan in initView; the theme constructor never sets it, so the pan then receives
     * 0.
     */
    long time;

    public PrizeDialog(@NonNull Context context, long time) {
        super(context);
        this.time = time;
        initView(context);
    }

    public PrizeDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        // Closed in the dismiss listener below; the null checks in onAnimEnd stop a result
        // arriving after dismissal from playing sound.
        soundsMgr = new SoundsMgr(context, 3);
        PrizeFileUtil.get().readPrizeFile();
        View view = View.inflate(context, R.layout.prize_dialog_layout, null);
        setContent(view);
        prize_count = view.findViewById(R.id.prize_count);
        // Runs before the pan is set up, so the label starts from the count read from the file;
        // prize_count must already be found here.
        onAnimStart(PrizeFileUtil.get().getArrayLength());
        ImageView prize_top = view.findViewById(R.id.prize_top);
        prize_top.getLayoutParams().width = CardApp.getmSWidth() / 2;
        prize_top.getLayoutParams().height = CardApp.getmSWidth() / 2 * 154 / 480;
        content_layout = view.findViewById(R.id.prize_content_bg);
        // Background and pan share one square 4/5 of the screen width, e.g. 864 px on a 1080 px
        // screen.
        int bgWidth = CardApp.getmSWidth() * 4 / 5;
        content_layout.getLayoutParams().width = bgWidth;
        content_layout.getLayoutParams().height = bgWidth;
        nineLuckPan = view.findViewById(R.id.prize_content);
        nineLuckPan.setOnLuckPanAnimEndListener(this);
        nineLuckPan.setSoundsMgr(soundsMgr);
        nineLuckPan.setTime(time);
        nineLuckPan.getLayoutParams().width = bgWidth;
        nineLuckPan.getLayoutParams().height = bgWidth;
        prize_share = view.findViewById(R.id.prize_share);

        ImageView iv1 = (ImageView) prize_share.findViewById(R.id.share_wechat);
        ImageView iv2 = (ImageView) prize_share.findViewById(R.id.share_moment);
        ImageView iv3 = (ImageView) prize_share.findViewById(R.id.share_qq);
        ImageView iv4 = (ImageView) prize_share.findViewById(R.id.share_qzone);
        ImageView iv5 = (ImageView) prize_share.findViewById(R.id.share_sina);

        // One listener serves all five share icons, each sharing the prize_share_bg image.
        ShareListener listener = new ShareListener(context, R.drawable.prize_share_bg, 0);

        iv1.setOnClickListener(listener);
        iv2.setOnClickListener(listener);
        iv3.setOnClickListener(listener);
        iv4.setOnClickListener(listener);
        iv5.setOnClickListener(listener);

        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                closeMgr();
            }
        });
    }

    private void closeMgr() {
        if (soundsMgr != null) {
            soundsMgr.close();
            soundsMgr = null;
        }
    }

    public void setHaveShare() {
        // Hides the share row and tells the pan a share has been made; only valid after
        // construction, when prize_share and the pan exist.
        prize_share.setVisibility(View.INVISIBLE);
        if (nineLuckPan != null)
            nineLuckPan.setHaveShare(true);
    }

    @Override
    public void onShareForPrize() {
        prize_share.setVisibility(View.VISIBLE);
        Toast.makeText(context, "分享即可免费抽奖", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onAnimStart(int count) {
        // Three tiers by draws used: below PRIZE_COUNT_FREE the label shows free draws left, below
        // PRIZE_COUNT_SHARE the draws left through sharing, otherwise the no-draws text.
        if (count < Constants.PRIZE_COUNT_FREE) {
            prize_count.setText(context.getString(R.string.prize_count, Constants.PRIZE_COUNT_FREE - count));
        } else if (count < Constants.PRIZE_COUNT_SHARE) {
            prize_count.setText(context.getString(R.string.prize_count1, Constants.PRIZE_COUNT_SHARE - count));
        } else {
            prize_count.setText(context.getString(R.string.prize_count2));
        }
    }

    @Override
    public void onAnimEnd(Prize prize, int size) {
        // Point the follow-up dialog grows from: centred horizontally on the base layout and half
        // of size above its bottom; left 0, right 1000, bottom 1500 and size 200 give (500, 1400).
        int cy = layout.getBottom() - size / 2;
        int cx = layout.getLeft() + (layout.getRight() - layout.getLeft()) / 2;
        if (prize.getPosition() >= 0) {
            // Wrapped as a one-item list because both addData and GetSignDialog take lists.
            PackageInfo info = new PackageInfo(prize.getPosition(), prize.getNum());
            ArrayList<PackageInfo> list = new ArrayList<>();
            list.add(info);
            PackageFileUtil.get().addData(list);
            GetSignDialog dialog = new GetSignDialog(context, list, cx, cy);
            dialog.setToastResId(R.string.prize_success);
            dialog.show();
            if (soundsMgr != null && !soundsMgr.isRecycle())
                soundsMgr.play(R.raw.prize_success, 0);
            // Diamond prizes also trigger the pan's static broadcast.
            if (prize.getPosition() == CardConstants.POS_DIAMOND)
                NineLuckPan.sendBroad();
        } else {
            OneMoreDialog dialog = new OneMoreDialog(context, cx, cy);
            dialog.show();
            if (soundsMgr != null && !soundsMgr.isRecycle())
                soundsMgr.play(R.raw.prize_failed, 0);
        }
    }
}
