/*
 * Settings panel for sound, music and help, with a footer linking to two web pages. initView sizes
 * the panel, draws the sound and music icons and labels from SharePrefrenceUtil and builds the
 * footer. onClick flips a stored setting, redraws that row from the newly stored value and toasts
 * the new state; the music case also calls BackMusicService, and help opens a HelpDialog on top.
 */
package com.lorreza.memorycard.dialog;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lorreza.memorycard.CardApp;
import com.lorreza.memorycard.R;
import com.lorreza.memorycard.UI.SimpleWebView;
import com.lorreza.memorycard.service.BackMusicService;
import com.lorreza.memorycard.util.PGUtil;
import com.lorreza.memorycard.util.SharePrefrenceUtil;

public class SettingDialog extends BaseDialog implements View.OnClickListener {

    Context context;
    ImageView music;
    ImageView sound;
    ImageView help;
    TextView soundText;
    TextView musicText;
    TextView setting_bottom;

    public SettingDialog(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public SettingDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        View view = View.inflate(context, R.layout.setting_layout, null);
        setContent(view);
        int width = CardApp.getmSWidth() - PGUtil.dp2px(40);
        // setContent must come first: a view inflated with a null root has no layout params of its
        // own.
        view.getLayoutParams().width = width;
        // Width is the screen minus 40 dp, height keeps a 596:451 ratio; if 40 dp is 120 px on a
        // 1080 px screen, width is 960 and height 960*451/596 = 726.
        view.getLayoutParams().height = width * 451 / 596;
        sound = view.findViewById(R.id.game_sound);
        music = view.findViewById(R.id.game_music);
        help = view.findViewById(R.id.game_help);
        soundText = view.findViewById(R.id.game_sound_text);
        musicText = view.findViewById(R.id.game_music_text);
        setting_bottom = view.findViewById(R.id.setting_bottom);

        setSound(sound, soundText);
        setMusic(music, musicText);
        sound.setOnClickListener(this);
        music.setOnClickListener(this);
        help.setOnClickListener(this);

        setBottomText();
    }

    private void setBottomText() {
        SpannableStringBuilder style = new SpannableStringBuilder();
        // The span offsets below depend on this exact text: indices 4 to 9 are the first bracketed
        // title and 11 to 16 the second, so changing the leading words means moving them.
        style.append("点击查看《用户协议》和《隐私政策》\n当前版本：V" + CardApp.getmVersionName());
        // Opens the first page in SimpleWebView through the "url" extra; updateDrawState removes
        // the default link underline.
        ClickableSpan clickableSpan1 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(context, SimpleWebView.class);
                intent.putExtra("url", "http://cardgame.example/ql/user.html");
                context.startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }
        };
        ClickableSpan clickableSpan2 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(context, SimpleWebView.class);
                intent.putExtra("url", "http://cardgame.example/ql/secret.html");
                context.startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }
        };
        // End offsets are exclusive, so 4..10 and 11..17 cover each title with its brackets and
        // leave the character between them plain.
        style.setSpan(clickableSpan1, 4, 10, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        style.setSpan(clickableSpan2, 11, 17, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        setting_bottom.setText(style);
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#009AE4"));
        ForegroundColorSpan foregroundColorSpan1 = new ForegroundColorSpan(Color.parseColor("#009AE4"));
        style.setSpan(foregroundColorSpan, 4, 10, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        style.setSpan(foregroundColorSpan1, 11, 17, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // LinkMovementMethod is what routes taps on the text to the clickable spans.
        setting_bottom.setMovementMethod(LinkMovementMethod.getInstance());
        // Set again after the colour spans are added so the shown text carries them too.
        setting_bottom.setText(style);
    }

    /**
     * Reads the stored flag each call, so it always reflects the value last saved.
     */
    private void setSound(ImageView view, TextView tv) {
        if (SharePrefrenceUtil.isSoundPlay()) {
            view.setImageResource(R.drawable.exit_game_sound_on);
            tv.setText(R.string.setting_sound_open);
        } else {
            view.setImageResource(R.drawable.exit_game_sound_off);
            tv.setText(R.string.setting_sound_close);
        }
    }

    /**
     * Uses the application context, so the toast does not depend on this dialog's context.
     */
    private void setSoundToast() {
        if (SharePrefrenceUtil.isSoundPlay()) {
            Toast.makeText(CardApp.getContext(), CardApp.getContext().getString(R.string.open_sound), Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(CardApp.getContext(), CardApp.getContext().getString(R.string.close_sound), Toast.LENGTH_SHORT).show();
        }
    }

    private void setMusic(ImageView view, TextView tv) {
        if (SharePrefrenceUtil.isMusicPlay()) {
            view.setImageResource(R.drawable.exit_game_music_on);
            tv.setText(R.string.setting_music_open);
        } else {
            view.setImageResource(R.drawable.exit_game_music_off);
            tv.setText(R.string.setting_music_close);
        }
    }

    private void setMusicToast() {
        if (SharePrefrenceUtil.isMusicPlay()) {
            Toast.makeText(CardApp.getContext(), CardApp.getContext().getString(R.string.open_music), Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(CardApp.getContext(), CardApp.getContext().getString(R.string.close_music), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.game_sound:
                // Saves the inverse of the stored value, then redraws and toasts from the store,
                // keeping icon and text in line with what was saved.
                SharePrefrenceUtil.saveSoundSetting(!SharePrefrenceUtil.isSoundPlay());
                setSound(sound, soundText);
                setSoundToast();
                break;
            case R.id.game_music:
                SharePrefrenceUtil.saveMusicSetting(!SharePrefrenceUtil.isMusicPlay());
                setMusic(music, musicText);
                setMusicToast();
                // Lets the background music service react to the newly stored music setting.
                BackMusicService.createBackMusic(context);
                break;
            case R.id.game_help:
                HelpDialog helpDialog = new HelpDialog(context);
                helpDialog.show();
                break;
        }
    }
}
