/*
 * Shows the action-mode levels as pages in a ViewPager, one fragment per page from
 * ActionFragmentAdapter, over a background image loaded from external storage. The level list is
 * parsed from level.json in the .mc/action folder before the view is built, because the page count
 * and the adapter both depend on it. The pager opens on the page that holds the player's latest
 * pass entry. When the activity restarts after another activity covered it, the adapter is asked
 * to refresh its pages so newly passed levels show.
 */
package com.lorreza.memorycard.UI;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.lorreza.memorycard.R;
import com.lorreza.memorycard.adapter.ActionFragmentAdapter;
import com.lorreza.memorycard.base.BaseActivity;
import com.lorreza.memorycard.bean.CardLevelBean;
import com.lorreza.memorycard.parser.CardParser;
import com.lorreza.memorycard.util.CardUtil;
import com.lorreza.memorycard.util.FileUtil;
import com.lorreza.memorycard.util.PassLevelFileUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import java.util.ArrayList;

public class ActionActivity extends BaseActivity {
    private ViewPager action_viewpager;
    private ActionFragmentAdapter fragmentAdapter;
    private ArrayList<CardLevelBean> cardLevelArrayList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.action_layout);
        // Must run before initView, which sizes the pager and builds the adapter from this list.
        cardLevelArrayList.addAll(CardParser.getCardLevelList(FileUtil.getSdPath() + "/.mc/action/level.json"));
        initView();
    }

    @Override
    protected void onRestart() {
        // Progress may have changed while another activity was in front, so the pages are redrawn.
        super.onRestart();
        if (fragmentAdapter != null){
            fragmentAdapter.refreshView();
        }
    }

    private void initView() {
        final View rootView = this.findViewById(R.id.action_root);

        // Glide decodes the image asynchronously. The background is set only when the bitmap
        // arrives, and nothing is set if loading fails.
        Glide.with(this).asBitmap().load(FileUtil.getSdPath() + "/.mc/action/actionres/action_background.jpg").into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                Drawable d = new BitmapDrawable(resource);
                rootView.setBackground(d);
            }
        });
        action_viewpager = (ViewPager) this.findViewById(R.id.action_viewpager);
        // The limit equals the page count from CardUtil.getPageNum, so every page is kept alive
        // off screen.
        action_viewpager.setOffscreenPageLimit(CardUtil.getPageNum(cardLevelArrayList, ActionFragmentAdapter.ONE_PAGE_COUNT));
        fragmentAdapter = new ActionFragmentAdapter(getSupportFragmentManager(), cardLevelArrayList);
        action_viewpager.setAdapter(fragmentAdapter);
        // Works out the page of the last passed entry, (size - 1) / ONE_PAGE_COUNT. For example,
        // if ONE_PAGE_COUNT were 12, a size of 12 gives 1 here but is pulled back to page 0
        // because 12 entries fill page 0 exactly, while a size of 13 stays on page 1. A size of 0
        // gives page 0.
        int currPage = (PassLevelFileUtil.getAction().getListSize() / ActionFragmentAdapter.ONE_PAGE_COUNT);
        if (PassLevelFileUtil.getAction().getListSize() > 0 && PassLevelFileUtil.getAction().getListSize() % ActionFragmentAdapter.ONE_PAGE_COUNT == 0) {
            currPage = currPage - 1;
        }
        action_viewpager.setCurrentItem(currPage);
    }

    public void exit(View view) {
        finish();
    }
}
