/*
 * Produces the list of card ids that fills a memory board, one entry per slot, picked by an order
 * type. createCardIds is the single public entry: it switches on orderType and hands off to a
 * builder. The builder either pairs ids in sequence, repeats a random half in the same or mirrored
 * order, lays ids out in fixed runs, assigns six diagonal regions, or parses an explicit comma
 * list. The builders share nothing but the matchs table, which is only read, and each call builds
 * a new list.
 */
package com.lorreza.memorycard.util;

import java.util.ArrayList;
import java.util.Random;

public class CardOrderUtil {
	/**
	 * Row k holds the offsets of one run for orderType k, so runs are 3, 4 or 5 ids long.
	 */
	private static int[][] matchs = new int[][]{
			{0,1,2},
			{0,1,2,3},
			{0,1,2,3,4}
	};
	
	public static ArrayList<Integer> createCardIds(int cardNum,int verticalNum , int resStart,int resNum,int orderType,String show){
		ArrayList<Integer> list = null;
		switch (orderType) {
		case 0:
		case 1:
		case 2:
			// Runs are used only when cardNum splits into an even number of them: orderType 0 with
			// 12 cards gives 4 runs of 3, while 9 cards give 3 runs and fall back to pairs.
			int [] nummatch = matchs[orderType];
			if(cardNum%nummatch.length != 0){
				list = createCardIdsUnorder(cardNum, resStart, resNum);
			}else{
				int num = cardNum/nummatch.length;
				if(num%2 == 0){
					list = createCardIdsOrder(cardNum, resStart, resNum,nummatch);
				}else{
					list = createCardIdsUnorder(cardNum, resStart, resNum);
				}
			}
			break;
		case 3:
			list = createCardIdsUnorder(cardNum, resStart, resNum);
			break;
		case 4:
			list = createBeforeBefore(cardNum, resStart, resNum);
			break;
		case 5:
			list = createBeforeAfter(cardNum, resStart, resNum);
			break;	
		case 6:
			list = createSixArraylist(cardNum, resStart, resNum,verticalNum);
			break;
		case 7:
		case 8:
		case 9:
		case 10:
		case 10000:
			// The ids come straight from the show string, so the list length is its token count
			// and need not match cardNum.
			list = createCardIdsByShowStr(cardNum, resStart, resNum, show);
			
			break;
		// Any orderType without a case, including the -1 passed by CardUtil.getCardsUnorder, gets
		// sequential pairs.
		default:
			list = createCardIdsUnorder(cardNum, resStart, resNum);
			break;
		}
		return list;
	}
	
	private static ArrayList<Integer> createCardIdsByShowStr(int cardNum,int resStart,int resNum,String showStr){
		ArrayList<Integer> list;
		if(!PGUtil.isStringNull(showStr)){
			list = new ArrayList<Integer>();
			// A token that is not an integer makes Integer.parseInt throw NumberFormatException.
			String[] tempShow = showStr.split(",");
			for(int i = 0;i < tempShow.length;i++){
				list.add(Integer.parseInt(tempShow[i]));
			}
		}else{
			list = createCardIdsUnorder(cardNum, resStart, resNum);
		}
		return list;
	}
	
	private static ArrayList<Integer> createCardIdsOrder(int cardNum , int resStart, int resNum,int[] nummatch) {
		ArrayList<Integer> cardids = new ArrayList<Integer>();
		int resIndex = resStart;
		// Each run adds the nummatch offsets to resStart; with resStart 5, nummatch {0,1,2} and
		// cardNum 12 the result is 5,6,7 four times.
		for(int i=0;i<cardNum;i+=nummatch.length){
			for(int j=0;j<nummatch.length;j++){
				cardids.add(nummatch[j]+resIndex);
			}
		}
		return cardids;
	}

	/**
	 * 按顺序成对生成卡牌id，资源用完后从头循环
	 */
	private static ArrayList<Integer> createCardIdsUnorder(int cardNum , int resStart, int resNum) {
		ArrayList<Integer> cardids = new ArrayList<Integer>();
		int resIndex = resStart;
		// Each step adds a whole pair, so an odd cardNum yields cardNum+1 ids; with resStart 3,
		// resNum 2 and cardNum 6 the list is 3,3,4,4,3,3.
		for (int i = 0; i < cardNum; i+=2) {
			cardids.add(resIndex);
			cardids.add(resIndex);
			resIndex++;
			if (resIndex>=resStart+resNum) {
				resIndex = resStart;
			}
		}
		return cardids;
	}
	
	
	/*
	 * 前半部分随机生成，后半部分为前半部分的倒序
	 */
	private static ArrayList<Integer>createBeforeAfter(int cardNum ,int resStart, int resNum){
		Random random = new Random();
		ArrayList<Integer> tempList = new ArrayList<Integer>();
		// Integer division drops the last slot when cardNum is odd, so the list holds cardNum-1
		// ids.
		int onearanum = cardNum/2;	
		for(int i=0;i<onearanum;i++){
			tempList.add(MathUtil.getRandomInt(random, resStart, resStart+resNum));
		}
		for(int i=onearanum-1;i>=0;i--){
			// With a random half a,b,c the result is a,b,c,c,b,a.
			tempList.add(tempList.get(i));
		}
		return tempList;		
	}
	
	/*
	 * 前半部分随机生成，后半部分按相同顺序重复前半部分
	 */
	private static ArrayList<Integer>createBeforeBefore(int cardNum ,int resStart, int resNum){
		Random random = new Random();
		ArrayList<Integer> tempList = new ArrayList<Integer>();
		int onearanum = cardNum/2;
		for(int i=0;i<onearanum;i++){
			tempList.add(MathUtil.getRandomInt(random, resStart, resStart+resNum));
		}
		for(int i=0;i<onearanum;i++){
			// With a random half a,b,c the result is a,b,c,a,b,c.
			tempList.add(tempList.get(i));
		}
		return tempList;		
	}	
	
	/*
	 * 按两条斜线把牌面分成六类区域，每类区域使用一种资源
	 */
	private static ArrayList<Integer> createSixArraylist(int cardnum, int resstart,int resnum,int vertical){
		ArrayList<Integer> tempList = new ArrayList<Integer>();//返回的内容
		ArrayList<Integer> antiDiagonalList = new ArrayList<Integer>();//斜坐标
		ArrayList<Integer> diagonalList = new ArrayList<Integer>();//斜坐标
		int tempInt;
		for(int i=0;i<cardnum;i++){
			// On a 4x4 board diagonalList gets 0,5,10,15 and antiDiagonalList gets 3,6,9,12. The
			// two lists line up row by row, so index j is row j.
			if(i%(vertical+1) == 0){
				diagonalList.add(i);
			}else if(i%(vertical-1) == 0){
				antiDiagonalList.add(i);
			}
			// Each cell first holds its own index, and the loop below replaces it with a region
			// id.
			tempList.add(i);//归位
		}
		// Each cell is tested against the rows in order, and break stops at the first row whose
		// diagonal, anti-diagonal or span claims it; diagonal cells get resstart and anti-diagonal
		// cells resstart+1.
		for(int i=0;i<tempList.size();i++){
			for(int j=0;j<diagonalList.size();j++){
				tempInt = tempList.get(i);
				if(tempInt == diagonalList.get(j)){
					tempList.set(i, resstart+0);
					break;
				}
				if(tempInt == antiDiagonalList.get(j)){
					tempList.set(i, resstart+1);
					break;
				}
				// The bounds run from the diagonal cell to the end of its row, so this catches
				// cells right of the diagonal: on 4x4, cell 1 (anti-diagonal 3) gets resstart+2
				// and cell 7 (anti-diagonal 6) gets resstart+3.
				if(tempInt>diagonalList.get(j) && tempInt<(diagonalList.get(j)/vertical+1)*vertical){
					if(tempInt<antiDiagonalList.get(j)){
						tempList.set(i, resstart+2);
					}else{
						tempList.set(i, resstart+3);
					}
					break;
				}
				// This catches cells from the row start up to the diagonal: on 4x4, cell 13
				// (anti-diagonal 12) gets resstart+4 and cell 4 (anti-diagonal 6) gets resstart+5.
				if(tempInt<diagonalList.get(j) && tempInt>=diagonalList.get(j)/vertical*vertical){
					if(tempInt>antiDiagonalList.get(j)){
						tempList.set(i, resstart+4);
					}else{
						tempList.set(i, resstart+5);
					}
					break;
				}
			}
		}
		return tempList;
	}
}
