/*
 * Shows the memory-card game board as a grid of square cards and runs the flip-and-match play. The
 * constructor sizes the cards from the screen and picks where the card art comes from: built-in
 * drawables when comeFrom is 0, or image files on external storage otherwise. getView binds each
 * card's face, back and item icon, and runs the timed preview and the new-user guide. Clicks
 * either apply the selected item through doEffect or open a closed card. Two open cards lock
 * further clicks until turnOver compares them one second later. Results go to the activity through
 * CardCallback.
 */
package com.lorreza.memorycard.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.lorreza.memorycard.CardApp;
import com.lorreza.memorycard.R;
import com.lorreza.memorycard.bean.Card;
import com.lorreza.memorycard.effectanim.EffectView;
import com.lorreza.memorycard.manager.SoundsMgr;
import com.lorreza.memorycard.newuserguide.NewUserUtil;
import com.lorreza.memorycard.util.AnimUtil;
import com.lorreza.memorycard.util.CardUtil;
import com.lorreza.memorycard.util.EffectUtil;
import com.lorreza.memorycard.util.FileUtil;
import com.lorreza.memorycard.util.NavigationBarUtil;
import com.lorreza.memorycard.util.PGUtil;
import com.lorreza.memorycard.util.PointsUtil;
import com.lorreza.memorycard.util.ResUtil;
import com.lorreza.memorycard.util.TwoCardCompareUtil;
import com.lorreza.memorycard.constants.CardConstants;
import com.lorreza.memorycard.constants.EffectConstant;
import com.bumptech.glide.Glide;
import com.fadai.particlesmasher.ParticleSmasher;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class CardAdapter extends BaseAdapter {
    Context            context;
    CardCallback       callback;
    ArrayList<Card>    cards;
    LayoutInflater     inflater;
    int                cardWidth;
    int                effectWidth;
    /**
     * Cards opened by the player that wait to be compared; turnOver runs when this reaches two,
     * and it is cleared after each comparison or item use.
     */
    ArrayList<Card>    clickCards   = new ArrayList<>();
    int                cardid;
    int                verticalNum;
    int                verticalMargin      = 0;
    int                cardBg;
    int                seeTime;
    ParticleSmasher    smasher;
    View               view2, view5;
    /**
     * Makes sure the first-level guide is shown only once, after the views at positions 2 and 5
     * are both bound.
     */
    boolean            isSHow              = false;
    /**
     * Positions that have already played their preview flip, so rebinding a view does not replay
     * it.
     */
    private Set<Integer> seeSet            = new HashSet<>();
    /**
     * Item the player has selected; onClick treats any value of 0 or more as a selected item, and
     * doEffect resets it to NO_EFFECT after use.
     */
    int                extraEffect         = EffectConstant.NO_EFFECT;
    //开始翻牌时的一个标识，表示是否已经翻开了两张牌
    boolean            isTwo = false;
    private static final int DELAY_STEP = 30;
    private int              comeFrom   = 0;
    int                      bgResId;
    int                      bgResIdEffect;
    String                   bgPath;
    String                   bgPathEffect;
    String                   frontPath;
    EffectView effectView;
    private SoundsMgr    mgr;


    public CardAdapter(Context c, CardCallback callback, int cardid, int verticalNum, int cardBg, int seeTime, ArrayList<Card> cards, ParticleSmasher smasher, SoundsMgr mgr, int comeFrom) {
        inflater = LayoutInflater.from(c);
        this.context   = c;
        this.callback  = callback;
        this.cardid    = cardid;
        this.verticalNum = verticalNum;
        this.cardBg      = cardBg;
        this.seeTime     = seeTime;
        this.cards       = cards;
        this.smasher     = smasher;
        this.mgr         = mgr;
        this.comeFrom    = comeFrom;
        initCardWidth();
        // The back drawables are looked up by name from cardBg, so a cardBg of 3 needs drawables
        // named back3 and backe3; the backe version is used for cards that carry an item.
        bgResId       = ResUtil.getResIdByName("back"  + cardBg, "drawable");
        bgResIdEffect = ResUtil.getResIdByName("backe" + cardBg, "drawable");
        bgPath        = FileUtil.getSdPath() + "/.mc/action/actionres/action_card_bg.png";
        bgPathEffect  = FileUtil.getSdPath() + "/.mc/action/actionres/action_card_bg_effect.png";
        frontPath     = FileUtil.getSdPath() + "/.mc/action/actionres/action";
        effectView = new EffectView((Activity) context,mgr);
    }


    public int getExtraEffect() {
        return extraEffect;
    }

    public void setExtraEffect(int extraEffect) {
        this.extraEffect = extraEffect;
    }

    /**
     * Makes cards square and sized to the smaller of the width and height available per cell. Rows
     * are cards.size() / verticalNum, so there must be at least verticalNum cards or the height
     * division throws. For example, with 4 columns, widthSize 200 and heightSize 150, height
     * limits the card. cardWidth becomes 150 and verticalMargin becomes 50 * 4 / 2 = 100, which is
     * half of the unused row width. The item icon is a third-and-a-half of the card, so a 140 px
     * card gets a 40 px icon.
     */
    private void initCardWidth() {
        int w  = CardApp.getmSWidth();
        int horizalNum = cards.size() / verticalNum;
        int h  = CardApp.getmSHeight();
        // Leaves 160 dp for the rest of the screen, a 5 dp gap per row and the navigation bar
        // height.
        int availableHeight = h - PGUtil.dp2px(160) - PGUtil.dp2px(horizalNum) * 5 - NavigationBarUtil.getNavigationBarHeight(context);
        int heightSize = availableHeight / horizalNum;
        int widthSize  = (w - PGUtil.dp2px((verticalNum - 1) * 5 + 10)) / verticalNum;
        if (widthSize > heightSize) {
            cardWidth = heightSize;
            verticalMargin = (widthSize - heightSize) * verticalNum / 2;
        } else {
            cardWidth = widthSize;
            verticalMargin = 0;
        }
        effectWidth = (int) (cardWidth / 3.5f);
    }

    public int getVerticalMargin() {
        return verticalMargin;
    }

    @Override
    public int getCount() {
        return cards.size();
    }

    @Override
    public Object getItem(int i) {
        return cards.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        final MyHolder holder;
        // Card and icon sizes are set only when a view is first inflated; recycled views keep
        // them.
        if (view == null){
            holder = new MyHolder();
            view = inflater.inflate(R.layout.card_layout, null);
            holder.rl_card_root = (RelativeLayout) view.findViewById(R.id.rl_card_root);
            holder.back_root    = (RelativeLayout) view.findViewById(R.id.back_root);
            holder.back         = (ImageView)      view.findViewById(R.id.imageView_back);
            holder.effect_icon  = (ImageView)      view.findViewById(R.id.effect_icon);
            holder.front        = (ImageView)      view.findViewById(R.id.imageView_front);
            //获取控件原有参数
            ViewGroup.LayoutParams lp = holder.rl_card_root.getLayoutParams();
            lp.width  = cardWidth;
            lp.height = cardWidth;
            holder.rl_card_root.setLayoutParams(lp);

            ViewGroup.LayoutParams effectLp = holder.effect_icon.getLayoutParams();
            effectLp.width  = effectWidth;
            effectLp.height = effectWidth;
            holder.effect_icon.setLayoutParams(effectLp);

            view.setTag(holder);
        }else {
            holder = (MyHolder) view.getTag();
        }

        // Runs before the images are bound, so the guide can catch the card root views as soon as
        // they exist.
        setNewGuide(i, holder);

        //背景和正面图片的设置
        if (comeFrom == 0) {
            holder.back.setImageResource(bgResId);
            holder.front.setImageResource(cards.get(i).getCardRes());
        } else {
            Glide.with(context)
                    .load(bgPath)
                    .into(holder.back);

            Glide.with(context)
                    .load(frontPath + cards.get(i).getCardResInt() + ".png")
                    .into(holder.front);
        }

        // Hidden first because a recycled view may still show the icon of the card it held before;
        // it is shown again only for cards that carry an item.
        holder.effect_icon.setVisibility(View.INVISIBLE);
        //设置正面和背面的显示
        if (cards.get(i).getCardStatus() == CardConstants.CARD_STATUS_CLOSE) {
            holder.rl_card_root.setVisibility(View.VISIBLE);
            holder.front.setVisibility(View.INVISIBLE);
            holder.back_root.setVisibility(View.VISIBLE);
        }else if (cards.get(i).getCardStatus() == CardConstants.CARD_STATUS_OPEN) {
            holder.rl_card_root.setVisibility(View.VISIBLE);
            holder.front.setVisibility(View.VISIBLE);
            holder.back_root.setVisibility(View.INVISIBLE);
        }else if (cards.get(i).getCardStatus() == CardConstants.CARD_STATUS_DELETE) {
            holder.rl_card_root.setVisibility(View.INVISIBLE);
        }
        //如果是预览模式
        seeMode(holder, i);

        if (cards.get(i).getEffect() != EffectConstant.NO_EFFECT) {
            int effectResid = ResUtil.getResIdByEffect(cards.get(i).getEffect());
            if (effectResid > 0) {
                if (comeFrom == 0) {
                    //背面图片
                    holder.back.setImageResource(bgResIdEffect);
                } else {
                    Glide.with(context)
                            .load(bgPathEffect)
                            .into(holder.back);
                }
                //道具图标的设置
                holder.effect_icon.setVisibility(View.VISIBLE);
                holder.effect_icon.setImageResource(effectResid);
            }
            //如果是随机翻牌道具，那么就添加回调函数
            if (cards.get(i).getEffect() == EffectConstant.ADDSREP_EFFECT) {
                // Hands the adapter's callback to EffectUtil through a static field, so the
                // random-flip item can report back.
                EffectUtil.callback = callback;
            }
        }

        // The click listener is attached only the first time a card gets a root view, and the card
        // keeps that view. Later code, such as doEffect flipping cards back, finds the card's face
        // and back through this stored view.
        if (cards.get(i).getRootView() == null) {
            cards.get(i).setRootView(holder.rl_card_root);
            holder.rl_card_root.setOnClickListener(new MyClickListener(holder, i));
        }
        return view;
    }

    class MyHolder {
        RelativeLayout rl_card_root;
        RelativeLayout back_root;
        ImageView      back;
        ImageView      front;
        ImageView      effect_icon;
    }

    /**
     * 如果是预览效果，那么就进行翻牌检测
     * @param holder 控件
     * @param pos    卡片的位置信息
     */
    private void seeMode(final MyHolder holder, final int pos) {
        // Each card flips open once during the preview, then flips back after seeTime plus 30 ms
        // per position, so the cards close in a wave. For example, with a seeTime of 3000 the card
        // at position 5 closes at 3150 ms. Nothing happens when seeTime is 0 or less.
        if (seeTime > 0 && seeSet.size() < cards.size() && !seeSet.contains(pos)) {
            seeSet.add(pos);
            AnimUtil.turnCardAnimator(holder.back_root, holder.front, 500);
            CardApp.getMainHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    AnimUtil.turnCardAnimator(holder.front, holder.back_root, 500);
                }
            }, seeTime + pos * DELAY_STEP);
        }
    }

    private void setNewGuide(int i, final MyHolder holder) {
        // Guides are shown only on the built-in board: level 1 points at the cards in positions 2
        // and 5, and level 2 collects every card root view, tagged with its card id, and shows the
        // order guide once all of them are listed.
        if (comeFrom == 0) {
            if (cardid == 1) {
                if (i == 2) {
                    view2 = holder.rl_card_root;
                }
                if (i == 5) {
                    view5 = holder.rl_card_root;
                }
                if (view2 != null && view5 != null && !isSHow) {
                    isSHow = true;
                    NewUserUtil.showGuideView((Activity) context, view2, view5);
                }
            }
            if (cardid == 2) {
                holder.rl_card_root.setTag(cards.get(i).getCardId());
                NewUserUtil.addToList(holder.rl_card_root);
                if (NewUserUtil.listSize() == cards.size()) {
                    NewUserUtil.showOrderGuide((Activity) context);
                }
            }
        }
    }

    /**
     * 点击卡片事件，需要判断是否使用道具
     * @param pos 卡片的位置
     */
    private void doEffect(final int pos) {
        // An item cannot be used on a card that is already removed; the selected item stays set so
        // the player can pick another card.
        if (cards.get(pos).getCardStatus() == CardConstants.CARD_STATUS_DELETE) {
            Toast.makeText(context, R.string.effect_toast,
                    Toast.LENGTH_SHORT).show();
        } else {
            //如果数组中还有未消失的卡片，那么就需要先把该卡片的状态修改为未翻转
            //并在数组中清除该卡片
            if (!PGUtil.isListNull(clickCards)) {
                int len = clickCards.size();
                for (int i = 0; i < len; i++) {
                    clickCards.get(i).setCardStatus(CardConstants.CARD_STATUS_CLOSE);
                    AnimUtil.turnCardAnimator(clickCards.get(i).getRootView().findViewById(R.id.imageView_front), clickCards.get(i).getRootView().findViewById(R.id.back_root), 500);
                }
                clickCards.clear();
            }
            // Clears the click lock so the board takes clicks again after the item.
            isTwo = false;
            //对卡片使用道具
            int cardCount  = EffectUtil.doExtraEffect(
                    extraEffect,
                    cards.get(pos),
                    cards,
                    verticalNum,
                    smasher,
                    effectView);
            // Points are added only when the item removed cards; the 0 passed as the second
            // argument is kept as is.
            if (cardCount != 0) {
                PointsUtil.get().computePoints(cardCount, 0);
            }
            extraEffect = EffectConstant.NO_EFFECT;
            // Effect bar first, then the step display, then the end-of-game check, so the board
            // state is final before the finish test.
            callback.notifyEffectAdapter();                      //刷新道具的显示
            callback.compareResult(true);                        //刷新步数的显示
            callback.gameFinish(CardUtil.isFinish(cards));       //判断游戏是否结束
        }
    }
    class MyClickListener implements View.OnClickListener {
        MyHolder holder;
        int pos;

        MyClickListener(MyHolder holder, int pos) {
            this.holder = holder;
            this.pos = pos;
        }

        @Override
        public void onClick(View view) {
            // Clicks are ignored while a pair waits for comparison in turnOver.
            if (!isTwo) {
                if (extraEffect >= 0) {
                /*对卡片使用道具*/
                    doEffect(pos);
                } else if (cards.get(pos).getCardStatus() == CardConstants.CARD_STATUS_CLOSE) {
                /*翻转卡片*/
                    if (mgr != null) {//点击时的声音
                        mgr.play(R.raw.sound_turn_card, 0);
                    }
                    //翻转卡片
                    AnimUtil.turnCardAnimator(holder.back_root, holder.front, 500);
                    //设置卡片的状态
                    cards.get(pos).setCardStatus(CardConstants.CARD_STATUS_OPEN);
                    //将该卡片添加到clickcards数组中
                    clickCards.add(cards.get(pos));
                    //如果当前数组中已经存在两个卡片，那么就需要配对了
                    if (clickCards.size() == 2) {
                        turnOver();
                    } else {
                        isTwo = false;
                    }
                }

            }

        }
    }

    public interface CardCallback {
        void cardAddStep();
        void compareResult(boolean isMatch);
        void gameFinish(boolean isFinish);
        void notifyEffectAdapter();
    }


    /**
     * 配对两张卡片
     */
    private void turnOver() {
        isTwo = true;
        CardApp.getMainHandler().postDelayed(new Runnable() {

            @Override
            public void run() {
                // Clears the effect layer left from the last comparison before the next one draws
                // on it.
                effectView.clearLayout();
                //对两张卡进行比较
                boolean isCompare = TwoCardCompareUtil.compareTwoCard(cards, clickCards,verticalNum, smasher,effectView);
                callback.compareResult(isCompare);
                callback.gameFinish(CardUtil.isFinish(cards));
                clickCards.clear();
                isTwo = false;
            }
        },1000);
    }

}
