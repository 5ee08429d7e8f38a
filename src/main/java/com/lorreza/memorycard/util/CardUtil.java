/*
 * Builds the board as a list of Card objects, one per position from 0 to cardNum-1. Both builders
 * parse comma-separated position strings, clone the effects and place them, and ask CardOrderUtil
 * for ids only for the positions that need one. They then walk the board in position order.
 * Dismissed positions become deleted placeholders with id 0, and the other positions mostly take
 * the next id and the drawable named "front" plus that id. isFinish and getPageNum are small
 * helpers over finished lists.
 */
package com.lorreza.memorycard.util;

import com.lorreza.memorycard.R;
import com.lorreza.memorycard.bean.Card;
import com.lorreza.memorycard.bean.EffectInfo;
import com.lorreza.memorycard.constants.CardConstants;

import java.util.ArrayList;
import java.util.Random;

public class CardUtil {
	private static int[][] matchs = new int[][]{
			{0,1,2},
			{0,1,2,3},
			{0,1,2,3,4}
	};
	
	/**
	 * 创建指定顺序牌组
	 */
	public static ArrayList<Card> getCardsOrder(int resFolder,int cardNum,int vertical,int resstart,int resNum,
				ArrayList<EffectInfo> effectInfos,String dismiss,String show,int order){
		ArrayList<Integer> dismissList = getDismissList(dismiss);
		ArrayList<EffectInfo> tempEffects = computeEffectPosition(cardNum, effectInfos, dismissList);
		// Example: 16 positions with dismiss "0,15" request 14 ids.
		int realCount = cardNum - dismissList.size();//去掉消失位置后需要生成的卡牌数
		ArrayList<Integer> cardids = CardOrderUtil.createCardIds(realCount,vertical, resstart, resNum, order,show);
		ArrayList<Card> cardList = new ArrayList<Card>();
		int drawableId;
		String tempName;
		for (int i = 0; i < cardNum; i++) {
			Card card = new Card();
			if(!PGUtil.isListNull(dismissList) && dismissList.contains(i)){
				card.setCardId(0);
				card.setCardRes(R.drawable.front0, 0);
				card.setCardPos(i);
				card.setCardStatus(CardConstants.CARD_STATUS_DELETE);//这里这么写为了在胜利的判断中做一个简化处理
			}else{
				// Ids are taken from the head, so the list order maps onto the surviving positions
				// in ascending order; it must hold at least one id per non-dismissed position, or
				// remove throws IndexOutOfBoundsException.
				int tempid = cardids.remove(0);
				tempName = "front" + tempid;
				drawableId = ResUtil.getResIdByName(tempName, "drawable");
				card.setCardId(tempid);
				card.setCardRes(drawableId, tempid);
				card.setCardPos(i);
				
				setEffect(card, tempEffects, i);
			}
			cardList.add(card);
		}
		return cardList;
	}
	
	/**
	 * 创建乱序牌组
	 */
	public static ArrayList<Card> getCardsUnorder(int resFolder,int cardNum,int resStart,int resNum,ArrayList<EffectInfo> effectInfos,String dismiss,String show) {
		Random random = new Random();
		ArrayList<Card> cardList = new ArrayList<Card>();
		ArrayList<Integer> dismissList = getDismissList(dismiss);
		ArrayList<Integer> showList = getDismissList(show);
		ArrayList<EffectInfo> tempEffects = computeEffectPosition(cardNum, effectInfos, dismissList);
		// Show positions are left out of the count as well as dismissed ones, and order -1 selects
		// CardOrderUtil's default sequential pairs.
		ArrayList<Integer> cardids = CardOrderUtil.createCardIds(cardNum - dismissList.size() - showList.size(), 0, resStart, resNum,-1,"");
		for (int i = 0; i < cardNum; i++) {//cardids的数目是会越来越小的，cardNum不会变
			Card card = new Card();
			if(!PGUtil.isListNull(dismissList) && dismissList.contains(i)){
				card.setCardId(0);
				card.setCardRes(R.drawable.front0, 0);
				card.setCardPos(i);
				card.setCardStatus(CardConstants.CARD_STATUS_DELETE);
			}else{
				int drawableId;
				String tempName;
				if(!PGUtil.isListNull(showList) && showList.contains(i)){
					// Show positions get the id 0 placeholder image but, unlike dismissed ones,
					// are given no delete status here.
					drawableId = R.drawable.front0;
					card.setCardId(0);
					card.setCardRes(drawableId, 0);
					card.setCardPos(i);
				}else{
					// Drawing a random index from the shrinking list scatters the pairs across the
					// board.
					int index = random.nextInt(cardids.size());
					int tempid = cardids.remove(index);
					tempName = "front" + tempid;
					drawableId = ResUtil.getResIdByName(tempName, "drawable");
					card.setCardId(tempid);
					card.setCardRes(drawableId, tempid);
					card.setCardPos(i);
				}
				// Effects apply to show positions and normal positions alike.
				setEffect(card, tempEffects, i);
			}
			cardList.add(card);
		}
		return cardList;
	}
	
	/**
	 * 将对应位置的效果设置给此卡片
	 */
	private static void setEffect(Card card,
			ArrayList<EffectInfo> tempEffects,int pos) {
		if(PGUtil.isListNull(tempEffects))return;
		for(int j = 0;j < tempEffects.size();j++){
			if(tempEffects.get(j).getPosition() == pos){
				card.setEffect(tempEffects.get(j).getEffect());
				// Removing the matched effect shrinks the shared list, so later positions scan
				// fewer entries and only the first effect found for a position is applied.
				tempEffects.remove(j);
				return;
			}
		}
	}
	
	/**
	 * Also parses the show string; when PGUtil.isStringNull accepts the input, the result is
	 * empty.
	 */
	private static ArrayList<Integer> getDismissList(String dismiss){
		ArrayList<Integer> tempList = new ArrayList<Integer>();
		if(!PGUtil.isStringNull(dismiss)){
			String[] tempStr = dismiss.split(",");
			for(int i = 0;i < tempStr.length;i++){
				tempList.add(Integer.parseInt(tempStr[i]));
			}
		}
		return tempList;
	}
	
	private static ArrayList<EffectInfo> computeEffectPosition(int cardCount,ArrayList<EffectInfo> effectInfos,ArrayList<Integer> except){
		ArrayList<EffectInfo> tempEffects = new ArrayList<EffectInfo>();
		if(!PGUtil.isListNull(effectInfos)){
			// pos is indexed by effect, so it needs one entry per effect; the dismissed positions
			// go in as the exclusion list.
			int[] pos = MathUtil.getRandomExcept(cardCount, effectInfos.size(), except);
			for(int i = 0;i < effectInfos.size();i++){
				// Cloning leaves the caller's EffectInfo templates unchanged; only entries whose
				// position is -1 take a computed one, and fixed positions are kept.
				EffectInfo info = effectInfos.get(i).clone();
				if(info != null && info.getPosition() == -1){
					info.setPosition(pos[i]);
				}
				tempEffects.add(info);
			}
		}
		return tempEffects;
	}
	
	/**
	 * An empty list counts as finished.
	 */
	public static boolean isFinish(ArrayList<Card> list){
		for(int i = 0;i < list.size();i++){
			if(list.get(i).getCardStatus() != CardConstants.CARD_STATUS_DELETE){
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Ceiling division: 10 items at 4 per page give 2 full pages plus 1, so 3.
	 */
	public static int getPageNum(ArrayList<?> list,int onePageCount){
		int pagecount = list.size()/onePageCount;
		if(list.size()%onePageCount>0){
			pagecount++;
		}
		return pagecount;
	}
}
