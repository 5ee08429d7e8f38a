/*
 * Stores per-level progress (cid, starnum, points, status) as a JSON object whose "passlist" array
 * holds one object per level. get() and getAction() each hold their own instance with its own file
 * under the SD path. createPassFile seeds a missing file with level 1 only, readPassFile streams
 * the file through android.util.JsonReader into passList, and writePassFile serialises a given
 * list with org.json and overwrites the file. The query methods go through checkList, which reads
 * only while passList is empty, so later file changes appear only after an explicit readPassFile.
 */
package com.lorreza.memorycard.util;

import android.util.JsonReader;

import com.lorreza.memorycard.bean.PassLevelBean;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 记录关卡信息 包括星星的数量等
 * 
 */
public class PassLevelFileUtil {
	/**
	 * Refilled in place by readPassFile, so references handed out earlier see the new contents.
	 */
	public ArrayList<PassLevelBean> passList = new ArrayList<>();
	private String filePath;// 文件路径
	/**
	 * Scratch total for computeStarNum, reset on each call.
	 */
	private int totalStarNum = 0;// 总星星数
	private static final String PASSFILE_PATH = ".mcfile";// 文件名
	public static final String PASSFILE_PATH_ACTION = ".mcafile";// 文件名
	private static final String ARRAY_NAME = "passlist";
	private static PassLevelFileUtil passLevelFileUtil;
	private static PassLevelFileUtil passLevelFileUtilAction;

	/**
	 * 私有构造方法，单例
	 */
	private PassLevelFileUtil() {
		String path = FileUtil.getSdPath();
		filePath = path + "/" + PASSFILE_PATH;
	}
	
	/**
	 * The argument only selects this constructor and its file name; its value is unused.
	 */
	private PassLevelFileUtil(int action){
		String path = FileUtil.getSdPath();
		filePath = path + "/" + PASSFILE_PATH_ACTION;
	}
	
	
	public void deleteFile(){
		File file = new File(filePath);
		// passList is not cleared, so cached levels stay until the next readPassFile.
		file.delete();
	}

	public static PassLevelFileUtil get() {
		if (passLevelFileUtil == null) {
			passLevelFileUtil = new PassLevelFileUtil();
		}
		return passLevelFileUtil;
	}
	
	public static PassLevelFileUtil getAction(){
		if(passLevelFileUtilAction == null){
			passLevelFileUtilAction = new PassLevelFileUtil(1);
		}
		return passLevelFileUtilAction;
	}

	/**
	 * 创建关卡配置文件
	 */
	public void createPassFile() {
		File mFile = new File(filePath);
		// An existing file is left as it is.
		if (!mFile.exists()) {
			try {
				mFile.createNewFile();
				JSONObject passlist = new JSONObject();
				JSONArray passlistItem = new JSONArray();
				JSONObject item = new JSONObject();
				item.put("cid", 1);
				item.put("starnum", 0);
				item.put("points", 0);
				item.put("status", 1);
				passlistItem.put(item);
				passlist.put(ARRAY_NAME, passlistItem);
				FileWriter fileWriter = new FileWriter(mFile);
				fileWriter.write(passlist.toString());
				fileWriter.flush();
				fileWriter.close();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 读取关卡信息
	 */
	public ArrayList<PassLevelBean> readPassFile() {
		// Cleared first, so a missing or unreadable file yields an empty list, not stale data.
		passList.clear();
		JsonReader jsonReader = null;
		try {
			InputStreamReader ir = new InputStreamReader(new FileInputStream(
					filePath));
			jsonReader = new JsonReader(ir);
			jsonReader.beginObject();
			while (jsonReader.hasNext()) {
				String name = jsonReader.nextName();
				if(ARRAY_NAME.equals(name)) {
					passList.addAll(readArray(jsonReader));
				}
			}
			jsonReader.endObject();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (jsonReader != null) {
					// Closing the JsonReader also closes the stream beneath it.
					jsonReader.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return passList;
	}

	/**
	 * Each array element must be an object; it is read by readPassInfo.
	 */
	private ArrayList<PassLevelBean> readArray(JsonReader reader)
			throws IOException {
		ArrayList<PassLevelBean> objectList = new ArrayList<PassLevelBean>();
		reader.beginArray();
		while (reader.hasNext()) {
			objectList.add(readPassInfo(reader));
		}
		reader.endArray();
		return objectList;
	}

	private PassLevelBean readPassInfo(JsonReader reader) throws IOException {
		PassLevelBean bean = new PassLevelBean();
		reader.beginObject();
		// Fields may come in any order; unknown names are skipped, and missing ones keep
		// PassLevelBean's defaults.
		while (reader.hasNext()) {
			String name = reader.nextName();
			if ("cid".equals(name)) {
				int cid = reader.nextInt();
				bean.setCid(cid);
			} else if ("starnum".equals(name)) {
				int starnum = reader.nextInt();
				bean.setStarnum(starnum);
			} else if ("points".equals(name)) {
				int points = reader.nextInt();
				bean.setPoints(points);
			} else if ("status".equals(name)) {
				int status = reader.nextInt();
				bean.setStatus(status);
			} else {
				reader.skipValue();
			}

		}
		reader.endObject();
		return bean;
	}

	/**
	 * 将关卡信息写入文件
	 * 
	 * @param arrayList
	 *            关卡信息
	 */
	public void writePassFile(ArrayList<PassLevelBean> arrayList) {
		try {
			// A null or empty list writes nothing, so the file keeps its previous contents.
			if (!PGUtil.isListNull(arrayList)) {

				JSONArray array = new JSONArray();
				JSONObject item = null;
				for (int i = 0; i < arrayList.size(); i++) {
					item = new JSONObject();
					item.put("cid", arrayList.get(i).getCid());
					item.put("starnum", arrayList.get(i).getStarnum());
					item.put("points", arrayList.get(i).getPoints());
					item.put("status", arrayList.get(i).getStatus());
					array.put(item);
				}
				JSONObject passlist = new JSONObject();
				passlist.put(ARRAY_NAME, array);
				// FileWriter truncates, so the file holds exactly this list; passList itself is
				// not updated.
				FileWriter fileWriter = new FileWriter(filePath);
				fileWriter.write(passlist.toString());
				fileWriter.flush();
				fileWriter.close();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获得关卡数
	 */
	public int getListSize() {
		checkList();
		return passList.size();
	}

	/**
	 * 根据关卡id获取关卡
	 * 
	 * @param cid
	 *            关卡id
	 * @return 关卡
	 */
	public PassLevelBean getLevelById(int cid) {
		checkList();
		// Starts at index cid - 1, relying on levels stored in cid order from 1, e.g. cid 3 checks
		// index 2 first; a match before that index is never found and null is returned.
		for (int i = cid - 1; i < passList.size(); i++) {
			if (passList.get(i).getCid() == cid) {
				return passList.get(i);
			}
		}
		return null;
	}

	/**
	 * 获得最后一关
	 */
	public int getLastestLevel() {
		checkList();
		// The last entry is taken as the latest level; an empty list gives 0.
		if (!passList.isEmpty())
			return passList.get(getListSize() - 1).getCid();
		else
			return 0;
	}

	/**
	 * 获取总星数
	 * 
	 * @return 总星数
	 */
	public int computeStarNum() {
		// e.g. levels with 3, 2 and 0 stars give 5.
		totalStarNum = 0;
		checkList();
		if (!PGUtil.isListNull(passList)) {
			for (int i = 0; i < passList.size(); i++) {
				totalStarNum += passList.get(i).getStarnum();
			}
		}
		return totalStarNum;
	}

	private void checkList() {
		// An empty list, even one read from an empty array, triggers a reread on every call.
		if (PGUtil.isListNull(passList)) {
			readPassFile();
		}
	}

}
