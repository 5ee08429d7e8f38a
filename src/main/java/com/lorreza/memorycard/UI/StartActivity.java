/*
 * Shows the launch screen and decides when to leave it for LevelListActivity. While the FIRST_IN
 * preference is still true (its default), the user has to keep the agreement box ticked and tap
 * the enter button; after that, later launches hide the button and run a short countdown instead.
 * On Android 6.0 and above, the screen asks for storage, phone-state and location permissions, and
 * initData (local save files, server time, downloads) runs only once all three are granted.
 * mHandler drives the countdown through COUNT_KEY messages. The agreement links, a pending
 * permission request, jump and onDestroy each remove those messages, and onRestart posts a new
 * one. firstCheck is the shared flag jump reads: 0 means ticked.
 */
package com.lorreza.memorycard.UI;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lorreza.memorycard.CardApp;
import com.lorreza.memorycard.R;
import com.lorreza.memorycard.base.BaseActivity;
import com.lorreza.memorycard.dialog.CommonDialog;
import com.lorreza.memorycard.download.ActionDownloadUtil;
import com.lorreza.memorycard.download.LevelFileDownloadUtil;
import com.lorreza.memorycard.minterface.TimeCallback;
import com.lorreza.memorycard.util.FileUtil;
import com.lorreza.memorycard.util.NavigationBarUtil;
import com.lorreza.memorycard.util.PGUtil;
import com.lorreza.memorycard.util.PackageFileUtil;
import com.lorreza.memorycard.util.PassLevelFileUtil;
import com.lorreza.memorycard.util.PrizeFileUtil;
import com.lorreza.memorycard.util.SignFileUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 启动页面
 */
public class StartActivity extends BaseActivity implements View.OnClickListener {
    private static final int COUNT_KEY = 0;//倒计时消息
    /**
     * Preference key read in sendMessage; it is written false only from the enter button, and only
     * while the box is ticked.
     */
    private static final String FIRST_IN = "is_first_in_game";
    private TextView click_jump;  //倒计时与点击文本
    /**
     * Seconds left in the countdown, shown before being decremented. From 3 the handler shows 3,
     * 2, 1 and 0, and jumps on the fourth tick, about three seconds after the first message.
     */
    private int delay = 3;
    private ImageView first_check, first_enter;
    /**
     * 0 is the starting value, so the box starts ticked and jump is allowed until the user unticks
     * it.
     */
    private int firstCheck = 0;//第一次登录协议界面是否勾选登录
    private TextView first_help;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An intent carrying FLAG_ACTIVITY_BROUGHT_TO_FRONT closes this screen at once, with no
        // layout, countdown or data setup.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
        } else {
            setContentView(R.layout.first_layout);
            getWindow().setBackgroundDrawableResource(android.R.color.white);
            initView();
            sendMessage();
            // On 6.0 and above, initData runs only once every permission is granted. That happens
            // either directly in checkAndRequestPermission or later in onRequestPermissionsResult.
            // A pending request removes the countdown that sendMessage just posted.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {//动态申请权限
                checkAndRequestPermission();
            } else {
                initData();//6.0以下无需动态申请权限，直接初始化数据
            }
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Coming back from the agreement pages restarts the countdown that their links stopped.
        // delay is not reset, so the countdown goes on from the second where it stopped. A
        // countdown still running is left as it is.
        if (!mHandler.hasMessages(COUNT_KEY)) sendMessage();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A countdown left running would open the level list after this screen is gone.
        mHandler.removeMessages(COUNT_KEY);
    }

    /**
     * On the first run this only wires the checkbox and enter button, and nothing is posted, so
     * leaving needs a tap. Otherwise it hides the enter button and its text, and moves the check
     * row to a 15dp bottom margin. It also posts the first tick with no delay, so the counter
     * shows 3 straight away.
     */
    private void sendMessage() {
        if (CardApp.mSettings.getBoolean(FIRST_IN, true)) {
            first_check.setOnClickListener(this);
            first_enter.setOnClickListener(this);
        } else {
            //隐藏进入按钮并开始倒计时
            View view = findViewById(R.id.check_root);
            ((RelativeLayout.LayoutParams) view.getLayoutParams()).bottomMargin = PGUtil.dp2px(15);
            first_enter.setVisibility(View.INVISIBLE);
            findViewById(R.id.first_enter_text).setVisibility(View.INVISIBLE);
            mHandler.sendEmptyMessage(COUNT_KEY);
        }
    }

    /**
     * 删除本地存储文件
     */
    private void deleteFile() {
        SignFileUtil.get().deleteFile();
        PassLevelFileUtil.get().deleteFile();
        PassLevelFileUtil.getAction().deleteFile();
        PrizeFileUtil.get().deleteFile();
        PackageFileUtil.get().deleteFile();
    }

    /**
     * The storage folder is created first because the pass files below are created in it. Each
     * pass file is created before it is read. The downloads start last, after the local records
     * are loaded.
     */
    private void initData() {
        FileUtil.mkDirs(FileUtil.getSdPath(), "/.mc/");//创建APP存储文件夹
        PassLevelFileUtil.get().createPassFile();//创建通关状态存储文件
        PassLevelFileUtil.get().readPassFile();//读取所有通关记录存到过关列表里
        PassLevelFileUtil.getAction().createPassFile();//创建动作通关状态存储文件
        PassLevelFileUtil.getAction().readPassFile();//读取所有动作通关记录存到过关列表里
        PrizeFileUtil.get().readPrizeFile(); //读取礼包存储文件
        // Resets the count of levels passed this session.
        CardApp.passLevelNum = 0;//通关局数
        //获取服务器时间
        PGUtil.getNetTime(new TimeCallback() {
            @Override
            public void getNetTime(long netTime) {
                SignFileUtil.get().readSignFile(netTime);//读取签到存储文件
            }
        });
        //下载关卡数据
        LevelFileDownloadUtil.downloadLevelFile();
        //下载动作开关
        ActionDownloadUtil.downladActionSwitch();
    }

    private void initView() {
        click_jump = (TextView) findViewById(R.id.click_jump);
        click_jump.setOnClickListener(this);
        if (isStatusTran) {
            //状态栏透明时下移一个状态栏高度
            ((RelativeLayout.LayoutParams) click_jump.getLayoutParams()).topMargin += NavigationBarUtil.getStatusBarHeight(this);
        }

        first_check = (ImageView) findViewById(R.id.first_check);
        first_enter = (ImageView) findViewById(R.id.first_enter);
        first_help = (TextView) findViewById(R.id.first_help);
        setBottomText();//设置底部协议文字
    }

    /**
     * With the box ticked, this cancels any pending tick before opening the level list and
     * finishing. Unticked, it only shows a toast and posts no new tick, so a countdown that
     * reaches zero stops there.
     */
    private void jump() {
        if (firstCheck == 0) {//在已经勾选的时候跳转到游戏主页面
            mHandler.removeMessages(COUNT_KEY);
            Intent intent = new Intent(this, LevelListActivity.class);
            startActivity(intent);
            finish();
        } else {
            Toast.makeText(this, R.string.accept, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Collects whichever of the three permissions are missing. If none are missing, initData runs
     * at once. Otherwise a request goes out with code 1024, and the countdown is cancelled so the
     * screen cannot move on before the answer. The tick onCreate just posted has not run yet, so
     * delay is still 3 when it restarts.
     */
    @TargetApi(23)
    private void checkAndRequestPermission() {
        List<String> lackedPermission = new ArrayList<>();
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            lackedPermission.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            lackedPermission.add(Manifest.permission.READ_PHONE_STATE);
        }

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            lackedPermission.add(Manifest.permission.ACCESS_FINE_LOCATION);
        }
        
        if (lackedPermission.size() == 0) {
            initData();
        } else {
            // 请求权限 
            String[] requestPermissions = new String[lackedPermission.size()];
            lackedPermission.toArray(requestPermissions);
            requestPermissions(requestPermissions, 1024);
            mHandler.removeMessages(COUNT_KEY);
        }
    }
    
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only a request with code 1024 where every permission is granted sets up the data and
        // calls sendMessage again. That either restarts the countdown or wires the first-run
        // buttons. Any other result shows the settings dialog.
        if (requestCode == 1024 && hasAllPermissionsGranted(grantResults)) {
            initData();
            sendMessage();
        } else {
            showToastDialog();
        }
    }

    /**
     * An empty result array, as a cancelled request gives, counts as not granted.
     */
    private boolean hasAllPermissionsGranted(int[] grantResults) {
        if (grantResults.length == 0) {
            return false;
        }
        for (int grantResult : grantResults) {
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Both buttons close this screen. OK first opens this app's system details page, built from
     * the "package:" URI, so permissions can be granted there.
     */
    private void showToastDialog() {
        new CommonDialog(this, 0, R.string.need_quanxian, 2, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.common_cancel:
                        finish();
                        break;
                    case R.id.common_ok:
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        intent.setData(Uri.parse("package:" + getPackageName()));
                        startActivity(intent);
                        finish();
                        break;
                }
            }
        }, 0, R.string.goto_setting, true).show();
    }

    /**
     * Builds the two agreement links in the 16-character text. Span 3 to 9 covers 《用户协议》
     * (characters 3 to 8), and span 10 to 16 covers 《隐私政策》 (characters 10 to 15). Each link stops
     * the countdown and opens SimpleWebView with its page in the "url" extra. The text is set
     * again after the white colour spans are added.
     */
    private void setBottomText() {
        SpannableStringBuilder style = new SpannableStringBuilder();
        style.append("已同意《用户协议》和《隐私政策》");
        ClickableSpan clickableSpan1 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // Stops the countdown so this screen doesn't jump to the level list while the page
                // is open; onRestart resumes it later.
                mHandler.removeMessages(COUNT_KEY);
                Intent intent = new Intent(StartActivity.this, SimpleWebView.class);
                intent.putExtra("url", "http://app.example/ql/user.html");
                startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Drops the default link underline; the colour comes from the separate white
                // spans.
                ds.setUnderlineText(false);
            }
        };
        ClickableSpan clickableSpan2 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                mHandler.removeMessages(COUNT_KEY);
                Intent intent = new Intent(StartActivity.this, SimpleWebView.class);
                intent.putExtra("url", "http://app.example/ql/secret.html");
                startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }
        };
        style.setSpan(clickableSpan1, 3, 9, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        style.setSpan(clickableSpan2, 10, 16, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        first_help.setText(style);
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#ffffff"));
        ForegroundColorSpan foregroundColorSpan2 = new ForegroundColorSpan(Color.parseColor("#ffffff"));
        style.setSpan(foregroundColorSpan, 3, 9, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        style.setSpan(foregroundColorSpan2, 10, 16, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // LinkMovementMethod is what passes taps in the TextView on to the ClickableSpans.
        first_help.setMovementMethod(LinkMovementMethod.getInstance());
        first_help.setText(style);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.click_jump:
                jump();
                break;
            case R.id.first_check:
                Log.i("xcf", "-----------first_check-----------");
                if (firstCheck == 0) {//如果已经选中，则在点击之后取消选择并且禁用“开始旅程”文本的点击
                    firstCheck = 1;
                    first_check.setImageResource(R.drawable.first_check_off);
                } else {//再次点击选中并允许点击“开始旅程”文本点击
                    firstCheck = 0;
                    first_check.setImageResource(R.drawable.first_check_on);
                }
                break;
            case R.id.first_enter:
                jump();
                if (firstCheck == 0) {
                    CardApp.mSettings.edit().putBoolean(FIRST_IN, false).commit();//首次登录，由协议界面跳转入游戏界面
                }
                break;
        }
    }

    /**
     * The no-argument Handler binds to the thread building the activity, which is the main thread,
     * so handleMessage may change views.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case COUNT_KEY:
                    // Each tick makes the counter visible, shows the current delay, then
                    // decrements it. A tick that leaves delay below zero calls jump; otherwise the
                    // next tick is posted one second later.
                    click_jump.setVisibility(View.VISIBLE);
                    click_jump.setText(getString(R.string.jump_str, delay));
                    delay--;
                    if (delay < 0) {
                        jump();
                    } else {
                        mHandler.sendEmptyMessageDelayed(COUNT_KEY, 1 * 1000);
                    }
                    break;
                default:
                    break;
            }
        }
    };
}
