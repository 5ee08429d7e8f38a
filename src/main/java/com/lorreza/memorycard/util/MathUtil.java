/*
 * Random-number helpers that map a java.util.Random draw into a requested range or set of indexes.
 */
package com.lorreza.memorycard.util;

import java.util.ArrayList;
import java.util.Random;

public class MathUtil {
	/**
	 * 从最小值minValue开始和最大值maxValue之间的一个随机数
	 * 
	 * @param rd
	 *            传入的Random实例对象
	 */
	public static float getRandom(Random rd, float minValue, float maxValue) {
		float rdValue = rd.nextFloat();
		// nextFloat lies in [0,1), so the result lies in [minValue, maxValue): min 2, max 5 and a
		// draw of 0.5 give 3.5.
		float result = minValue + rdValue * (maxValue - minValue);
		return result;
	}

	/**
	 * 从最小值minValue开始和最大值maxValue之间的一个随机数
	 * 
	 * @param rd
	 *            传入的Random实例对象
	 */
	public static int getRandomInt(Random rd, int minValue, int maxValue) {
		int rdValue = rd.nextInt(maxValue);
		// maxValue must be positive for nextInt, and the draw is folded into the range by modulo:
		// min 3, max 5 and a draw of 4 give 3 + 4 % 3 = 4.
		int result = minValue + ((rdValue) % (maxValue - minValue + 1));
		return result;
	}

	/**
	 * 从int[0.....totalNum-1]中随机获取randomNum个值,不包括except集合中的值
	 */
	public static int[] getRandomExcept(int totalNum, int randomNum, ArrayList<Integer> except) {
		int[] rans = null;
		if (randomNum <= 0) {
			rans = new int[0];
		} else {
			rans = new int[randomNum];
			Random rand = new Random();
			// Without exclusions, each value is drawn independently, so duplicates can occur.
			if (PGUtil.isListNull(except)) {
				for (int i = 0; i < randomNum; i++) {
					// 获取0到totalNum-1的随机数
					rans[i] = rand.nextInt(totalNum);
				}
			}else{
				ArrayList<Integer> datas = new ArrayList<Integer>();
				for(int i=0;i<totalNum;i++){
					// A value is kept only after it has been compared with every excluded value:
					// totalNum 5 with except [1, 3] leaves 0, 2 and 4.
					for(int j=0;j<except.size();j++){
						if(i != except.get(j).intValue()){
							if(j==except.size()-1){
								datas.add(i);
							}
						}else{
							break;
						}
					}
				}
				for(int i=0;i<randomNum;i++){
					// Draws are with replacement; if every value is excluded, the list is empty
					// and nextInt(0) throws.
					rans[i] = datas.get(rand.nextInt(datas.size()));
				}
			}
		}
		return rans;
	}
}
