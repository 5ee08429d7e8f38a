/*
 * Shows one page of levels as a grid. The page index from the fragment arguments selects a slice
 * of the full level list from CardParser. A tap opens the game screen only when the level is
 * unlocked by the pass list; otherwise a toast is shown. refreshView lets the pager redraw the
 * grid after levels are passed.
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
import com.lorreza.memorycard.adapter.LevelAdapter;
import com.lorreza.memorycard.base.BaseFragment;
import com.lorreza.memorycard.bean.CardLevelBean;
import com.lorreza.memorycard.parser.CardParser;
import com.lorreza.memorycard.util.PassLevelFileUtil;
import com.lorreza.memorycard.adapter.LevelFragmentAdapter;

import java.util.ArrayList;

public class LevelListFragment extends BaseFragment implements AdapterView.OnItemClickListener {
    private GridView levelGridView;
    private LevelAdapter levelAdapter;
    private int page;// 当前页码
    private ArrayList<CardLevelBean> cardLevelArrayList = new ArrayList<CardLevelBean>();
    @Override
    protected void arguments(Bundle bundle) {
        super.arguments(bundle);
        // For page p with page size N, this takes the levels at indexes p·N through p·N + N − 1.
        // It stops early at the end of the list, so the last page may hold fewer than N levels.
        page = bundle.getInt("level_position");
        ArrayList<CardLevelBean> totalLevelList = CardParser.getCardLevelList();
        for (int i = 0; i < LevelFragmentAdapter.ONE_PAGE_COUNT ; i++) {
            int pos = page * LevelFragmentAdapter.ONE_PAGE_COUNT + i;
            if (pos >= totalLevelList.size())
                return ;
            cardLevelArrayList.add(totalLevelList.get(pos));
        }

    }

    public void refreshView(){
        if (levelAdapter!= null)
            levelAdapter.notifyDataSetChanged();
    }
    @Override
    protected View createFragmentView(LayoutInflater layoutInflater,
                                      @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        View view = LayoutInflater.from(mActivity).inflate(R.layout.level_grid_layout, null);
        initView(view);
        return view;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView(View view) {
        levelGridView = findView(R.id.level_gridview,view);
        // The adapter gets the page number along with this page's slice.
        levelAdapter = new LevelAdapter(mActivity, cardLevelArrayList, page);
        levelGridView.setAdapter(levelAdapter);
        levelGridView.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View view) {

    }


    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // A level counts as unlocked when its card id is not greater than the cid of the last
        // entry in the pass list. Ids up to and including that cid can be played.
        int cardId = cardLevelArrayList.get(position)
                .getCardid();
        int lastPassId = PassLevelFileUtil.get().passList.get(
                PassLevelFileUtil.get().passList.size() - 1).getCid();
        if (cardId <= lastPassId) {
            Intent intent = new Intent(mActivity, MainActivity.class);
            // Passes the source code 0, plus the page and the position within it, so the game
            // screen can locate the chosen level.
            intent.putExtra("come_from", 0);
            intent.putExtra("card_level_PAGE", page);
            intent.putExtra("card_level_pos", position);
            startActivity(intent);
        } else {
            Toast.makeText(mActivity, R.string.unlock_str, Toast.LENGTH_SHORT).show();
        }
    }

}
