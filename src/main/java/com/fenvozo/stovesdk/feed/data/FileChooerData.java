package com.fenvozo.stovesdk.feed.data;

import android.net.Uri;

/**
 * The one file choice in progress for the community page: whether the page's chooseMedia asked
 * for it, the accept type, the page's temp card number and the chosen file.
 */
public class FileChooerData {

	private static FileChooerData instance;

	private boolean isFromInvoke;
	private String acceptType;
	private String tempCardNo;
	private Uri fileUri;

	public static synchronized FileChooerData getInstance() {
		if (instance == null) {
			instance = new FileChooerData();
		}
		return instance;
	}

	public boolean isFromInvoke() {
		return isFromInvoke;
	}

	public void setIsFromInvoke(boolean isFromInvoke) {
		this.isFromInvoke = isFromInvoke;
	}

	public void setAcceptType(String acceptType) {
		this.acceptType = acceptType;
	}

	public String getTempCardNo() {
		return tempCardNo;
	}

	public void setTempCardNo(String tempCardNo) {
		this.tempCardNo = tempCardNo;
	}

	public Uri getFileUri() {
		return fileUri;
	}

	public void setFileUri(Uri fileUri) {
		this.fileUri = fileUri;
	}

	/**
	 * "VIDEO" when the accept type names video, else "IMAGE".
	 */
	public String getMediaType() {
		return acceptType != null && acceptType.toLowerCase().contains("video") ? "VIDEO" : "IMAGE";
	}

	public void init() {
		isFromInvoke = false;
		acceptType = null;
		tempCardNo = null;
		fileUri = null;
	}
}
