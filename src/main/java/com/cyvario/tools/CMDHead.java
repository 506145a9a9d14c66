/*
 * Holds ten int command ids, 0 through 9, and unityCall, which takes a command, a command id and
 * string data; its switch on cmd has only a default branch, so every value reaches break and the
 * call returns with no effect.
 */
package com.cyvario.tools;

public class CMDHead {
	
	public static final int CMDID_UNITY_AND_IOS = 0;
	public static final int CMDID_UNITY_AND_IOS_FACEBOOK_LOGIN = 1;
	public static final int CMDID_UNITY_AND_IOS_FACEBOOK_INVITE_ALL = 2;
	public static final int CMDID_UNITY_AND_IOS_FACEBOOK_INVITE = 3;
	public static final int CMDID_UNITY_AND_IOS_FACEBOOK_SEND_FEED = 4;
	public static final int CMDID_UNITY_AND_IOS_UPLOAD_PICTURE = 5;
	
	public static final int CMDID_UNITY_AND_IOS_GET_IAP_LIST = 6;
	public static final int CMDID_UNITY_AND_IOS_PAY_ITEM = 7;
	public static final int CMDID_UNITY_AND_IOS_PAY_ITEM_CHECK = 8;
	public static final int CMDID_UNITY_AND_IOS_STAT = 9;
	
	
	public static void unityCall(int cmd, int cmdid, String cmddata){
		switch (cmd) {
		default:
			break;
		}
	}
}
