/*
 * Pages the level list into fragments of 35 levels each, with the page count worked out from the
 * level list. Each page fragment learns its page index from its arguments. The adapter tracks the
 * fragments the pager creates and drops them when the pager destroys them, so refreshView can
 * reach the pages that are still alive, for example after a level is passed.
 */
package com.lorreza.memorycard.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.lorreza.memorycard.UI.LevelListFragment;
import com.lorreza.memorycard.bean.CardLevelBean;
import com.lorreza.memorycard.util.CardUtil;
import com.lorreza.memorycard.util.PGUtil;

import java.util.ArrayList;

public class LevelFragmentAdapter extends FragmentStatePagerAdapter {
    /**
     * Levels per page; LevelAdapter uses the same number to map a grid cell back to its pass list
     * entry.
     */
    public static final int ONE_PAGE_COUNT    = 35;

    private ArrayList<CardLevelBean> cardInfoList;
    private ArrayList<LevelListFragment> fragmentArrayList;



    public LevelFragmentAdapter(FragmentManager fm, ArrayList<CardLevelBean> cardInfoList) {
        super(fm);
        this.cardInfoList = cardInfoList;
        fragmentArrayList = new ArrayList<>();
    }

    @Override
    public Fragment getItem(int position) {
        // Each page fragment gets its page index under "level_position". Every fragment created is
        // kept until the pager destroys it, so refreshView can reach it.
        LevelListFragment fragment = new LevelListFragment();
        Bundle            bundle   = new Bundle();
        bundle.putInt("level_position", position);
        fragment.setArguments(bundle);
        fragmentArrayList.add(fragment);
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
        // Dropped from the list so refreshView does not reach a page the pager has already
        // destroyed.
        fragmentArrayList.remove(object);
    }

    @Override
    public int getCount() {
        return CardUtil.getPageNum(cardInfoList, ONE_PAGE_COUNT);
    }

    /**
     * Refreshes every fragment this adapter has created that the pager still holds.
     */
    public void refreshView() {
        // Does nothing when no page has been created yet.
        if (!PGUtil.isListNull(fragmentArrayList)) {
            for (int i = 0; i < fragmentArrayList.size(); i++) {
                fragmentArrayList.get(i).refreshView();
            }
        }
    }
}
