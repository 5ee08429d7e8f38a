/*
 * Shows one page of action levels in a grid and opens a level when it is tapped, but only if it is
 * unlocked. arguments reads this fragment's page index and copies that page's slice of the full
 * list parsed from level.json; initView then binds the slice to an ActionLevelAdapter. A tap
 * compares the level's card id with the card id of the last entry in the action pass list. It
 * starts MainActivity only when that id is not greater, and otherwise shows a locked message.
 * refreshView redraws the grid from the current pass data.
 */
package com.lorreza.memorycard.UI;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.lorreza.memorycard.R;
import com.lorreza.memorycard.adapter.ActionLevelAdapter;
import com.lorreza.memorycard.base.BaseFragment;
import com.lorreza.memorycard.bean.CardLevelBean;
import com.lorreza.memorycard.parser.CardParser;
import com.lorreza.memorycard.util.FileUtil;
import com.lorreza.memorycard.util.PassLevelFileUtil;
import com.lorreza.memorycard.adapter.ActionFragmentAdapter;

import java.util.ArrayList;

public class ActionListFragment extends BaseFragment implements AdapterView.OnItemClickListener{
    private GridView levelGridView;
    private ActionLevelAdapter levelAdapter;
    private ArrayList<CardLevelBean> cardLevelArrayList = new ArrayList<>();
    private int page;
    @Override
    protected void arguments(Bundle bundle) {
        super.arguments(bundle);
        // This page index both picks the slice below and is passed on to the adapter and to
        // MainActivity.
        page = bundle.getInt("level_position");
        // Every page parses the whole file again and keeps only its own slice.
        ArrayList<CardLevelBean> totalList = CardParser.getCardLevelList(FileUtil.getSdPath() + "/.mc/action/level.json");
        for (int i = 0; i < ActionFragmentAdapter.ONE_PAGE_COUNT; i++) {
            // The slice starts at page * ONE_PAGE_COUNT. For example, with 30 levels and a page
            // size of 12, page 2 takes indexes 24 to 29 and breaks at 30, so the last page can be
            // short.
            int tempPos = page * ActionFragmentAdapter.ONE_PAGE_COUNT + i;
            if (tempPos < totalList.size()) {
                cardLevelArrayList.add(totalList.get(tempPos));
            } else {
                break;
            }
        }
    }

    public void refreshView(){
        if (levelAdapter != null){
            levelAdapter.notifyDataSetChanged();
        }
    }
    @Override
    protected View createFragmentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with no parent, so the container is not used to resolve the root's layout
        // params.
        View view = LayoutInflater.from(mActivity).inflate(R.layout.level_grid_layout, null);
        initView(view);
        return view;
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initView(View view) {
        levelGridView = findView(R.id.level_gridview, view);
        levelAdapter = new ActionLevelAdapter(mActivity, cardLevelArrayList, page);
        levelGridView.setAdapter(levelAdapter);
        levelGridView.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View v) {
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        int cardId =  cardLevelArrayList.get(position).getCardid();
        // Assumes passList holds at least one entry and is ordered, so that its last element is
        // the furthest level passed. Any card id up to that one counts as unlocked.
        int lastPassId =  PassLevelFileUtil.getAction().passList.get(
                PassLevelFileUtil.getAction().passList.size()-1).getCid();
        if (cardId <= lastPassId){
            // come_from 1 marks an action-mode launch. The page and the page-relative position
            // together let MainActivity find the level.
            Intent intent = new Intent(mActivity, MainActivity.class);
            intent.putExtra("come_from",1);
            intent.putExtra("card_level_PAGE", page);
            intent.putExtra("card_level_pos", position);
            startActivity(intent);
        } else {
            Toast.makeText(mActivity, R.string.unlock_str, Toast.LENGTH_SHORT).show();
        }
    }
}
