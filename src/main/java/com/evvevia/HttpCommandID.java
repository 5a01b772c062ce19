/*
 * Holds the byte command codes for login, registration, phone, mail and identity binding, password
 * changes, account freezing, charging and balance queries, with separate variants for each channel
 * and region. Each request code is a positive byte. Its reply, where one is declared, carries the
 * same value negated, so a handler can find the reply code as -code. The codes are unique within
 * the class but neither contiguous nor declared in numeric order, so they cannot index a dense
 * array.
 */
package com.evvevia;

/**
 * Only static constants are declared, so callers refer to the class and never need an instance.
 */
public final class HttpCommandID {
	
	/**
	 * A reply code is its request code negated, here 1 and -1. Every value must fit in a signed
	 * byte, from -128 to 127.
	 */
	public static final byte LOGIN_MESSAGE = 1;
	public static final byte LOGIN_RSP_MESSAGE = -1;
	public static final byte REGIST_MESSAGE = 2;
	public static final byte REGIST_RSP_MESSAGE = -2;
	
	/**
	 * Codes are not listed in numeric order: 51 sits beside 50, while 52 and 53 appear further
	 * down. Check the whole class for a free value before adding one.
	 */
	public static final byte LOGIN_OR_REGISTER_MESSAGE_KAIXIN_PHONE =51;
	public static final byte LOGIN_OR_REGISTER_RSP_MESSAGE_KAIXIN_PHONE =-51;
	
	public static final byte SIMPLIFIED_QUICK_REGIST_MESSAGE = 50;
	public static final byte SIMPLIFIED_QUICK_REGIST_RSP_MESSAGE = -50;
	
	public static final byte PHONE_BRING_MESSAGE = 5;
	public static final byte PHONE_BRING_RSP_MESSAGE =-5;
	
	public static final byte REGISTER_MESSAGE_VIETNAM_PHONE = 52;
	public static final byte REGISTER_RSP_MESSAGE_VIETNAM_PHONE = -52;
	
	public static final byte LOGIN_MESSAGE_VIETNAM_PHONE = 53;
	public static final byte LOGIN_RSP_MESSAGE_VIETNAM_PHONE = -53;
	
	/**
	 * Unbind takes 4 and bind takes 3, so they are listed in reverse order of value.
	 */
	public static final byte UNBIND_PHONE_MESSAGE = 4;
	public static final byte UNBIND_PHONE_RSP_MESSAGE = -4;
	
	public static final byte BIND_PHONE_MESSAGE = 3;
	public static final byte BIND_PHONE_RSP_MESSAGE = -3;
	
	public static final byte GUEST_QUICK_LOGIN_MESSAGE = 8;
	public static final byte GUEST_QUICK_LOGIN_RSP_MESSAGE = -8;
	
	/**
	 * 64 and -64 are the largest magnitudes in the class, well inside the byte range.
	 */
	public static final byte QUICK_REG_OF_DUOKOO = 64;
	public static final byte QUICK_REG_RSP_OF_DUOKOO = -64;
	//快速注册
	public static final byte QUICK_REGIST_MESSAGE = 13;
	public static final byte QUICK_REGIST_RSP_MESSAGE = -13;
	//修改密码
	public static final byte CHANGE_PW_MESSAGE = 14;
	public static final byte CHANGE_PW_RSP_MESSAGE = -14;
	
	/**
	 * The charge, balance and consume-record codes take 10 to 12 in a row.
	 */
	public static final byte CHINA_MOBLIE_CHARGE_UP_MESSAGE = 10;
	public static final byte CHINA_MOBLIE_CHARGE_UP_RSP_MESSAGE = -10;
	
	public static final byte CHINA_MOBLIE_QUERY_BALANCE_MESSAGE = 11;
	public static final byte CHINA_MOBLIE_QUERY_BALANCE_RSP_MESSAGE = -11;
	
	public static final byte CHINA_MOBLIE_QUERY_CONSUME_RECORD_MESSAGE = 12;
	public static final byte CHINA_MOBLIE_QUERY_CONSUME_RECORD_RSP_MESSAGE = -12;

	public static final byte CHINA_MOBILE_LOGIN_MESSAGE = 6;
	public static final byte CHINA_MOBILE_RSP_LOGIN_MESSAGE = -6;
	
	public static final byte CHINA_MOBILE_REG_MESSAGE = 7;
	public static final byte CHINA_MOBILE_REG_RSP_MESSAGE = -7;
	
	public static final byte CHINA_MOBILE_GETUSERNAME_AND_PASSWORD_MESSAGE = 15;
	public static final byte CHINA_MOBILE_GETUSERNAME_AND_PASSWORD_RSP_MESSAGE = -15;
	
	public static final byte CHINA_MOBILE_QUICK_LOGIN_MESSAGE = 16;
	public static final byte CHINA_MOBILE_QUICK_LOGIN_RSP_MESSAGE = -16;
	
	public static final byte CHINA_MOBILE_RESET_PASSWORD_MESSAGE = 17;
	public static final byte CHINA_MOBILE_RESET_PASSWORD_RSP_MESSAGE = -17;

	/**
	 * 9 fills the gap between 8 and 10.
	 */
	public static final byte GET_PHONENUM_IP_MESSAGE = 9;
	public static final byte GET_PHONENUM_IP_RSP_MESSAGE = -9;
	
	public static final byte SET_SECURITY_PW_MESSAGE = 20;
	public static final byte SET_SECURITY_PW_RSP_MESSAGE = -20;
	
	public static final byte FROZEN_ACCOUNT_MESSAGE = 21;
	public static final byte FROZEN_ACCOUNT_RSP_MESSAGE = -21;
	/** 用户账号快速登录 **/
	public static final byte USER_QUICK_LOGIN_MESSAGE = 22;
	public static final byte USER_QUICK_LOGIN_RSP_MESSAGE = -22;
	
	//平台官网用
	public static final byte MY_PLATFORM_MESSAGE = 23;
	
	/** 获取手机白名单的URL地址 **/
	public static final byte GET_PHONE_OF_WHITE_LIST_URL_MESSAGE = 24;
	
	/**
	 * MY_PLATFORM_MESSAGE and GET_PHONE_OF_WHITE_LIST_URL_MESSAGE just above have no reply
	 * constant, and 25 is not assigned in this class.
	 */
	public static final byte PASSWORD_GET_BACK_MESSAGE = 26;
	public static final byte PASSWORD_GET_BACK_RSP_MESSAGE = -26;
	
	public static final byte MOBILE_TELEPHONE_BIND_MESSAGE = 27;
	public static final byte MOBILE_TELEPHONE_BIND_RSP_MESSAGE = -27;
	
	public static final byte MOBILE_TELEPHONE_UNBIND_MEESAGE = 28;
	public static final byte MOBILE_TELEPHONE_UNBIND_RSP_MEESAGE = -28;
	
	public static final byte MAIL_BIND_MESSAGE = 29;
	public static final byte MAIL_BIND_RSP_MESSAGE = -29;
	
	public static final byte MAIL_UNBIND_MESSAGE = 30;
	public static final byte MAIL_UNBIND_RSP_MESSAGE = -30;
	
	public static final byte IDENTITY_BIND_MESSAGE = 31;
	public static final byte IDENTITY_BIND_RSP_MESSAGE = -31;
	
	public static final byte REGIST_PROTOCOL_MESSAGE = 32;
	public static final byte REGIST_RSP_PROTOCOL_MESSAGE = -32;
	
	public static final byte UNFROZEN_ACCOUNT_MESSAGE = 33;
	public static final byte UNFROZEN_ACCOUNT_RSP_MESSAGE = -33;
	
	/**
	 * The reply uses REP in its name rather than RSP, so code must refer to it by this exact name.
	 */
	public static final byte REGIST_GET_SERVERCTRLFLAG_MESSAGE = 34;
	public static final byte REGIST_GET_SERVERCTRLFLAG_REP_MESSAGE = -34; 
	/** 此服务器控制台台湾注册 **/
	public static final byte REGIST_MESSAGE_TW = 35;
	public static final byte REGIST_RSP_MESSAGE_TW = -35;
	/** 此服务器控制台台湾登录 **/ 
	public static final byte LOGIN_MESSAGE_TW =36;
	public static final byte LOGIN_RSP_MESSAGE_TW = -36;
	
	/** 快速登录 台湾服**/
	public static final byte QUICK_LOGIN_MESSAGE_TW = 37;
	public static final byte QUICK_LOGIN_RSP_MESSAGE_TW = -37;
	/** 获取运营商 台湾服**/
	public static final byte	GET_OPERATOR_MESSAGE_TW = 38;
	public static final byte	GET_OPERATOR_RSP_MESSAGE_TW = -38;
	
	/**
	 * 39 is not assigned here, and the numbering resumes at 40.
	 */
	public static final byte VALIDATION_LOGIN_MESSAGE_TENCENT = 40;
	public static final byte VALIDATION_LOGIN_RSP_MESSAGE_TENCENT = -40;
	
	public static final byte LOGIN_MESSAGE_TENCENT = 41;
	public static final byte LOGIN_RSP_MESSAGE_TENCENT = -41;
	
	/**
	 * From here each reply is declared before its request, but the pairing by negation is
	 * unchanged.
	 */
	public static final byte LOGIN_RSP_WITH_PLATFORM_INFO = -42;
	public static final byte LOGIN_WITH_PLATFORM_INFO = 42;
	
	public static final byte REGISTER_RSP_WITH_PLATFORM_INFO = -43;
	public static final byte REGISTER_WITH_PLATFORM_INFO = 43;
	
	public static final byte QUICK_LOGIN_RSP_WITH_PLATFORM_INFO = -44;
	public static final byte QUICK_LOGIN_WITH_PLATFORM_INFO = 44;
	
	/** 手机注册 台湾服**/
	public static final byte REGIST_MESSAGE_TW_PHONE = 45;
	public static final byte REGIST_RSP_MESSAGE_TW_PHONE = -45;
	
	/** 手机登录 台湾服**/
	public static final byte LOGIN_MESSAGE_TW_PHONE = 46;
	public static final byte LOGIN_RSP_MESSAGE_TW_PHONE = -46;
	
	/** 手机快速登录 台湾服**/
	public static final byte USER_QUICK_LOGIN_MESSAGE_TW_PHONE = 47;
	public static final byte USER_QUICK_LOGIN_RSP_MESSAGE_TW_PHONE = -47;
	
	//腾讯手机登录
	public static final byte LOGIN_OF_TENCENT_PHONE = 48;
	public static final byte LOGIN_RSP_OF_TENCENT_PHONE = -48;
	
	//人人网登录
	public static final byte LOGIN_MESSAGE_RENREN = 49;
	public static final byte LOGIN_RSP_MESSAGE_RENREN = -49;
	
	//QME注册
	public static final byte REGIST_MESSAGE_TW_PHONE_QME = 63;
	/**
	 * 63 is declared between 49 and 56 rather than in numeric order.
	 */
	public static final byte REGIST_RSP_MESSAGE_TW_PHONE_QME = -63;
	
	//新腾讯登录
	public static final byte LOGIN_OF_NEWTENCENT = 56;
	/**
	 * 54 and 55 are not assigned in this class.
	 */
	public static final byte LOGIN_RSP_OF_NEWTENCENT = -56;
	
	public static final byte REGIST_OF_DUOKOO = 57;
	public static final byte REGIST_RSP_OF_DUOKOO = -57;
	
	public static final byte LOGIN_OF_DUOKOO = 58;
	public static final byte LOGIN_RSP_OF_DUOKOO = -58;
	
	public static final byte QUICK_LOGIN_OF_DUOKOO = 59;
	public static final byte QUICK_LOGIN_RSP_OF_DUOKOO = -59;
	
	//SDK注册
	public static final byte SDK_REGISTER = 60;
	/**
	 * The reply is named SDK_RRGISTER_RSP, and code that looks it up must use exactly that name.
	 */
	public static final byte SDK_RRGISTER_RSP = -60;
	//SDK登录
	public static final byte SDK_LOGIN = 61;
	public static final byte SDK_LOGIN_RSP = -61;
	//SDK快速登录
	public static final byte SDK_QUICK_LOGIN = 62;
	/**
	 * 62 and -62 close the SDK group. The highest code overall remains 64.
	 */
	public static final byte SDK_QUICK_LOGIN_RSP = -62;
}
