/*
 * Keeps per-launching-zone login caches and a guest refresh token as encrypted text files in one
 * directory on external storage. Each public method fills a path template with the current
 * launching zone from OnlineSetting. It then reads and decrypts the file through getFileContents,
 * parses the JSON into RecentLoginInfo with StoveGson, edits the account list and writes it back
 * through writerFileContents. Most writes go to a primary file and then to a companion file
 * encoded with encryptText rather than encrypt, and only the primary write's result is returned.
 */
package com.fenvozo.stovesdkcore.data;

import com.fenvozo.stovesdkcore.StoveDefine;
import com.fenvozo.stovesdkcore.models.AccountInfo;
import com.fenvozo.stovesdkcore.models.RecentLoginInfo;
import com.fenvozo.stovesdkcore.models.online.OnlineSetting;
import com.fenvozo.stovesdkcore.utils.StoveGson;
import com.fenvozo.stovesdkcore.utils.StoveLogger;
import com.fenvozo.stovesdkcore.utils.StoveSimpleCrypto;
import com.fenvozo.stovesdkcore.utils.StoveUtils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.ArrayList;

public class StoveFile {

	private static final String TAG = "StoveFile";

	//json 암호화 키..
	private static final String CRYPTO_SEED_PASSWORD = "STOVE_PASSWORD_KEY_NONE";

	//저장 디렉토리
	private static final String SAVE_DIR = StoveDefine.SDCARD_PATH + File.separator + ".StovePlatform";

	//계정관련 캐시 파일..
	private static String SAVE_STOVE_FILE = File.separator + "StoveRecentLoginList%s.txt";	
	/**
	 * The %s in each path template is filled with the launching zone via String.format, so every
	 * zone reads and writes its own set of files.
	 */
	private static String SAVE_STOVE_FILE_PATH = SAVE_DIR + SAVE_STOVE_FILE;	

	//최근 접속 계정관련 캐시파일..
	private static final String SAVE_STOVE_RECENT_FILE = File.separator + "StoveRecentLoginInfoList%s.txt";	
	/**
	 * Companion of the recent-login file: it receives the same JSON but is written with
	 * isEncryptData set, and it is never read back in this class.
	 */
	private static final String SAVE_STOVE_RECENT_FILE_PATH = SAVE_DIR + SAVE_STOVE_RECENT_FILE;

	//패스워드 없는 게스트 계정 파일
	private static final String SAVE_STOVE_GUEST_FILE = File.separator + "StoveGuest%s.txt";	
	private static final String SAVE_STOVE_GUEST_FILE_PATH = SAVE_DIR + SAVE_STOVE_GUEST_FILE;

	//패스워드 없는 게스트 계정 파일(info)
	private static final String SAVE_STOVE_GUEST_INFO_FILE = File.separator + "StoveGuestInfo%s.txt";
	private static final String SAVE_STOVE_GUEST_INFO_FILE_PATH = SAVE_DIR + SAVE_STOVE_GUEST_INFO_FILE;


	/**
	 * 최근 로그인 정보에 계정 제거..
	 * 
	 * @param loginInfo
	 */
	public static void removeRecentLoginInfo(AccountInfo loginInfo) {		
		RecentLoginInfo recentLoginInfo = new RecentLoginInfo();
		// If the primary file is missing or cannot be decrypted, the result is null and nothing is
		// changed.
		String recentInfoString = StoveFile.getFileContents(String.format(SAVE_STOVE_FILE_PATH, OnlineSetting.getInstance().getLaunchingZone()));
		if (!StoveUtils.isNull(recentInfoString)) {
			recentLoginInfo = StoveGson.gson.fromJson(recentInfoString, RecentLoginInfo.class);
			ArrayList<AccountInfo> recentList = recentLoginInfo.getLoginList();

			for (int i=0; i< recentList.size(); i++) {
				AccountInfo account = recentList.get(i);
				// Accounts are matched by member number; only the first match is removed, and both
				// files are then rewritten from the edited list.
				if (account.getMember_no() == loginInfo.getMember_no()) {
					recentList.remove(i);
					String loginToJson = StoveGson.gson.toJson(recentLoginInfo);
					StoveFile.writerFileContents(SAVE_DIR, String.format(SAVE_STOVE_FILE_PATH, OnlineSetting.getInstance().getLaunchingZone()), false, loginToJson);
					StoveFile.writerFileContents(SAVE_DIR, String.format(SAVE_STOVE_RECENT_FILE_PATH, OnlineSetting.getInstance().getLaunchingZone()), true, loginToJson);
					break;
				}
			}

		}
	}

	public static int getRecentLoginInfoCount() {		
		RecentLoginInfo recentLoginInfo = new RecentLoginInfo();
		// Returns 0 when the primary file is absent or getFileContents fails and yields null.
		String recentInfoString = StoveFile.getFileContents(String.format(SAVE_STOVE_FILE_PATH, OnlineSetting.getInstance().getLaunchingZone()));
		if (!StoveUtils.isNull(recentInfoString)) {
			recentLoginInfo = StoveGson.gson.fromJson(recentInfoString, RecentLoginInfo.class);
			return recentLoginInfo.getLoginList().size();
		} else {
			return 0;
		}
	}
	/**
	 * 최근 로그인 정보를 저장한다. (최근 3건)
	 * 
	 * @param loginInfo
	 */
	public static boolean addRecentLoginInfo(AccountInfo loginInfo) {
		RecentLoginInfo recentLoginInfo = new RecentLoginInfo();		
		String recentInfoString = StoveFile.getFileContents(String.format(SAVE_STOVE_FILE_PATH, OnlineSetting.getInstance().getLaunchingZone()));
		if (!StoveUtils.isNull(recentInfoString)) {
			recentLoginInfo = StoveGson.gson.fromJson(recentInfoString, RecentLoginInfo.class);
			ArrayList<AccountInfo> recentList = recentLoginInfo.getLoginList();

			for (int i=0; i< recentList.size(); i++) {
				AccountInfo account = recentList.get(i);
				// An account already in the list is moved to the end without growing the list: for
				// [A,B,C], logging in B gives [A,C,B].
				if (account.getMember_no() == loginInfo.getMember_no()) {
					//최근 로그인 정보에 존재하므로 제거 후 넣는다.
					recentList.remove(i);
					recentList.add(loginInfo);
					recentLoginInfo.setLoginList(recentList);
					String loginToJson = StoveGson.gson.toJson(recentLoginInfo);
					String launchingZone = OnlineSetting.getInstance().getLaunchingZone();
					boolean isSave = StoveFile.writerFileContents(SAVE_DIR, String.format(SAVE_STOVE_FILE_PATH, launchingZone), false, loginToJson);
					StoveFile.writerFileContents(SAVE_DIR, String.format(SAVE_STOVE_RECENT_FILE_PATH, launchingZone), true, loginToJson);
					return isSave;
				}
			}

			// The oldest entry sits at index 0 and is dropped before appending: for [A,B,C],
			// adding D gives [B,C,D]. A longer list loses only one entry per call.
			if (recentList.size() >= 3) {
				recentList.remove(0);
			}
			recentList.add(loginInfo);
			recentLoginInfo.setLoginList(recentList);

		} else {
			// With no readable cache, the list of a freshly built RecentLoginInfo starts the new
			// cache.
			recentLoginInfo.getLoginList().add(loginInfo);
		}	
		String loginToJson = StoveGson.gson.toJson(recentLoginInfo);
		StoveLogger.i(TAG, "loginToJson : " + loginToJson);
		String launchingZone = OnlineSetting.getInstance().getLaunchingZone();
		// Only the primary write decides the return value; a failed companion write is ignored.
		boolean isSave = StoveFile.writerFileContents(SAVE_DIR, String.format(SAVE_STOVE_FILE_PATH, launchingZone), false, loginToJson);
		StoveFile.writerFileContents(SAVE_DIR, String.format(SAVE_STOVE_RECENT_FILE_PATH, launchingZone), true, loginToJson);
		return isSave;
	}


	/**
	 * 최근 로그인 정보를 리턴한다. (최근 3건)
	 * 
	 * @return
	 */
	public static ArrayList<AccountInfo> getRecentLoginInfo() {
		RecentLoginInfo recentLoginInfo = new RecentLoginInfo();		
		String launchingZone = OnlineSetting.getInstance().getLaunchingZone();
		// Returns null rather than an empty list when no cache can be read.
		String recentInfoString = StoveFile.getFileContents(String.format(SAVE_STOVE_FILE_PATH, launchingZone));
		if (!StoveUtils.isNull(recentInfoString)) {
			//기기정보를 유저정보에 백업으로 저장
			File f = new File(String.format(SAVE_STOVE_RECENT_FILE_PATH, launchingZone));
			// Backfills a missing companion file from the decrypted primary contents; this path
			// passes false, so it uses encrypt rather than encryptText.
			if( f.exists() == false) {
				StoveFile.writerFileContents(SAVE_DIR, String.format(SAVE_STOVE_RECENT_FILE_PATH, launchingZone), false, recentInfoString);
			}
			recentLoginInfo = StoveGson.gson.fromJson(recentInfoString, RecentLoginInfo.class);
			return recentLoginInfo.getLoginList();
		}
		return null;
	}

	/**
	 * 게스트 refreshToken을 저장한다.
	 * 
	 * @param refreshToken
	 */
	public static boolean setGuestRefreshToken(String refreshToken) {
		StoveLogger.i(TAG, "Guest RefreshToken saved");	
		String launchingZone = OnlineSetting.getInstance().getLaunchingZone();
		// The same token goes to the primary guest file and then, through encryptText, to the
		// guest info file.
		boolean isSave = StoveFile.writerFileContents(SAVE_DIR, String.format(SAVE_STOVE_GUEST_FILE_PATH, launchingZone), false, refreshToken);
		StoveFile.writerFileContents(SAVE_DIR, String.format(SAVE_STOVE_GUEST_INFO_FILE_PATH, launchingZone), true, refreshToken);
		return isSave;
	}

	/**
	 * 저장된 RefreshToken을 삭제한다.
	 */
	public static void removeGuestRefreshToken() {
		StoveLogger.i(TAG, "Remove Guest RefreshToken");	
		// Only the primary guest file is deleted; the guest info file stays in place.
		File f = new File(String.format(SAVE_STOVE_GUEST_FILE_PATH, OnlineSetting.getInstance().getLaunchingZone()));
		if(f.exists()) {
			f.delete();
		}
	}

	/**
	 * 저장된 RefreshToken을 리턴한다.
	 * 
	 * @return
	 */
	public static String getGuestRefreshToken() {
		String launchingZone = OnlineSetting.getInstance().getLaunchingZone();
		String refreshToken = StoveFile.getFileContents(String.format(SAVE_STOVE_GUEST_FILE_PATH, launchingZone));		
		File f = new File(String.format(SAVE_STOVE_GUEST_INFO_FILE_PATH, launchingZone));
		// Backfills the guest info file from the primary token when it is missing, then returns
		// the token unchanged, which is null if the primary file could not be read.
		if( f.exists() == false) {
			StoveFile.writerFileContents(SAVE_DIR, String.format(SAVE_STOVE_GUEST_INFO_FILE_PATH, launchingZone), true, refreshToken);
		}
		return refreshToken;
	}

	public static boolean existGuestInfo(){
		// Existence means the primary guest file decrypts to a value that StoveUtils.isNull
		// accepts, not merely that the file is present.
		String refreshToken = StoveFile.getFileContents(String.format(SAVE_STOVE_GUEST_FILE_PATH, OnlineSetting.getInstance().getLaunchingZone()));
		if(StoveUtils.isNull(refreshToken)){
			return false;
		}
		return true;
	}

	/**
	 * 파일을 읽어서 문자열로 리턴한다.
	 * 
	 * @param path
	 * @return
	 */
	private static String getFileContents(String path) {	
		// Each line read is followed by "\n", including the last one, so the text handed to
		// decrypt always ends in a newline when the file has content.
		StringBuffer strBuf = new StringBuffer();
		String result = null;

		if(!StoveUtils.isNull(path)) {
			File f = new File(path);
			// A missing file or an empty path leaves result null without trying to read.
			if ( f.exists() ) {				
				try {					
					FileReader fr  = new FileReader(f);
					BufferedReader br = new BufferedReader(fr);

					String data = "";
					while ((data = br.readLine()) != null) {
						strBuf.append(data);
						strBuf.append("\n");
					}
					br.close();
					fr.close();
					//복호화
					result = StoveSimpleCrypto.decrypt(CRYPTO_SEED_PASSWORD, strBuf.toString());

				} catch (Exception e) {				
					// Any failure while reading or decrypting is only printed, and the method
					// returns null.
					e.printStackTrace();			
				}
			}
		}	

		return result;
	}

	/**
	 * 문자열 정보를 파일로 저장한다.
	 * 
	 * @param fileDir
	 * @param path
	 * @param isEncryptData
	 * @param contents
	 * @return
	 */
	private static boolean writerFileContents(String fileDir, String path, boolean isEncryptData, String contents) {
		boolean isSuccess = false;
		
		// The directory is created before the path and contents are checked, so it can exist even
		// when nothing is written.
		if (!StoveUtils.isNull(fileDir)) {
			File dir = new File(fileDir);
			if(dir.exists() == false) {
				dir.mkdirs();
			}	
		}

		if(!StoveUtils.isNull(path)) {
			// Null or empty contents, as judged by StoveUtils.isNull, skip the write and return
			// false, and any existing file stays as it was.
			if(!StoveUtils.isNull(contents)) {
				try {			

					String enValue = "";
					// The flag picks the encoding: true uses encryptText (the companion files),
					// false uses encrypt (the primary files read by getFileContents).
					if ( isEncryptData ) {
						enValue = StoveSimpleCrypto.encryptText(CRYPTO_SEED_PASSWORD, contents);					
					} else {
						enValue = StoveSimpleCrypto.encrypt(CRYPTO_SEED_PASSWORD, contents);
					}

					// The false append flag makes every write replace the whole file.
					FileWriter fw = new FileWriter(path, false);
					BufferedWriter bw = new BufferedWriter(fw);
					bw.write(enValue);
					bw.flush();
					bw.close();
					fw.close();
					// Success is reported only after the writers have flushed and closed without
					// an exception.
					isSuccess = true;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		return isSuccess;
	}
}
