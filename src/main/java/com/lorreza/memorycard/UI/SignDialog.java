/*
 * Shows the sign-in screen as an activity. It sizes the header image and a square panel from the
 * screen width, fills a three-column grid with SignAdapter, and gives it the "time" extra and a
 * sound manager. The close button finishes the activity.
 */
package com.lorreza.memorycard.UI;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.lorreza.memorycard.CardApp;
import com.lorreza.memorycard.R;
import com.lorreza.memorycard.adapter.SignAdapter;
import com.lorreza.memorycard.base.BaseActivity;
import com.lorreza.memorycard.manager.SoundsMgr;
import com.lorreza.memorycard.util.PGUtil;

public class SignDialog extends BaseActivity implements View.OnClickListener {

	long time;
	SoundsMgr mgr;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sign_layout);
		// The adapter uses this sound manager; closeMgr releases it once and clears the field so a
		// repeated call does nothing.
		mgr = new SoundsMgr(this, 6);
		// Defaults to 0 when the intent carries no time extra.
		time = getIntent().getLongExtra("time", 0);
		initView();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		closeMgr();
	}

	private void closeMgr(){
		if(mgr != null){
			mgr.close();
			mgr = null;
		}
	}

	private void initView() {
		findViewById(R.id.dialog_close).setOnClickListener(this);
		ImageView iv_top = (ImageView) findViewById(R.id.sign_top);
		int width = CardApp.getmSWidth() / 2;
		// Keeps the header ratio, e.g. width 540 gives 540*368/740 = 268.
		int height = width * 368 / 740;// 高宽比
		iv_top.getLayoutParams().width = width;
		iv_top.getLayoutParams().height = height;
		iv_top.bringToFront();

		LinearLayout ll_content = (LinearLayout) findViewById(R.id.sign_content_bg);
		// The panel is square, and its top margin of half the header height lets the header
		// overlap it.
		width = CardApp.getmSWidth() - PGUtil.dp2px(20.0F);
		ll_content.getLayoutParams().width = width;
		ll_content.getLayoutParams().height = width;
		((RelativeLayout.LayoutParams) ll_content.getLayoutParams()).topMargin = height / 2;

		RecyclerView recyclerView = (RecyclerView) findViewById(R.id.sign_content);
		recyclerView.setAdapter(new SignAdapter(this, time, mgr));
		GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
		layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {

			@Override
			public int getSpanSize(int position) {
				// The first seven items take one column each and later items span two of the three
				// columns, so position 7 shares a row with position 6.
				return position < 7 ? 1 : 2;
			}
		});
		recyclerView.setLayoutManager(layoutManager);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.dialog_close:
			finish();
			break;

		default:
			break;
		}
	}

}
