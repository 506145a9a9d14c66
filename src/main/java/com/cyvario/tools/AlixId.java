package com.cyvario.tools;

/**
 * Both codes are offsets from BASE_ID, so changing it shifts every code while keeping them
 * distinct.
 */
public final class AlixId {

	/**
	 * 固定id.
	 */
	public static final int BASE_ID     = 0;
	
	/**
	 * 支付.
	 * 
	 *  1：发起支付的启动码 。固定值.
	 */
    public static final int RQF_PAY           = BASE_ID+1;

    /**
     * 安全监测.
     * 
     * 	2：安全监测提升码. 固定值.
     */
	public static final int RQF_INSTALL_CHECK = BASE_ID+2;   
}
