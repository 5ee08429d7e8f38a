/*
 * Resolves card effects on a board kept as a flat list read row by row, with verticalNum cards per
 * row and each card's position used as its list index. doExtraEffect handles a prop's effect and
 * then consumes that prop from the package store; doEffect handles the card's own effect. Both
 * dispatch to per-effect methods that play an EffectView animation, choose target cards and
 * usually pass them to deleteCards. A card is removed by setting its status to CARD_STATUS_DELETE
 * and starting ParticleSmasher on its view, and each removed card's own effect runs back through
 * doEffect, so effects cascade recursively. Marking a card deleted before its effect runs keeps
 * nested passes from removing or scoring it twice.
 */
package com.lorreza.memorycard.util;

import android.os.Handler;
import android.view.View;

import com.lorreza.memorycard.CardApp;
import com.lorreza.memorycard.R;
import com.lorreza.memorycard.adapter.CardAdapter;
import com.lorreza.memorycard.base.AlphaBean;
import com.lorreza.memorycard.bean.Card;
import com.lorreza.memorycard.effectanim.EffectView;
import com.lorreza.memorycard.constants.CardConstants;
import com.lorreza.memorycard.constants.EffectConstant;
import com.fadai.particlesmasher.ParticleSmasher;

import java.util.ArrayList;
import java.util.Random;

public class EffectUtil {

	/**
	 * 这个method是用于使用道具给的 效果 这个效果和道具有关,和卡牌本身的无关
	 */
	public static int doExtraEffect(int effect, Card card,
			ArrayList<Card> list, int verticalNum, ParticleSmasher smasher,
			EffectView effectView) {
		int score = 0;
		// The dispatch matches doEffect's, except that the effect comes from the prop rather than
		// the card, so the chosen card's own effect only fires if the card is later removed.
		// Add-step and slash have no branch here and leave the score at 0.
		switch (effect) {
		case EffectConstant.BOMB_EFFECT:
			score = bombEffect(card, list, verticalNum, smasher, effectView);
			break;
		case EffectConstant.VERTICAL_EFFECT:
			score = verticalEffect(card, list, verticalNum, smasher, effectView);
			break;
		case EffectConstant.HORIZONTAL_EFFECT:
			score = horizontalEffect(card, list, verticalNum, smasher, effectView);
			break;
		case EffectConstant.BLACKHOLE_EFFECT:
			score = blackholeEffect(card, list, verticalNum, smasher, effectView);
			break;
		case EffectConstant.HAMMER_EFFECT:
			score = hammerEffect(card, list, verticalNum, smasher, effectView);
			break;
		case EffectConstant.LIGNT_EFFECT:
			// Each lamp use gets a fresh AlphaBean, so the fade state of one reveal never carries
			// into another.
			AlphaBean alphaBean = new AlphaBean();
			score = lambEffect(card, list, verticalNum, smasher, effectView, alphaBean);
			break;
		default:
			break;
		}
		
		/**
		 * 这里需要加上一句  使用掉这个道具效果了~~~
		 */
		PackageFileUtil.get().useEffect(getPosByEffect(effect));
		
		// The prop slot from getPosByEffect is consumed after whichever branch ran, including the
		// default one, which passes POS_NULL.
		return score;
	}
	
	/**
	 * 这个method是用于卡牌自己本身有的效果
	 */
	public static int doEffect(Card card, ArrayList<Card> list, int verticalNum,
			ParticleSmasher smasher, EffectView effectView) {
		int score = 0;
		
		// Only the removal-type effects add score; add-step leaves the score at 0, and effects
		// with no branch here also score 0.
		switch (card.getEffect()) {
		case EffectConstant.BOMB_EFFECT:
			score = bombEffect(card, list, verticalNum, smasher, effectView);
			break;
		case EffectConstant.VERTICAL_EFFECT:
			score = verticalEffect(card, list, verticalNum, smasher, effectView);
			break;
		case EffectConstant.HORIZONTAL_EFFECT:
			score = horizontalEffect(card, list, verticalNum, smasher, effectView);
			break;
		case EffectConstant.BLACKHOLE_EFFECT:
			score = blackholeEffect(card, list, verticalNum, smasher, effectView);
			break;
		case EffectConstant.HAMMER_EFFECT:
			score = hammerEffect(card, list, verticalNum, smasher, effectView);
			break;
		case EffectConstant.ADDSREP_EFFECT:
			if(callback != null){
				// Without a registered callback, the add-step effect is skipped entirely,
				// animation included.
				effectView.animAddStep(card.getRootView());
				callback.cardAddStep();
			}
			break;
		case EffectConstant.SLASH_EFFECT:
			score = slashEffect(card, list, verticalNum, smasher, effectView);
			break;
		default:
			break;
		}
		return score;
	}

	/**
	 * 这里是炸弹的效果，消除当前卡牌及其上下左右相邻的卡牌
	 */
	public static int bombEffect(Card card, ArrayList<Card> list, int verticalNum,
			ParticleSmasher smasher, EffectView effectView) {
		effectView.animBomb(card.getRootView());
		int pos = card.getCardPos();
		ArrayList<Card> tempList = new ArrayList<Card>();
		// Collects a 3x3 block centred on the card and clipped at the board edges: with
		// verticalNum 4 and pos 5, the rows through 1, 5 and 9 give cards 0,1,2 then 4,5,6 then
		// 8,9,10.
		int tempLine = pos - verticalNum;
		int tempRank = pos + verticalNum;
		tempList.addAll(getLeftRightCard(list, verticalNum, pos));
		// Rows above or below are only added when that index exists, so a bomb in the top or
		// bottom row covers two rows.
		if (tempLine >= 0) {
			tempList.addAll(getLeftRightCard(list, verticalNum, tempLine));
		}
		if (tempRank < list.size()) {
			tempList.addAll(getLeftRightCard(list, verticalNum, tempRank));
		}
		// Targets only leave in same-id pairs, so a target whose matching card is already gone
		// stays on the board.
		return deleteCards(list, tempList, verticalNum, smasher, effectView);
	}

	/**
	 * 这个是使用羔羊效果
	 */
	public static int lambEffect(final Card cardIn,final ArrayList<Card> list,
			int verticalNum, ParticleSmasher smasher, final EffectView effectView,
			final AlphaBean bean) {
		effectView.animLamb(cardIn.getRootView());
		
		final ArrayList<Card> tempList = new ArrayList<Card>();
		final int pos = cardIn.getCardPos();
		int tempLine = pos - verticalNum;
		int tempRank = pos + verticalNum;
		// Gathers the three full rows through, above and below the card; unlike the bomb, it
		// removes nothing and only reveals these cards for a while.
		tempList.addAll(getLineCard(list, verticalNum, pos));
		if (tempLine >= 0) {
			tempList.addAll(getLineCard(list, verticalNum, tempLine));
		}
		if (tempRank < list.size()) {
			tempList.addAll(getLineCard(list, verticalNum, tempRank));
		}
		for(int i = 0;i<tempList.size();i++){
			// Rotation is reset so each front image is drawn unrotated when the timer makes it
			// visible.
			tempList.get(i).getRootView().findViewById(R.id.imageView_front).setRotationY(0f);
		}
		
		final Handler handler = CardApp.getMainHandler();
		// 先添加一个runnable
		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				// Each tick while bean.isTran() holds sets the back layer to the bean's current
				// alpha, shows the fronts, advances the alpha and reposts itself 200 ms later.
				if(bean.isTran())
				{
					for(int i = 0;i<tempList.size();i++){
						tempList.get(i).getRootView().findViewById(R.id.back_root).setAlpha(bean.getAlpha());
						tempList.get(i).getRootView().findViewById(R.id.imageView_front).setVisibility(View.VISIBLE);
					}
					
					bean.increaseAlpha();
					// 再添加一个定时器
					handler.postDelayed(this, 200);
				}else{
					// Once isTran() reports false, the backs return to full opacity, the fronts
					// are hidden again and no further tick is posted.
					for(int i = 0;i<tempList.size();i++){
						tempList.get(i).getRootView().findViewById(R.id.back_root).setAlpha(1f);
						tempList.get(i).getRootView().findViewById(R.id.imageView_front).setVisibility(View.INVISIBLE);
					}
					
					handler.removeCallbacks(this);
				}
			}
		};
		// 先启动一个runnable
		handler.post(runnable);
		// The reveal runs later on the handler and removes no cards, so this effect scores 0.
		return 0;
	}

	/**
	 * 消除这个卡牌所在的整个水平线上的卡牌,并且会计算产生的总的score
	 */
	public static int horizontalEffect(Card cardIn, ArrayList<Card> list,
			int verticalNum, ParticleSmasher smasher, EffectView effectView) {
		effectView.animHorial(cardIn.getRootView());
		int pos = cardIn.getCardPos();
		ArrayList<Card> tempList = new ArrayList<Card>();
		// The whole row is handed to deleteCards, so each card in it leaves only together with its
		// same-id partner, which may sit in another row.
		tempList.addAll(getLineCard(list, verticalNum, pos));
		return deleteCards(list, tempList, verticalNum, smasher, effectView);
	}

	/**
	 * 根据pos获取一整行的卡牌
	 */
	private static ArrayList<Card> getLineCard(ArrayList<Card> list,
			int verticalNum, int pos) {
		ArrayList<Card> tempList = new ArrayList<Card>();
		// Integer division finds the row start: with verticalNum 4, pos 6 gives row 1 and cards 4
		// to 7. The list must hold that whole row, or get throws.
		int rank = pos / verticalNum;
		int firstNum = rank * verticalNum;
		for (int i = firstNum; i < firstNum + verticalNum; i++) {
			tempList.add(list.get(i));
		}
		return tempList;
	}

	/**
	 * 消除这个卡牌所在的整个垂直线上的卡牌
	 */
	public static int verticalEffect(Card cardIn, ArrayList<Card> list,
			int verticalNum, ParticleSmasher smasher, EffectView effectView) {
		effectView.animVertical(cardIn.getRootView());
		int pos = cardIn.getCardPos();
		ArrayList<Card> tempList = new ArrayList<Card>();
		// Walks the column down from its top card: with verticalNum 4, 16 cards and pos 6, it
		// collects 2, 6, 10 and 14.
		int tempLine = pos % verticalNum;
		while (tempLine < list.size()) {
			tempList.add(list.get(tempLine));
			tempLine += verticalNum;
		}
		return deleteCards(list, tempList, verticalNum, smasher, effectView);
	}

	/**
	 * 消除从这个卡牌所在列的第一排开始的斜线上的卡牌
	 */
	public static int slashEffect(Card cardIn, ArrayList<Card> list,
			int verticalNum, ParticleSmasher smasher, EffectView effectView) {
		int pos = cardIn.getCardPos();
		int tempLine = pos % verticalNum;//起始的一排
		// The animation plays on the column's top-row card, where the diagonal starts, not on the
		// triggering card.
		effectView.animAslash(list.get(tempLine).getRootView());
		int rank = 0;
		// 这是正斜线
		ArrayList<Card> tempList = new ArrayList<Card>();
		while (tempLine < list.size()) {
			tempList.add(list.get(tempLine));
			tempLine += verticalNum;
			rank++;
			// Each step moves one row down and one column left, and the loop ends when the index
			// leaves the list or falls below the next row's start. With verticalNum 4 and pos 6 it
			// collects 2, 5 and 8, then stops because 11 is below 12.
			tempLine--;
			if (tempLine < rank * verticalNum) {
				break;
			}
		}
		return deleteCards(list, tempList, verticalNum, smasher, effectView);
	}

	/**
	 * 消除从这个卡牌所在列的第一排开始的逆斜线上的卡牌
	 */
	public static int backslashEffect(Card cardIn, ArrayList<Card> list,
			int verticalNum, ParticleSmasher smasher, EffectView effectView) {
		effectView.animVertical(cardIn.getRootView());
		int pos = cardIn.getCardPos();
		int tempLine = pos % verticalNum;
		int rank = 0;
		ArrayList<Card> tempList = new ArrayList<Card>();
		while (tempLine < list.size()) {
			tempList.add(list.get(tempLine));
			tempLine += verticalNum;
			rank++;
			// Each step moves one row down and one column right, stopping when the index passes
			// the last slot of its row: with verticalNum 4 and pos 6 it collects 2 and 7, then 12
			// exceeds 11.
			tempLine++;
			if (tempLine > rank * verticalNum + (verticalNum - 1)) {
				break;
			}
		}
		return deleteCards(list, tempList, verticalNum, smasher, effectView);
	}

	/**
	 * 使用回收的效果，删除所有与当前卡牌的id一样的卡牌
	 */
	public static int blackholeEffect(Card cardIn, ArrayList<Card> list,
			int verticalNum, ParticleSmasher smasher, EffectView effectView) {
		effectView.animHole(cardIn.getRootView());
		int score = 0;
		int cardId = cardIn.getCardId();
		// Every undeleted card sharing the id is removed with no pairing needed, including the
		// triggering card if it is still present. Each removed card scores 1 plus whatever its own
		// effect yields.
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).getCardStatus() != CardConstants.CARD_STATUS_DELETE
					&& list.get(i).getCardId() == cardId) {
				list.get(i).setCardStatus(CardConstants.CARD_STATUS_DELETE);
				smasher.with(list.get(i).getRootView()).start();
				// The card is marked deleted before its effect runs, so a nested pass, such as
				// another black hole on the same id, skips it and it is counted once.
				score += doEffect(list.get(i), list, verticalNum, smasher, effectView) + 1;
			}
		}
		return score;
	}

	/**
	 * 使用锤子的效果，删除当前卡牌以及另一张id相同的卡牌
	 */
	public static int hammerEffect(Card cardIn, ArrayList<Card> list, int verticalNum, ParticleSmasher smasher, EffectView effectView) {
		// Starts at 2 for the pair of cardIn and one partner; the 2 is returned even when no
		// partner is left.
		int score = 2;
		effectView.animHammer(cardIn.getRootView());
		int cardId = cardIn.getCardId();
		// cardIn is deleted before its own effect runs, so a nested deleteCards pass cannot pair
		// it again.
		cardIn.setCardStatus(CardConstants.CARD_STATUS_DELETE);
		smasher.with(cardIn.getRootView()).start();
		// A card whose own effect is the hammer would call hammerEffect on itself again.
		if (cardIn.getEffect() != EffectConstant.HAMMER_EFFECT) score += doEffect(cardIn, list, verticalNum, smasher, effectView);
		// Only the first undeleted card with the same id at another position is taken; the break
		// leaves any further copies on the board.
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).getCardStatus() != CardConstants.CARD_STATUS_DELETE
					&& list.get(i).getCardId() == cardId &&list.get(i).getCardPos()!=cardIn.getCardPos()) {
				list.get(i).setCardStatus(CardConstants.CARD_STATUS_DELETE);
				smasher.with(list.get(i).getRootView()).start();
				score += doEffect(list.get(i), list, verticalNum, smasher, effectView);
				break;
			}
		}
		return score;
	}

	/**
	 * 根据卡牌位置获取它的左右两张卡牌（如果存在的话），返回卡牌集合,并且包括这张卡牌本身
	 */
	private static ArrayList<Card> getLeftRightCard(ArrayList<Card> list, int verticalNum,
			int index) {
		ArrayList<Card> tempList = new ArrayList<Card>();
		// The column is index modulo verticalNum: column 0 has only a right neighbour and the last
		// column only a left one, so verticalNum 4 with index 7 gives 6 then 7.
		if (index % verticalNum == 0) {
			// 是在最左边,这个左边没有卡牌
			tempList.add(list.get(index + 1));
			
		} else if (index % verticalNum == verticalNum - 1) {
			// 是在最右边
			tempList.add(list.get(index - 1));
		} else {
			// 是在中间
			tempList.add(list.get(index - 1));
			tempList.add(list.get(index + 1));
		}
		// The card itself is appended after its neighbours, so the result holds two or three
		// cards.
		tempList.add(list.get(index));
		return tempList;
	}

	/**
	 * 直接删除这些卡牌
	 * 
	 * @param list
	 *            原有的卡牌
	 * @param delList
	 *            待删除的卡牌
	 * @return 删除这些卡牌所获得的分数
	 */
	private static int deleteCards(ArrayList<Card> list,
			ArrayList<Card> delList, int verticalNum, ParticleSmasher smasher, EffectView effectView) {
		int score = 0;
		try {
			// For each target, scans the whole board for an undeleted card with the same id at a
			// different position. The first such match removes both cards, earns 2 and fires both
			// cards' effects; the partner need not be a target itself.
			for (int i = 0; i < delList.size(); i++) {
				for (int j = 0; j < list.size(); j++) {
					// Once the target is deleted, by a match earlier in this scan or by a nested
					// effect, the rest of the scan is skipped, so each target pairs at most once.
					if (delList.get(i).getCardStatus() == CardConstants.CARD_STATUS_DELETE) {
						break;
					}
					if (list.get(j).getCardStatus() == CardConstants.CARD_STATUS_DELETE) {
						continue;
					}
					if (delList.get(i).getCardPos() != list.get(j).getCardPos() && delList
							.get(i).getCardId() == list.get(j).getCardId()) {
						// Both cards are marked before either effect runs, so the recursive
						// doEffect calls cannot select them again.
						delList.get(i).setCardStatus(CardConstants.CARD_STATUS_DELETE);
						smasher.with(delList.get(i).getRootView()).start();
						list.get(j).setCardStatus(CardConstants.CARD_STATUS_DELETE);
						smasher.with(list.get(j).getRootView()).start();
						// doEffect is only reached for effect values of 0 or more.
						if (delList.get(i).getEffect() >= 0) {
							score += doEffect(delList.get(i), list, verticalNum, smasher, effectView);
						}
						if (list.get(j).getEffect() >= 0) {
							score += doEffect(list.get(j), list, verticalNum, smasher, effectView);
						}
						score += 2;
					}
				}
			}
		} catch (Exception e) {
			// Any exception ends the whole pass; the score summed so far is still returned, and
			// cards already marked stay deleted.
			e.printStackTrace();
		}
		return score;
	}

	/**
	 * 使用掉道具后获取到相应的效果
	 */
	public static int getEffectByPos(int pos) {
		int effect=EffectConstant.NO_EFFECT;
		switch(pos)
		{
		case CardConstants.POS_BOMB:
			effect=EffectConstant.BOMB_EFFECT;
			break;
		case CardConstants.POS_MAGIC:
			Random random = new Random();
			// nextInt(10) yields 0 to 9, five even and five odd values, so the magic prop becomes
			// vertical or horizontal with equal chance.
			int tempRan = random.nextInt(10);
			if(tempRan%2 == 0)//随机出的偶数
			{
				effect=EffectConstant.VERTICAL_EFFECT;
			}else //随机出的奇数
			{
				effect=EffectConstant.HORIZONTAL_EFFECT;
			}
			break;
		case CardConstants.POS_HOLE:
			effect=EffectConstant.BLACKHOLE_EFFECT;
			break;
		case CardConstants.POS_HAMMER:
			effect=EffectConstant.HAMMER_EFFECT;
			break;
		case CardConstants.POS_LAMP:
			effect=EffectConstant.LIGNT_EFFECT;
			break;
		case CardConstants.POS_STEP:
			effect=EffectConstant.ADDSREP_EFFECT;
			break;
		default:
			break;
		}
		return effect;
	}
	
	/**
	 * 使用掉特效后获取到代表道具的位置
	 */
	public static int getPosByEffect(int effect) {
		int pos=CardConstants.POS_NULL;
		switch(effect)
		{
		case EffectConstant.BOMB_EFFECT:
			pos=CardConstants.POS_BOMB;
			break;
		// Both magic outcomes map back to the magic slot, so the same prop is consumed whichever
		// direction getEffectByPos drew. Effects without a prop, such as slash, give POS_NULL.
		case EffectConstant.VERTICAL_EFFECT:
		case EffectConstant.HORIZONTAL_EFFECT:
			pos=CardConstants.POS_MAGIC;
			break;
		case EffectConstant.BLACKHOLE_EFFECT:
			pos=CardConstants.POS_HOLE;
			break;
		case EffectConstant.HAMMER_EFFECT:
			pos=CardConstants.POS_HAMMER;
			break;
		case EffectConstant.LIGNT_EFFECT:
			pos=CardConstants.POS_LAMP;
			break;
		case EffectConstant.ADDSREP_EFFECT:
			pos=CardConstants.POS_STEP;
			break;
		default:
			break;
		}
		return pos;
	}
	
	/**
	 * Shared by every call: doEffect's add-step branch reads it at the moment the effect fires and
	 * acts only when it is non-null.
	 */
	public static CardAdapter.CardCallback callback;
	
}
