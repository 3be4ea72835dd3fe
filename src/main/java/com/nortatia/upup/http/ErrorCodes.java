package com.nortatia.upup.http;

/**
 * 错误码
 *
 */
public class ErrorCodes {

	/** 一般错误  */
	public static final String FAIL = "E_FAIL";

	/** 传入参数不合法 */
	public static final String INVALID_PARAM = "E_INVALID_PARAM";

	/** 查询session超时 */
	public static final String SESSION_TIMEOUT = "E_SESSION_TIMEOUT";

	/** 被挤下线 */
	public static final String KICK_OFF = "E_KICK_OFF";

	/** 未登录 */
	public static final String NOT_LOGIN = "E_NOT_LOGIN";

	/** 没有权限 */
	public static final String PERMISSION_DENIED = "E_PERMISSION_DENIED";

	/** 用户不存在 */
	public static final String USER_NOT_EXIST = "E_USER_NOT_EXIST";

	/** 密码错误 */
	public static final String PASSWORD_FAIL = "E_PASSWORD_FAIL";

	/** 验证码错误 */
	public static final String VERIFY_FAIL = "E_VERIFY_FAIL";

	/** 手机号已经被使用 */
	public static final String USED_PHONE = "E_USED_PHONE";

	/** 发送验证码失败 */
	public static final String SEND_VERIFY_CODE_FAIL = "E_SEND_VERIFY_CODE_FAIL";

	/** 手机号不合法 */
	public static final String INVALID_PHONE = "E_INVALID_PHONE";

}
