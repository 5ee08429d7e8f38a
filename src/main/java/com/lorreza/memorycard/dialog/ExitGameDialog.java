/*
 * Shows the in-game pause dialog with sound and music toggles plus exit and restart buttons. Each
 * toggle flips a setting stored in SharePrefrenceUtil, then redraws its icon and shows a toast,
 * both read back from the stored value, so they always reflect the new state. The music toggle
 * also calls optMusic so the caller can apply the change. Exit and restart call the callback first
 * and then dismiss.
 */
package com.lorreza.memorycard.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.lorreza.memorycard.CardApp;
import com.lorreza.memorycard.R;
import com.lorreza.memorycard.util.PGUtil;
import com.lorreza.memorycard.util.SharePrefrenceUtil;

/**
 * description :打开游戏暂停的弹窗。1，音乐设置，游戏设置等操作（加入ok的回调）
 */
public class ExitGameDialog extends BaseDialog implements View.OnClickListener {
    /**
     * Stays null when the theme constructor is used; every call site checks for null.
     */
    private ExitGameCallback callback;

    public ExitGameDialog(@NonNull Context context, ExitGameCallback callback) {
        super(context);
        this.callback = callback;
        initView(context);
    }

    /**
     * No callback is set here, so the buttons only change settings or dismiss.
     */
    public ExitGameDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        initView(context);
    }

    /**
     * Kept as fields so that onClick can redraw the icons after a toggle.
     */
    ImageView sound, music;

    private void initView(Context context) {
        View view = View.inflate(context, R.layout.exit_game_layout, null);
        setContent(view);
        int width = CardApp.getmSWidth() - PGUtil.dp2px(40);
        view.getLayoutParams().width = width;
        view.getLayoutParams().height = width * 451 / 596;
        sound = (ImageView) view.findViewById(R.id.exit_game_sound);
        music = (ImageView) view.findViewById(R.id.exit_game_music);
        Button exit = (Button) view.findViewById(R.id.exit_game_exit);
        Button restart = (Button) view.findViewById(R.id.exit_game_restart);
        setSoundIcon(sound);
        setMusicIcon(music);
        sound.setOnClickListener(this);
        music.setOnClickListener(this);
        exit.setOnClickListener(this);
        restart.setOnClickListener(this);
    }

    /**
     * description :音效图片的设置
     */
    private void setSoundIcon(ImageView sound) {
        if (SharePrefrenceUtil.isSoundPlay()) {
            sound.setImageResource(R.drawable.exit_game_sound_on);
        } else {
            sound.setImageResource(R.drawable.exit_game_sound_off);
        }
    }

    /**
     * Runs after the setting has been saved, so the toast names the new state.
     */
    private void setSoundToast() {
        if (SharePrefrenceUtil.isSoundPlay()) {
            Toast.makeText(CardApp.getContext(), CardApp.getContext().getString(R.string.open_sound), Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(CardApp.getContext(), CardApp.getContext().getString(R.string.close_sound), Toast.LENGTH_SHORT).show();
        }

    }


    /**
     * description :music图片的设置
     */
    private void setMusicIcon(ImageView music) {
        if (SharePrefrenceUtil.isMusicPlay()) {
            music.setImageResource(R.drawable.exit_game_music_on);
        } else {
            music.setImageResource(R.drawable.exit_game_music_off);
        }
    }

    private void setMusicToast() {
        if (SharePrefrenceUtil.isMusicPlay()) {
            Toast.makeText(CardApp.getContext(), CardApp.getContext().getString(R.string.open_music) , Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(CardApp.getContext(), CardApp.getContext().getString(R.string.close_music), Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.exit_game_sound:
                //关闭音效，并刷新图片ui
                boolean flag = SharePrefrenceUtil.isSoundPlay();
                // The setting is saved before the icon and toast are refreshed, because both read
                // the stored value.
                SharePrefrenceUtil.saveSoundSetting(!flag);
                setSoundIcon(sound);
                setSoundToast();
                break;
            case R.id.exit_game_music:
                //音乐设置并刷新图片ui
                SharePrefrenceUtil.saveMusicSetting(!SharePrefrenceUtil.isMusicPlay());
                setMusicIcon(music);
                setMusicToast();
                // Called after the new music setting is saved, so the caller reads the updated
                // value.
                if (callback != null) callback.optMusic();
                break;
            case R.id.exit_game_exit:
                //退出游戏
                if (callback != null) callback.exitGame();
                dismiss();
                break;
            case R.id.exit_game_restart:
                //重新挑战
                if (callback != null) callback.restartGame();
                dismiss();
                break;
        }
    }

    /**
     * description :退出游戏的回调
     */
    public interface ExitGameCallback {
        void optMusic();

        void exitGame();

        void restartGame();
    }
}
