/*
 * Keeps the player's item counts in a one-line file under the SD path, encoded with
 * PGUtil.secretString on write and decoded with unsecretString on read. In memory the counts are a
 * list of PackageInfo whose position is the slot index in a "|"-separated string. readPackageFile
 * turns file text into packageContent and then the list, and every change runs list2Str then
 * writePackageFile to go back the other way. Most accessors load the file only while the list is
 * empty, and initPackageFile seeds FIRST_CONTENT so a new player's first read finds starting
 * counts instead of zeros.
 */
package com.lorreza.memorycard.util;

import com.lorreza.memorycard.CardApp;
import com.lorreza.memorycard.bean.PackageInfo;
import com.lorreza.memorycard.constants.CardConstants;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;

/**
 * 道具文件工具类
 * 
 */
public class PackageFileUtil {
	/**
	 * Single shared instance, created on the first call to get().
	 */
	private static PackageFileUtil packageFileUtil;
	/**
	 * Cached counts; after str2List, entry i has position i.
	 */
	private ArrayList<PackageInfo> content = new ArrayList<PackageInfo>();// 道具数据
	private String filePath;// 道具文件的路径
	/**
	 * Plain text of the counts, e.g. "500|2|2|0|0|0|3"; built by list2Str, parsed by str2List, and
	 * replaced by DEFAULT_CONTENT when empty.
	 */
	private String packageContent;// 道具的文本信息
	private static final String PACKAGE_FILE_NAME = ".mpf";// 道具的文件名
	// 默认道具数量
	private static final String DEFAULT_CONTENT = "0|0|0|0|0|0|0";
	// 第一次进入道具数量
	private static final String FIRST_CONTENT = "500|2|2|0|0|0|3";
	/**
	 * Escaped because String.split takes a regex, where a bare "|" would split between every
	 * character.
	 */
	private static final String SPLIT_STR = "\\|";

	/**
	 * 私有构造方法，单例
	 */
	private PackageFileUtil() {
		// Resolved once, so the path stays fixed for the life of the singleton.
		filePath = FileUtil.getSdPath() + "/" + PACKAGE_FILE_NAME;
		
	}

	public static PackageFileUtil get() {
		if (packageFileUtil == null) {
			packageFileUtil = new PackageFileUtil();
		}
		return packageFileUtil;
	}
	
	public void deleteFile(){
		File file = new File(filePath);
		// The cached list is kept, so getContentList still returns the old counts until
		// refreshList rereads.
		file.delete();
	}

	/**
	 * 是不是第一次进入游戏
	 */
	public boolean isNewPlayer() {
		File tempFile = new File(filePath);
		// Only existence is checked; an empty or unreadable file still counts as an existing
		// player.
		if (!tempFile.exists()) {// 没有该文件，说明第一次进入游戏
			return true;
		}
		return false;
	}

	/**
	 * 初始化道具文件，会初始化一些道具数量
	 */
	public void initPackageFile() {
		FileWriter fw = null;
		try {
			File tempFile = new File(filePath);
			if (!tempFile.exists()) {
				tempFile.createNewFile();
			}else{
				// Existing files return here, so saved counts are never reset to the starting
				// values.
				return;
			}
			fw = new FileWriter(tempFile);
			// Only the file is written; the list is left empty so the next accessor loads these
			// counts from disk.
			fw.write(PGUtil.secretString(FIRST_CONTENT));
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (fw != null) {
				try {
					fw.flush();
					fw.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 增加道具数量
	 */
	public void addData(PackageInfo bean) {
		// If the read fails the list stays empty and the whole update, including the write, is
		// skipped.
		if (PGUtil.isListNull(content)) {
			readPackageFile();
		}
		if (!PGUtil.isListNull(content)) {
			boolean isHave = false;
			// 如果原来数据中已经有此类道具则增加其数量
			for (int i = 0; i < content.size(); i++) {
				// Matched by position, e.g. adding (diamond slot, -30) to a stored 500 leaves 470.
				if (bean.getPosition() == content.get(i).getPosition()) {
					isHave = true;
					content.get(i).setNum(content.get(i).getNum() + bean.getNum());
					break;
				}
				// Reached only when the last entry did not match either, so the bean will be
				// appended.
				if(i == content.size() -1){
					isHave = false;
					break;
				}
			}
			// 如果原来数据中没有此类道具则添加
			if (!isHave) {
				// str2List renumbers by list order, so an appended bean reads back with position
				// equal to its index, not its own position.
				content.add(bean);
			}
			list2Str();// 转换写入的字符串
			writePackageFile();// 写入文件
		}

	}

	/**
	 * 增加道具数量
	 * */
	public void addData(ArrayList<PackageInfo> beans) {
		if (PGUtil.isListNull(content)) {
			readPackageFile();
		}
		if (!PGUtil.isListNull(content)) {
			boolean isHave = false;
			// 如果原来数据中已经有此类道具则增加其数量
			for (int i = 0; i < beans.size(); i++) {
				for (int j = 0; j < content.size(); j++) {
					// The inner loop sets isHave afresh for each incoming bean, so one bean's
					// match does not stop another's append.
					if (beans.get(i).getPosition() == content.get(j).getPosition()) {
						isHave = true;
						content.get(j).setNum(content.get(j).getNum() + beans.get(i).getNum());
						break;
					}
					if(j == content.size() -1){
						isHave = false;
						break;
					}
				}
				// 如果原来数据中没有此类道具则添加
				if (!isHave) {
					// Once appended, a later bean in the same call with the same position adds to
					// this entry.
					content.add(beans.get(i));
				}
			}
			list2Str();// 转换写入的字符串
			writePackageFile();// 写入文件
		}
	}

	/**
	 * 获取用户钻石数量
	 * 
	 * */
	public int getDiamonNum() {
		if (PGUtil.isListNull(content)) readPackageFile();
		// The first entry holds the diamonds; content must be non-empty here or get(0) throws.
		return content.get(0).getNum();
	}

	/**
	 * 花费钻石
	 * 
	 * @param costDiamon
	 *            需要花费的砖石数目
	 * 
	 * */
	public boolean costDiamon(int costDiamon) {
		boolean canCost = false;
		int diamonNum = getDiamonNum();
		// e.g. 470 diamonds with a cost of 500 returns false and changes nothing; a cost of 470
		// leaves 0.
		if (diamonNum >= costDiamon) {// 道具足够消费
			canCost = true;
			// Spending is an add of a negative count, so it goes through the same merge and write
			// path as buying.
			PackageInfo packageInfo = new PackageInfo(CardConstants.POS_DIAMOND, -costDiamon);// 减少costDiamon数量的砖石
			addData(packageInfo);
			// Reported with the latest level id, and only when the spend succeeds.
			UmengUtil.umengGameUse(CardApp.getContext(), "0", costDiamon, "1",PassLevelFileUtil.get().getLastestLevel());
		}
		return canCost;
	}

	/**
	 * 购买钻石
	 * 
	 * */
	public void buyDiamond(int diamon) {
		PackageInfo packageInfo = new PackageInfo(CardConstants.POS_DIAMOND, diamon);// 增加diamon数量的砖石
		addData(packageInfo);
	}

	/**
	 * 从文件中读取数据
	 */
	public void readPackageFile() {
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new FileReader(filePath));
			// 读取文件第一行内容
			String tempContent = reader.readLine();
			// 解密
			packageContent = PGUtil.unsecretString(tempContent);
			// 内容为空时使用默认值
			getContentStr();
			// 将内容转化为对象
			str2List();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 将道具数据内容写入文件
	 */
	public void writePackageFile() {
		FileWriter fw = null;
		try {
			File tempFile = new File(filePath);
			if (!tempFile.exists()) {
				tempFile.createNewFile();
			}
			fw = new FileWriter(tempFile);
			// Writes packageContent, not the list, so callers run list2Str first to keep the file
			// in step.
			fw.write(PGUtil.secretString(getContentStr()));
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (fw != null) {
				try {
					fw.flush();
					fw.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 获得String类型的道具数量
	 * 
	 * @return String 道具内容
	 * */
	private String getContentStr() {
		// Null or empty text becomes seven zero counts.
		if (PGUtil.isStringNull(packageContent)) packageContent = DEFAULT_CONTENT;// 每个道具默认为0
		return packageContent;
	}

	/**
	 * 取得道具数据
	 * 
	 * @return ArrayList 道具数据内容
	 * */
	public ArrayList<PackageInfo> getContentList() {
		// Returns the cached list itself, so changes made by callers show up in later writes.
		if (PGUtil.isListNull(content)) {// 如果内存中没有则从文件中读取
			readPackageFile();
		}
		return content;
	}
	
	public ArrayList<PackageInfo> refreshList(){
		// Always rereads, replacing the cached counts with the file's.
		readPackageFile();//从文件中读取
		return content;
	}

	/**
	 * 使用道具 使用后道具数量减一
	 * 
	 * @param bean
	 *            使用的道具
	 * */
	public void useEffect(PackageInfo bean) {
		// 重新计算道具数量
		for (int i = 0; i < content.size(); i++) {
			if (bean.getPosition() == content.get(i).getPosition()) {
				// Decrements by one with no lower bound; an unmatched position changes nothing but
				// the file is still rewritten.
				content.get(i).setNum(content.get(i).getNum() - 1);
				break;
			}
		}
		list2Str();// 转换写入的字符串
		writePackageFile();// 写入结果
	}

	/**
	 * 使用道具
	 * 
	 * @param position
	 *            数组索引
	 * */
	public void useEffect(int position) {
		// position is a list index and the cached list is used without loading, so nothing happens
		// while it is empty.
		if(position < content.size()){
			PackageInfo bean = content.get(position);
			// A zero count is left alone: nothing is written or reported.
			if (bean.getNum() > 0) {
				bean.setNum(bean.getNum() - 1);
				list2Str();// 转换写入的字符串
				writePackageFile();// 写入结果
				UmengUtil.umengGameUse(CardApp.getContext(), position+"", 1, "1",PassLevelFileUtil.get().getLastestLevel());
			}
		}
	}

	/**
	 * 由 String类型 转为ArrayList
	 * 
	 * @throws Exception
	 * */
	private void str2List() throws Exception {
		// e.g. "500|2|2" gives positions 0, 1, 2 with counts 500, 2, 2.
		String[] tempStrs = packageContent.split(SPLIT_STR);
		content.clear();

		for (int i = 0; i < tempStrs.length; i++) {
			content.add(new PackageInfo(i, Integer.parseInt(tempStrs[i])));
		}
	}

	/**
	 * 由ArrayList转为 String类型
	 * */
	private void list2Str() {
		StringBuffer sb = new StringBuffer();
		// An empty list leaves packageContent unchanged, so the previous text is what gets
		// written.
		if (!PGUtil.isListNull(content)) {
			for (int i = 0; i < content.size(); i++) {
				// The separator goes before every value but the first, e.g. counts 470 and 2 give
				// "470|2".
				if (i == 0) {
					sb.append(content.get(i).getNum());
				} else {
					sb.append("|");
					sb.append(content.get(i).getNum());
				}
			}
			packageContent = sb.toString();
		}
	}

}
