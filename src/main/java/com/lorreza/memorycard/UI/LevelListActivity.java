/*
 * Shows the level-selection home screen: a pager of level grids, diamond and star counters, and
 * bottom buttons that open the shop, backpack, sign-in, lottery and event screens. onCreate runs
 * setup in a fixed order: the picture folder, then the player's package data, then the level list
 * and broadcast receiver, then the views, then the event check. It also fetches network time to
 * decide whether the sign-in screen opens. The diamond counter is redrawn through setDiamond on
 * resume, when the shop or lottery dialog closes, and on a diamond-change broadcast. onDestroy
 * unregisters the receiver registered in initData, stops the background music and ends the
 * process.
 */
package com.lorreza.memorycard.UI;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.lorreza.memorycard.CardApp;
import com.lorreza.memorycard.R;
import com.lorreza.memorycard.adapter.LevelFragmentAdapter;
import com.lorreza.memorycard.base.BaseActivity;
import com.lorreza.memorycard.bean.CardLevelBean;
import com.lorreza.memorycard.dialog.CommonDialog;
import com.lorreza.memorycard.dialog.HelpDialog;
import com.lorreza.memorycard.dialog.PackageDialog;
import com.lorreza.memorycard.dialog.PrizeDialog;
import com.lorreza.memorycard.dialog.RewardDialog;
import com.lorreza.memorycard.dialog.SettingDialog;
import com.lorreza.memorycard.dialog.ShopDialog;
import com.lorreza.memorycard.download.ActionDownloadUtil;
import com.lorreza.memorycard.minterface.TimeCallback;
import com.lorreza.memorycard.parser.CardParser;
import com.lorreza.memorycard.service.BackMusicService;
import com.lorreza.memorycard.util.CardUtil;
import com.lorreza.memorycard.util.FileUtil;
import com.lorreza.memorycard.util.ImageUtil;
import com.lorreza.memorycard.util.LogUtil;
import com.lorreza.memorycard.util.NavigationBarUtil;
import com.lorreza.memorycard.util.PGUtil;
import com.lorreza.memorycard.util.PackageFileUtil;
import com.lorreza.memorycard.util.PassLevelFileUtil;
import com.lorreza.memorycard.util.ResUtil;
import com.lorreza.memorycard.util.SharePrefrenceUtil;
import com.lorreza.memorycard.util.SignFileUtil;
import com.lorreza.memorycard.util.UiUtil;
import com.baidu.autoupdatesdk.BDAutoUpdateSDK;
import com.baidu.autoupdatesdk.UICheckUpdateCallback;
import com.oguzdev.circularfloatingactionmenu.library.FloatingActionButton;
import com.oguzdev.circularfloatingactionmenu.library.FloatingActionMenu;
import com.oguzdev.circularfloatingactionmenu.library.SubActionButton;

import java.util.ArrayList;

/**
 * Listens for its own view clicks and for the dismissal of the shop and lottery dialogs, so it can
 * refresh the diamond count.
 */
public class LevelListActivity extends BaseActivity implements View.OnClickListener,DialogInterface.OnDismissListener{
    private View bottom_package;// 背包
    private View bottom_lottery; // 抽奖
    private View bottom_shopping; // 购物
    private View bottom_sign; // 签到
    private RelativeLayout diamond_layout; //钻石
    private ViewPager level_viewpager;//展示卡牌
    private LevelFragmentAdapter fragmentAdapter;
    /**
     * Holds the full level list from CardParser; the pager adapter and the page-count calculation
     * both use this same list.
     */
    private ArrayList<CardLevelBean> cardLevelArrayList = new ArrayList<CardLevelBean>();
    private LinearLayout diamond_text,star_text;

    /**
     * Kept so that a second lottery tap can dismiss the old dialog, and so that a share-success
     * broadcast can reach the dialog on screen.
     */
    PrizeDialog prizeDialog;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.level_layout);

        // The package file is prepared before initView, because initView and setDiamond read
        // counts from it.
        initFolder();// 创建文件夹
        initPackageFile();//向sd卡中初始化包数据
        initData();
        initView();
        initAction();

        // The sign-in screen opens only when SignFileUtil reports that signing is needed for the
        // fetched network time, which is passed along as the "time" extra.
        PGUtil.getNetTime(new TimeCallback() {
            @Override
            public void getNetTime(long netTime) {
                if (SignFileUtil.get().isNeedSign(netTime)) {
                    Intent intent = new Intent(LevelListActivity.this, SignDialog.class);
                    intent.putExtra("time", netTime);
                    startActivity(intent);
                }
            }
        });
        BackMusicService.createBackMusic(this);
        // 百度自动更新检查
        BDAutoUpdateSDK.uiUpdateAction(this, new MyUICheckUpdateCallback());


    }


    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Counts back presses made within the 3-second window that the handler below resets.
     */
    int clickNum = 0;
    @Override
    public void onBackPressed() {
            clickNum++;
        // The first press shows a toast and schedules a reset after 3000 ms. A second press before
        // the reset reaches the else branch and finishes the activity. After the reset, the next
        // press counts as the first one again.
        if (clickNum==1){
            Toast.makeText(this, R.string.click_once_more, Toast.LENGTH_SHORT).show();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    clickNum = 0;
                }
            },3000);
        } else
            finish();
    }

    private void initFolder(){
        FileUtil.mkDirs(FileUtil.getSdPath(), "/mcard/picture/");
    }

    private void initPackageFile() {
        // For a new player, the reward dialog is shown and the package file is created before the
        // unconditional read below.
        if (PackageFileUtil.get().isNewPlayer()) {
            RewardDialog rewardDialog = new RewardDialog(this);
            rewardDialog.show();
            PackageFileUtil.get().initPackageFile();
        }
        PackageFileUtil.get().readPackageFile();
    }

    private void initData() {
        // Clearing first keeps a repeated call from duplicating levels in the list that the
        // adapter shares.
        cardLevelArrayList.clear();
        cardLevelArrayList.addAll(CardParser.getCardLevelList());

        // Runs before initAction, which reads ActionDownloadUtil.action.
        ActionDownloadUtil.readSwitch();

        // The receiver handles both actions. It is registered here and unregistered in onDestroy,
        // so each create is paired with one destroy.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.lorreza.memorycard.diamondchange");
        filter.addAction("com.lorreza.memorycard.shareprize.success");
        registerReceiver(receiver,filter);
    }
    /*initial the view*/
    private void initView(){
        diamond_layout = (RelativeLayout) findViewById(R.id.diamond_layout);
        diamond_layout.setOnClickListener(this);
        diamond_text = (LinearLayout) findViewById(R.id.diamond_text);
        star_text = (LinearLayout) findViewById(R.id.star_text);
        // Old views are removed before adding, so the counter is replaced rather than stacked;
        // onRestart repeats the same steps.
        star_text.removeAllViews();
        star_text.addView(ImageUtil.getNumView(LevelListActivity.this,
                PassLevelFileUtil.get().computeStarNum(), 10, "money"));

        bottom_package = findViewById(R.id.bottom_package);
        bottom_lottery = findViewById(R.id.bottom_lottery);
        bottom_shopping = findViewById(R.id.bottom_shopping);
        bottom_sign = findViewById(R.id.bottom_sign);

        level_viewpager = (ViewPager) findViewById(R.id.level_viewpager);
        // The offscreen limit equals the total page count, so the pager keeps every level page
        // alive instead of destroying pages that are far from the current one.
        level_viewpager.setOffscreenPageLimit(CardUtil.getPageNum(cardLevelArrayList, LevelFragmentAdapter.ONE_PAGE_COUNT));
        fragmentAdapter = new LevelFragmentAdapter(getSupportFragmentManager(), cardLevelArrayList);
        level_viewpager.setAdapter(fragmentAdapter);
        // Opens on the page holding the newest pass entry. With page size N, fewer than N entries
        // give page 0. N + 1 entries give page 1. Exactly N entries would give page 1, but those
        // all fit on page 0, so the check below steps back to page 0; likewise, 2N entries go to
        // page 1.
        int pos = PassLevelFileUtil.get().getListSize()/LevelFragmentAdapter.ONE_PAGE_COUNT;

        if (PassLevelFileUtil.get().getListSize() > 0 &&
                PassLevelFileUtil.get().getListSize() % LevelFragmentAdapter.ONE_PAGE_COUNT == 0)
            pos--;
        level_viewpager.setCurrentItem(pos);

        bottom_shopping.setOnClickListener(this);
        bottom_sign.setOnClickListener(this);
        bottom_package.setOnClickListener(this);
        bottom_lottery.setOnClickListener(this);
    }

    /*活动相关*/
    private void initAction() {
        // An action value above zero means an event is running. The event icon is decoded from
        // external storage. If decoding fails, the event resources are downloaded instead, and the
        // visible icon gets no click listener in this pass.
        if (ActionDownloadUtil.action > 0) {//有活动
            showHaveActionDialog();
            ImageView bottom_action = (ImageView) findViewById(R.id.bottom_action);
            bottom_action.setVisibility(View.VISIBLE);
            String actionIconPath = FileUtil.getSdPath() + "/.mc/action/actionres/action_icon.png";
            final Bitmap bitmap = BitmapFactory.decodeFile(actionIconPath);
            if (PGUtil.isBitmapNotNull(bitmap)) {
                bottom_action.setImageBitmap(bitmap);
                bottom_action.setOnClickListener(this);
            } else {
                ActionDownloadUtil.downloadActionRes();
            }
        }
    }

    // 有活动时的提示对话框，最多显示两次
    private void showHaveActionDialog() {
        // The count is stored in app settings and raised only when the dialog is actually shown.
        // Empty content, or content containing "error", therefore does not use up one of the two
        // showings. commit writes the value synchronously.
        int showCount = CardApp.mSettings.getInt("action_toast_show_count", 0);
        if (showCount < 2) {
            String content = ActionDownloadUtil.readToastContent();
            if (!PGUtil.isStringNull(content)&&!content.contains("error")) {
                CommonDialog dialog = new CommonDialog(this, R.drawable.action_toast_title, content, 1, null, 0, R.string.common_dialog_know, true);
                dialog.show();
                CardApp.mSettings.edit().putInt("action_toast_show_count", showCount + 1).commit();
            }
        }
    }

    /**
     *  当页面重启的时候
     *
    */
    @Override
    protected void onRestart(){
        // Runs when the player returns from another screen, such as a finished level. It redraws
        // the star total and refreshes the level pages. The music and sound icons are resynced
        // with the saved settings; while they were never created, both calls do nothing because of
        // the null checks.
        super.onRestart();
        star_text.removeAllViews();
        star_text.addView(ImageUtil.getNumView(LevelListActivity.this,
                PassLevelFileUtil.get().computeStarNum(), 10, "money"));
        fragmentAdapter.refreshView();
        setIconMusic(lcIcon2);
        setIconSound(lcIcon3);
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Redrawing on every resume picks up diamond changes made in other activities, such as the
        // purchase screen.
        setDiamond();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    public void setDiamond(){
        // The guard covers calls made before initView has found the counter view.
        if (diamond_text == null)
            return;
        // The count is read from the package data at each call, so the display always follows the
        // latest stored value.
        final int diamond = PackageFileUtil.get().getDiamonNum();
        diamond_text.removeAllViews();
        diamond_text.addView(ImageUtil.getNumView(this, diamond, 10, "money"));
    }
    @Override
    public void onClick(View view) {

        switch (view.getId()){
            case R.id.third_down:
                openSiteView();
                break;
            case R.id.bottom_shopping:
                // shopPos alternates between 0 and 1 on each opening. It starts at 1, so the first
                // shop opening passes 0, the second passes 1, and so on.
                shopPos = shopPos == 0 ? 1 : 0;
                ShopDialog shopDialog = new ShopDialog(this, shopPos);
                shopDialog.setOnDismissListener(this);
                shopDialog.show();
                break;

            case R.id.bottom_package: // 背包
                PackageDialog packageDialog = new PackageDialog(this);
                packageDialog.show();
                break;
            case R.id.bottom_sign:
                // A progress dialog is shown while the network time is fetched. The sign file is
                // then read for that time before the sign-in screen opens with the same time.
                UiUtil.showProgressDialog(this);
                PGUtil.getNetTime(new TimeCallback() {
                    @Override
                    public void getNetTime(long netTime) {
                        SignFileUtil.get().readSignFile(netTime);
                        Intent intent = new Intent(LevelListActivity.this, SignDialog.class);
                        intent.putExtra("time", netTime);
                        startActivity(intent);
                    }
                });
                break;
            case R.id.bottom_lottery:
                // Any earlier lottery dialog is dismissed, and the field is then pointed at the
                // new one, so the share broadcast reaches the dialog that is actually showing.
                if (prizeDialog!=null)
                    prizeDialog.dismiss();
                UiUtil.showProgressDialog(this);
                PGUtil.getNetTime(new TimeCallback() {
                    @Override
                    public void getNetTime(long netTime) {
                        prizeDialog = new PrizeDialog(LevelListActivity.this, netTime);
                        prizeDialog.setOnDismissListener(LevelListActivity.this);
                        prizeDialog.show();
                    }
                });

                break;
            case R.id.bottom_action:
                Intent actionIntent = new Intent(this, ActionActivity.class);
                startActivity(actionIntent);
                break;
            case R.id.diamond_layout:
                final Intent intent = new Intent(this, BuyDiamondActivity.class);
                startActivity(intent);
                break;
        }
    }

    private void openSiteView(){
        String URL = "http://openbox.mobilem.360.cn/channel/getUrl?src=cp&app=360box";
        Intent intent = new Intent();
        intent.setData(Uri.parse(URL));
        intent.setAction(Intent.ACTION_VIEW);
        startActivity(intent);
    }
    /**
     * Toggled by the shop button; see the shop case in onClick.
     */
    private int shopPos = 1;
    @Override
    public void onDismiss(DialogInterface dialog) {
        // Called for both the shop and lottery dialogs, because either one can change the diamond
        // count.
        setDiamond();
    }

    public void showSettingDialog(View view) {
        SettingDialog dialog = new SettingDialog(this);
        dialog.show();
    }

    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
                if ("com.lorreza.memorycard.diamondchange".equals(intent.getAction())){
                    setDiamond();
                } else if ("com.lorreza.memorycard.shareprize.success".equals(intent.getAction())) {
                    // The share mark is applied only while the lottery dialog is visible;
                    // otherwise the broadcast is ignored.
                    if (prizeDialog != null && prizeDialog.isShowing())
                    prizeDialog.setHaveShare();
                }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registration in initData; background music stops before the process exits.
        unregisterReceiver(receiver);
        BackMusicService.stopBackMusic(this);
        System.exit(0);
    }



    /***********************位置浮动button设置**************************/
    private void setFloatingButton() {
        // Builds a corner settings button whose menu fans out three sub-buttons: help, music
        // toggle and sound toggle. All sizes come from dimension resources, so they scale with
        // screen density.
        int floatingButtonSize = ResUtil.getDimen(R.dimen.dimen_33dp);
        int floatingButtonIconSize = ResUtil.getDimen(R.dimen.dimen_20dp);
        int floatingButtonParentMargin = ResUtil.getDimen(R.dimen.dimen_10dp);
        int floatingButtonIconMargin = ResUtil.getDimen(R.dimen.dimen_10dp);
        int selfSubButtonSize = ResUtil.getDimen(R.dimen.dimen_25dp);
        int selfSubButtonIconMargin = ResUtil.getDimen(R.dimen.dimen_5dp);

        ImageView fabIconStar = new ImageView(this);
        fabIconStar.setImageDrawable(getResources().getDrawable(R.drawable.set_icon));
        FrameLayout.LayoutParams starParams = new FrameLayout.LayoutParams(floatingButtonSize, floatingButtonSize);
        // When the status bar is translucent, the status bar height is added to the top margin, so
        // the button sits below the bar instead of under it.
        if (isStatusTran) {
            int paddingTop = floatingButtonParentMargin + NavigationBarUtil.getStatusBarHeight(this);
            starParams.setMargins(floatingButtonParentMargin, paddingTop, floatingButtonParentMargin, floatingButtonParentMargin);
        } else {
            starParams.setMargins(floatingButtonParentMargin, floatingButtonParentMargin, floatingButtonParentMargin, floatingButtonParentMargin);
        }
        fabIconStar.setLayoutParams(starParams);

        FrameLayout.LayoutParams fabIconStarParams = new FrameLayout.LayoutParams(floatingButtonIconSize, floatingButtonIconSize);
        fabIconStarParams.setMargins(floatingButtonIconMargin, floatingButtonIconMargin, floatingButtonIconMargin, floatingButtonIconMargin);
        final FloatingActionButton settingBtn = new FloatingActionButton.Builder(this)
                .setContentView(fabIconStar, fabIconStarParams)
                .setBackgroundDrawable(R.drawable.set_bg)
                .setPosition(2)
                .setLayoutParams(starParams)
                .build();
        // lcBuilder
        SubActionButton.Builder lCSubBuilder = new SubActionButton.Builder(this);
        lCSubBuilder.setBackgroundDrawable(getResources().getDrawable(R.drawable.set_bg));
        // sub button content params
        FrameLayout.LayoutParams blueContentParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        blueContentParams.setMargins(selfSubButtonIconMargin, selfSubButtonIconMargin,
                selfSubButtonIconMargin, selfSubButtonIconMargin);
        lCSubBuilder.setLayoutParams(blueContentParams);
        FrameLayout.LayoutParams blueParams = new FrameLayout.LayoutParams(selfSubButtonSize, selfSubButtonSize);
        lCSubBuilder.setLayoutParams(blueParams);
        // create and set image the sub buttons
        ImageView lcIcon1 = new ImageView(this);
        // The music and sound icons are stored in fields so that onRestart can refresh their
        // images later.
        lcIcon2 = new ImageView(this);
        lcIcon3 = new ImageView(this);
        lcIcon1.setImageDrawable(getResources().getDrawable(R.drawable.set_help));
        setIconMusic(lcIcon2);
        setIconSound(lcIcon3);
        final FloatingActionMenu leftCenterMenu = new FloatingActionMenu.Builder(this)
                .addSubActionView(lCSubBuilder.setContentView(lcIcon1, blueContentParams).build())
                .addSubActionView(lCSubBuilder.setContentView(lcIcon2, blueContentParams).build())
                .addSubActionView(lCSubBuilder.setContentView(lcIcon3, blueContentParams).build())
                .setRadius((int) (floatingButtonIconSize * 2.5)).setStartAngle(90).setEndAngle(180)
                .attachTo(settingBtn)
                .setStatusTran(isStatusTran)
                .build();

        lcIcon1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                leftCenterMenu.close(true);

                HelpDialog helpDialog = new HelpDialog(LevelListActivity.this);
                helpDialog.show();
            }
        });
        lcIcon2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toggled setting is saved first, so the icon, the toast and the background
                // music call that follow all read the new value.
                SharePrefrenceUtil.saveMusicSetting(!SharePrefrenceUtil.isMusicPlay());
                setIconMusic(lcIcon2);
                setMusicToast();
                BackMusicService.createBackMusic(LevelListActivity.this);
                leftCenterMenu.close(true);
            }
        });
        lcIcon3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The sound setting is flipped and saved before the icon and toast read it back.
                // Unlike the music toggle, no service is called here.
                SharePrefrenceUtil.saveSoundSetting(!SharePrefrenceUtil.isSoundPlay());
                setIconSound(lcIcon3);
                setSoundToast();
                leftCenterMenu.close(true);
            }
        });
    }
    /**
     * These stay null until setFloatingButton runs, which is why the icon setters check for null.
     */
    ImageView lcIcon2,lcIcon3;
    private void setIconMusic(ImageView icon){
        if (icon != null) {

            // The icon image mirrors the saved music setting: the "no" image when it is off, the
            // "yes" image when it is on.
            if (!SharePrefrenceUtil.isMusicPlay()) // 禁用
                icon.setImageDrawable(getResources().getDrawable(R.drawable.set_music_no));
            else // 启用
                icon.setImageDrawable(getResources().getDrawable(R.drawable.set_music_yes));
        }
    }
    private void setMusicToast(){
        // Reads the setting after it has been toggled, so the toast describes the new state.
        if (!SharePrefrenceUtil.isMusicPlay()) // 禁用
            Toast.makeText(LevelListActivity.this, getString(R.string.close_music),
                            Toast.LENGTH_SHORT).show();
        else // 启用
            Toast.makeText(LevelListActivity.this, getString(R.string.open_music),
                            Toast.LENGTH_SHORT).show();
    }
    private void setIconSound(ImageView icon){
        if (icon!= null) {
            if (!SharePrefrenceUtil.isSoundPlay()) // 禁用
                icon.setImageDrawable(getResources().getDrawable(R.drawable.set_voice_no));
            else // 启用
                icon.setImageDrawable(getResources().getDrawable(R.drawable.set_voice_yes));
        }
    }
    private void setSoundToast(){
        if (!SharePrefrenceUtil.isSoundPlay()) // 禁用
            Toast.makeText(this, getString(R.string.close_sound),
                            Toast.LENGTH_SHORT).show();
        else // 启用
            Toast.makeText(this, getString(R.string.open_sound),
                            Toast.LENGTH_SHORT).show();
    }

    /**
     * Receives the result of the auto-update check started in onCreate; both callbacks only write
     * a log line.
     */
    private class MyUICheckUpdateCallback implements UICheckUpdateCallback {

        /*
         * 无新版本更新回调
         * 
         * @see com.baidu.autoupdatesdk.UICheckUpdateCallback#onNoUpdateFound()
         */
        @Override
        public void onNoUpdateFound() {
            LogUtil.i("---onNoUpdateFound---");
        }

        /*
         * 更新流程结束（此次更新结束）的回调
         * 
         * @see com.baidu.autoupdatesdk.UICheckUpdateCallback#onCheckComplete()
         */
        @Override
        public void onCheckComplete() {
            LogUtil.i("---onCheckComplete---");
        }

    }

}
