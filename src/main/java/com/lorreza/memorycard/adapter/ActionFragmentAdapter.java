/*
 * Pages the action levels as ActionListFragments, ONE_PAGE_COUNT levels per page. Each fragment
 * receives only its page index as "level_position". The adapter keeps the fragments the pager
 * currently holds, so refreshView can tell each of them to redraw.
 */
package com.lorreza.memorycard.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.lorreza.memorycard.UI.ActionListFragment;
import com.lorreza.memorycard.bean.CardLevelBean;
import com.lorreza.memorycard.util.CardUtil;
import com.lorreza.memorycard.util.PGUtil;

import java.util.ArrayList;

public class ActionFragmentAdapter extends FragmentStatePagerAdapter {
    private ArrayList<CardLevelBean> cardInfoList;
    private ArrayList<ActionListFragment> fragmentArrayList;
    /**
     * ActionLevelAdapter also uses this to map a page and cell to a list position: page 2, cell 4
     * gives 2*45+4 = 94.
     */
    public static final int ONE_PAGE_COUNT = 45;

    public ActionFragmentAdapter(FragmentManager fm, ArrayList<CardLevelBean> cardInfoList) {
        super(fm);
        this.cardInfoList = cardInfoList;
        fragmentArrayList = new ArrayList<>();
    }

    @Override
    public Fragment getItem(int position) {
        // Each call makes a new fragment, and it is told only its page index.
        ActionListFragment fragment = new ActionListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("level_position", position);
        fragment.setArguments(bundle);
        // Every fragment created here is kept until the pager destroys it, so refreshView calls
        // only the pages that exist.
        fragmentArrayList.add(fragment);
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
        // Dropping destroyed pages means refreshView never reaches a fragment the pager has let
        // go.
        fragmentArrayList.remove(object);
    }

    @Override
    public int getCount() {
        // The page count comes from CardUtil.getPageNum over the whole level list and this page
        // size.
        return CardUtil.getPageNum(cardInfoList, ONE_PAGE_COUNT);
    }

    public void refreshView(){
        // Skips the loop when PGUtil.isListNull reports the list.
        if (!PGUtil.isListNull(fragmentArrayList)){
            for (int i=0; i<fragmentArrayList.size(); i++){
                ActionListFragment fragment = fragmentArrayList.get(i);
                fragment.refreshView();
            }
        }
    }
}
