/*
 * Holds fixed reward and shop tables in one instance that is created lazily. get() builds that
 * instance on its first call, and the constructor fills all three tables. Each getter refills its
 * table when PGUtil.isListNull is true for it, then returns the live list, so changes a caller
 * makes are seen by later callers. initListInfo builds packageList and secretList together,
 * initShopList builds shopList, and each clears its lists first so a rebuild does not append. Each
 * PackageInfo is built from a CardConstants POS_ constant and a count.
 */
package com.lorreza.memorycard.util;

import com.lorreza.memorycard.bean.PackageInfo;
import com.lorreza.memorycard.bean.ShopBean;
import com.lorreza.memorycard.constants.CardConstants;

import java.util.ArrayList;

public class DataUtil {
	/**
	 * Five tables of seven entries each, kept in the order they are added.
	 */
	private ArrayList<ArrayList<PackageInfo>> packageList = new ArrayList<ArrayList<PackageInfo>>();
	/**
	 * Five tables of 2, 3, 3, 1 and 4 entries.
	 */
	private ArrayList<ArrayList<PackageInfo>> secretList = new ArrayList<ArrayList<PackageInfo>>();
	/**
	 * Two pages of seven ShopBean items each.
	 */
	private ArrayList<ArrayList<ShopBean>> shopList = new ArrayList<ArrayList<ShopBean>>();
	/**
	 * Set by the first get() call and reused afterwards.
	 */
	private static DataUtil dataUtil;
	private DataUtil(){
		initListInfo();
		initShopList();
	}
	
	
	public ArrayList<ArrayList<PackageInfo>> getPList(){
		// initListInfo rebuilds both packageList and secretList, so refilling one also resets the
		// other.
		if(PGUtil.isListNull(packageList))initListInfo();
		return packageList;
	}
	public ArrayList<ArrayList<PackageInfo>> getSList(){
		if(PGUtil.isListNull(secretList))initListInfo();
		return secretList;
	}
	public ArrayList<ArrayList<ShopBean>> getShopList(){
		if(PGUtil.isListNull(shopList))initShopList();
		return shopList;
	}
	public static DataUtil get(){
		if(dataUtil==null){
			dataUtil = new DataUtil();
			
		}
		return dataUtil;
	}
	
	private void initListInfo(){
		// Clearing first keeps a rebuild from adding a second copy of each table; the list objects
		// stay the same, so references callers already hold see the new contents.
		packageList.clear();
		secretList.clear();
		// Table 0: diamond counts 10, 20, 40, 60 and 100, with one HAMMER at index 2 and one HOLE
		// at index 5.
		ArrayList<PackageInfo> tempLevItems = new ArrayList<PackageInfo>();
		tempLevItems.add(new PackageInfo(CardConstants.POS_DIAMOND, 10));
		tempLevItems.add(new PackageInfo(CardConstants.POS_DIAMOND, 20));
		tempLevItems.add(new PackageInfo(CardConstants.POS_HAMMER, 1));
		tempLevItems.add(new PackageInfo(CardConstants.POS_DIAMOND, 40));
		tempLevItems.add(new PackageInfo(CardConstants.POS_DIAMOND, 60));
		tempLevItems.add(new PackageInfo(CardConstants.POS_HOLE, 1));
		tempLevItems.add(new PackageInfo(CardConstants.POS_DIAMOND, 100));
		packageList.add(tempLevItems);
		
		// Table 1: diamond counts 10, 30, 40, 80 and 100, with one STEP at index 1 and one BOMB at
		// index 4.
		ArrayList<PackageInfo> tempLevItems1 = new ArrayList<PackageInfo>();
		tempLevItems1.add(new PackageInfo(CardConstants.POS_DIAMOND, 10));
		tempLevItems1.add(new PackageInfo(CardConstants.POS_STEP, 1));
		tempLevItems1.add(new PackageInfo(CardConstants.POS_DIAMOND, 30));
		tempLevItems1.add(new PackageInfo(CardConstants.POS_DIAMOND, 40));
		tempLevItems1.add(new PackageInfo(CardConstants.POS_BOMB, 1));
		tempLevItems1.add(new PackageInfo(CardConstants.POS_DIAMOND, 80));
		tempLevItems1.add(new PackageInfo(CardConstants.POS_DIAMOND, 100));
		packageList.add(tempLevItems1);
		
		// Table 2 holds only diamond entries, rising from 10 to 200.
		ArrayList<PackageInfo> tempLevItems2 = new ArrayList<PackageInfo>();
		tempLevItems2.add(new PackageInfo(CardConstants.POS_DIAMOND, 10));
		tempLevItems2.add(new PackageInfo(CardConstants.POS_DIAMOND, 20));
		tempLevItems2.add(new PackageInfo(CardConstants.POS_DIAMOND, 30));
		tempLevItems2.add(new PackageInfo(CardConstants.POS_DIAMOND, 40));
		tempLevItems2.add(new PackageInfo(CardConstants.POS_DIAMOND, 60));
		tempLevItems2.add(new PackageInfo(CardConstants.POS_DIAMOND, 80));
		tempLevItems2.add(new PackageInfo(CardConstants.POS_DIAMOND, 200));
		packageList.add(tempLevItems2);
		
		// Table 3: diamond counts 10, 30, 40, 60 and 100, with one HAMMER at index 1 and one MAGIC
		// at index 5.
		ArrayList<PackageInfo> tempLevItems3 = new ArrayList<PackageInfo>();
		tempLevItems3.add(new PackageInfo(CardConstants.POS_DIAMOND, 10));
		tempLevItems3.add(new PackageInfo(CardConstants.POS_HAMMER, 1));
		tempLevItems3.add(new PackageInfo(CardConstants.POS_DIAMOND, 30));
		tempLevItems3.add(new PackageInfo(CardConstants.POS_DIAMOND, 40));
		tempLevItems3.add(new PackageInfo(CardConstants.POS_DIAMOND, 60));
		tempLevItems3.add(new PackageInfo(CardConstants.POS_MAGIC, 1));
		tempLevItems3.add(new PackageInfo(CardConstants.POS_DIAMOND, 100));
		packageList.add(tempLevItems3);
		
		// Table 4 mixes three diamond entries (20, 50, 80) with one each of HAMMER, STEP, MAGIC
		// and BOMB, ending on BOMB.
		ArrayList<PackageInfo> tempLevItems4 = new ArrayList<PackageInfo>();
		tempLevItems4.add(new PackageInfo(CardConstants.POS_DIAMOND, 20));
		tempLevItems4.add(new PackageInfo(CardConstants.POS_HAMMER, 1));
		tempLevItems4.add(new PackageInfo(CardConstants.POS_DIAMOND, 50));
		tempLevItems4.add(new PackageInfo(CardConstants.POS_STEP, 1));		
		tempLevItems4.add(new PackageInfo(CardConstants.POS_DIAMOND, 80));
		tempLevItems4.add(new PackageInfo(CardConstants.POS_MAGIC, 1));
		tempLevItems4.add(new PackageInfo(CardConstants.POS_BOMB, 1));	
		packageList.add(tempLevItems4);
		
		// Secret table 0: 300 diamonds and one MAGIC.
		ArrayList<PackageInfo> stempInfos = new ArrayList<PackageInfo>();
		stempInfos.add(new PackageInfo(CardConstants.POS_DIAMOND, 300));
		stempInfos.add(new PackageInfo(CardConstants.POS_MAGIC, 1));
		secretList.add(stempInfos);
		
		// Secret table 1: 200 diamonds, one STEP and one HAMMER.
		ArrayList<PackageInfo> stempInfos1 = new ArrayList<PackageInfo>();
		stempInfos1.add(new PackageInfo(CardConstants.POS_DIAMOND, 200));
		stempInfos1.add(new PackageInfo(CardConstants.POS_STEP, 1));
		stempInfos1.add(new PackageInfo(CardConstants.POS_HAMMER, 1));
		secretList.add(stempInfos1);
		
		// Secret table 2 has no diamond entry, only one each of HAMMER, LAMP and HOLE.
		ArrayList<PackageInfo> stempInfos2 = new ArrayList<PackageInfo>();
		stempInfos2.add(new PackageInfo(CardConstants.POS_HAMMER, 1));
		stempInfos2.add(new PackageInfo(CardConstants.POS_LAMP, 1));
		stempInfos2.add(new PackageInfo(CardConstants.POS_HOLE, 1));
		secretList.add(stempInfos2);
		
		// Secret tables 3 and 4 both start with 400 diamonds; table 3 has nothing else, and table
		// 4 adds one STEP, one HAMMER and one MAGIC.
		ArrayList<PackageInfo> stempInfos3 = new ArrayList<PackageInfo>();
		stempInfos3.add(new PackageInfo(CardConstants.POS_DIAMOND, 400));
		secretList.add(stempInfos3);
		
		ArrayList<PackageInfo> stempInfos4 = new ArrayList<PackageInfo>();
		stempInfos4.add(new PackageInfo(CardConstants.POS_DIAMOND, 400));
		stempInfos4.add(new PackageInfo(CardConstants.POS_STEP, 1));
		stempInfos4.add(new PackageInfo(CardConstants.POS_HAMMER, 1));
		stempInfos4.add(new PackageInfo(CardConstants.POS_MAGIC, 1));
		secretList.add(stempInfos4);
	}
	
	private void initShopList(){
		// Clearing first stops a refill from adding a duplicate page.
		shopList.clear();
		// Page 0 holds types 1 to 7, with costs of 50, 100, 200, 600, 600, 2000 and 3000 as the
		// bundles grow from one item to four kinds.
		ArrayList<ShopBean> temp1 = new ArrayList<ShopBean>();
		ShopBean bean1 = new ShopBean();
		bean1.setType(1);
		bean1.setCost(50);
		bean1.addPackageInfo(new PackageInfo(CardConstants.POS_HAMMER, 1));
		temp1.add(bean1);
		ShopBean bean2 = new ShopBean();
		bean2.setType(2);
		bean2.setCost(100);
		bean2.addPackageInfo(new PackageInfo(CardConstants.POS_STEP, 1));
		temp1.add(bean2);
		ShopBean bean3 = new ShopBean();
		bean3.setType(3);
		bean3.setCost(200);
		bean3.addPackageInfo(new PackageInfo(CardConstants.POS_BOMB, 1));
		temp1.add(bean3);
		// Types 4 and 5 share cost 600 and five HAMMER, and differ only in their second item: two
		// BOMB or four STEP.
		ShopBean bean4 = new ShopBean();
		bean4.setType(4);
		bean4.setCost(600);
		bean4.addPackageInfo(new PackageInfo(CardConstants.POS_HAMMER, 5));
		bean4.addPackageInfo(new PackageInfo(CardConstants.POS_BOMB, 2));
		temp1.add(bean4);
		ShopBean bean5 = new ShopBean();
		bean5.setType(5);
		bean5.setCost(600);
		bean5.addPackageInfo(new PackageInfo(CardConstants.POS_HAMMER, 5));
		bean5.addPackageInfo(new PackageInfo(CardConstants.POS_STEP, 4));
		temp1.add(bean5);
		// Type 6 is the only page 0 item that includes LAMP.
		ShopBean bean6 = new ShopBean();
		bean6.setType(6);
		bean6.setCost(2000);
		bean6.addPackageInfo(new PackageInfo(CardConstants.POS_HAMMER, 8));
		bean6.addPackageInfo(new PackageInfo(CardConstants.POS_LAMP, 5));
		bean6.addPackageInfo(new PackageInfo(CardConstants.POS_BOMB, 4));
		bean6.addPackageInfo(new PackageInfo(CardConstants.POS_MAGIC, 4));
		temp1.add(bean6);
		// Type 7 bundles six HOLE, six STEP, five MAGIC and five BOMB for 3000.
		ShopBean bean7 = new ShopBean();
		bean7.setType(7);
		bean7.setCost(3000);
		bean7.addPackageInfo(new PackageInfo(CardConstants.POS_HOLE, 6));
		bean7.addPackageInfo(new PackageInfo(CardConstants.POS_STEP, 6));
		bean7.addPackageInfo(new PackageInfo(CardConstants.POS_MAGIC, 5));
		bean7.addPackageInfo(new PackageInfo(CardConstants.POS_BOMB, 5));
		temp1.add(bean7);
		shopList.add(temp1);
		// Page 1 carries the type numbers on from 8 to 14, so types are unique across both pages;
		// costs are 100, 150, 200, 1000, 1000, 3000 and 5000.
		ArrayList<ShopBean> temp2 = new ArrayList<ShopBean>();
		ShopBean shop1 = new ShopBean();
		shop1.setType(8);
		shop1.setCost(100);
		shop1.addPackageInfo(new PackageInfo(CardConstants.POS_LAMP, 1));
		temp2.add(shop1);
		ShopBean shop2 = new ShopBean();
		shop2.setType(9);
		shop2.setCost(150);
		shop2.addPackageInfo(new PackageInfo(CardConstants.POS_HOLE, 1));
		temp2.add(shop2);
		ShopBean shop3 = new ShopBean();
		shop3.setType(10);
		shop3.setCost(200);
		shop3.addPackageInfo(new PackageInfo(CardConstants.POS_MAGIC, 1));
		temp2.add(shop3);
		// Types 11 and 12 share cost 1000 and five LAMP, and differ in four HOLE or three MAGIC.
		ShopBean shop4 = new ShopBean();
		shop4.setType(11);
		shop4.setCost(1000);
		shop4.addPackageInfo(new PackageInfo(CardConstants.POS_LAMP, 5));
		shop4.addPackageInfo(new PackageInfo(CardConstants.POS_HOLE, 4));
		temp2.add(shop4);
		ShopBean shop5 = new ShopBean();
		shop5.setType(12);
		shop5.setCost(1000);
		shop5.addPackageInfo(new PackageInfo(CardConstants.POS_LAMP, 5));
		shop5.addPackageInfo(new PackageInfo(CardConstants.POS_MAGIC, 3));
		temp2.add(shop5);
		// Type 13 has four kinds at 3000: eight LAMP and five each of BOMB, MAGIC and HOLE.
		ShopBean shop6 = new ShopBean();
		shop6.setType(13);
		shop6.setCost(3000);
		shop6.addPackageInfo(new PackageInfo(CardConstants.POS_LAMP, 8));
		shop6.addPackageInfo(new PackageInfo(CardConstants.POS_BOMB, 5));
		shop6.addPackageInfo(new PackageInfo(CardConstants.POS_MAGIC, 5));
		shop6.addPackageInfo(new PackageInfo(CardConstants.POS_HOLE, 5));
		temp2.add(shop6);
		// Type 14, the dearest at 5000, holds ten MAGIC and nine each of HOLE, STEP and BOMB.
		ShopBean shop7 = new ShopBean();
		shop7.setType(14);
		shop7.setCost(5000);
		shop7.addPackageInfo(new PackageInfo(CardConstants.POS_MAGIC, 10));
		shop7.addPackageInfo(new PackageInfo(CardConstants.POS_HOLE, 9));
		shop7.addPackageInfo(new PackageInfo(CardConstants.POS_STEP, 9));
		shop7.addPackageInfo(new PackageInfo(CardConstants.POS_BOMB, 9));
		temp2.add(shop7);
		// Pages are added in order, so page 0 is index 0 of shopList and page 1 is index 1.
		shopList.add(temp2);
	}
}
