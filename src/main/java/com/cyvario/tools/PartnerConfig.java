/*
 * Holds constants for Alipay payments: the partner and seller ids, the merchant RSA private key,
 * Alipay's RSA public key, and the file name of the Alipay secure-payment service apk. Both key
 * strings have any spaces removed when the class initializes.
 */
package com.cyvario.tools;

public class PartnerConfig {

	/**
	 * PARTNER 商户ID
	 * 如何获取安全校验码和合作身份者id
	 * 1.用您的签约支付宝账号登录支付宝网站(www.alipay.com)
	 * 2.点击“商家服务”(https://b.alipay.com/order/myorder.htm)
	 * 3.点击“查询合作者身份(pid)”、“查询安全校验码(key)”
	 */
	// 合作商户ID。用签约支付宝账号登录ms.alipay.com后，在账户信息页面获取。
	public static final String PARTNER = "YOUR_ALIPAY_PARTNER_ID";

	/** 收款支付宝账号 **/
	public static final String SELLER = "YOUR_ALIPAY_PARTNER_ID";

	// 商户（RSA）私钥
	public static final String RSA_PRIVATE = "YOUR_RSA_PRIVATE_KEY".replace(" ", "");

	// 支付宝（RSA）公钥
	public static final String RSA_ALIPAY_PUBLIC = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCFUy0RiIj8eN00TQpWflflr7nQqrSliuxMclzxmYiSDpes6LFmKaEHtqNW05ULM+XTHw4P7RsA4H3hAMfqvPlm1zJpLdemPOfpENdtRWJBdC0L88pAautdCv0u3bLh8rAzwHDdIm4Q4pAzsafYXfjloKnH2/vjopsn033LEE5tIQIDAQAB".replace(" ", "");


	// 支付宝安全支付服务apk的名称
	public static final String ALIPAY_PLUGIN_NAME = "20121018133442msp.apk";
}
