package com.fenvozo.stovesdk.feed.community.data;

import java.util.ArrayList;

/**
 * The community window's param: {"ui_num", "requestId", "board_key", "extension": {"read": [],
 * "write": []}}, the read and write tags of the page.
 */
public class CommunityParam {

	private int ui_num;
	private String requestId;
	private String board_key;
	private Extension extension;

	public static class Extension {
		private ArrayList<String> read;
		private ArrayList<String> write;

		public ArrayList<String> getRead() {
			return read;
		}

		public ArrayList<String> getWrite() {
			return write;
		}
	}

	public int getUiNum() {
		return ui_num;
	}

	public String getRequestId() {
		return requestId;
	}

	public String getBoardKey() {
		return board_key;
	}

	public Extension getExtension() {
		return extension;
	}
}
