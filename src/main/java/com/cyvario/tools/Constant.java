/*
 * Holds a shared server address string as a public static constant.
 */
package com.cyvario.tools;

public class Constant {

	public static final String server_url = "https://msp.alipay.com/x.htm";
	
}
