/*
 * Keeps a running score in a singleton: computePoints adds points for cards removed plus a combo
 * bonus, while add, set and get change or read the same total under one lock. init sets the total
 * back to zero.
 */
package com.lorreza.memorycard.util;

import android.util.Log;

/**
 * 积分计算规则类
 */
public class PointsUtil {
	/**
	 * Guards totalPoints in the add, set, get and computePoints methods.
	 */
	private Object lock = new Object();
	private static PointsUtil pointsUtil;
	// 积分单位
	public static final int POINTS_UNIT = 100;
	// 总积分
	private int totalPoints = 0;
	public static final int POINT_MAX_UNIT = 200;
	public static final int POINT_LEAVE_STEP_UNIT = 200;
	// 连击达到3次时获得的额外积分
	public static final int SERIES_UNIT = 300;

	/**
	 * 私有构造方法，单例
	 */
	private PointsUtil() {
	}

	public void addTotalPoints(int points) {
		synchronized (lock) {
			totalPoints += points;
		}
	}

	public void setTotalPoints(int points) {
		synchronized (lock) {
			totalPoints = points;
		}
	}

	public int getTotalPoints() {
		synchronized (lock) {
			return totalPoints;
		}
	}

	/**
	 * 获取PointsUtil实例
	 */
	public static PointsUtil get() {
		if (pointsUtil == null) {
			pointsUtil = new PointsUtil();
		}
		return pointsUtil;
	}

	public void init() {
		totalPoints = 0;
	}

	/**
	 * 计算积分
	 * 
	 * @param deleteNum
	 *            消除的数目
	 * @param seriesNum
	 *            连击数目
	 */
	public void computePoints(int deleteNum, int seriesNum) {
		synchronized (lock) {
			// 第一次计算，获得消除的分值
			if (deleteNum > 0) {
				// e.g. 2 removed adds 200, while 3 removed adds 100*3*2 = 600; zero or negative
				// adds nothing.
				if (deleteNum <= 2) {
					totalPoints += (deleteNum * POINTS_UNIT);
				} else {
					totalPoints += (POINTS_UNIT * deleteNum * 2);
				}
			}
			// 第二次计算，连击数达到3时额外获得SERIES_UNIT分
			if (seriesNum >= 3) {
				totalPoints += SERIES_UNIT;
			}
			// Logs the running total after each computation.
			Log.i("xcf", "-----------totalPoints:" + totalPoints);
		}
		
	}
}
