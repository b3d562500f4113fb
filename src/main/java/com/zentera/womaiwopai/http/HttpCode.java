/*
 * Integer codes matched against the "code" field of server JSON replies; NormalPostRequest reacts
 * only to ERROR_NOT_LOGIN.
 */
package com.zentera.womaiwopai.http;

public class HttpCode {
	/*请求成功状态码*/
	public static final int SUCCESS = 100;
	public static final int BUSINESS_SUCCESS=0;
	//未知错误
	public static final int ERROR_UNKNOWN = 101;
	//参数错误
	public static final int ERROR_PARAMETER = 102;
	//未登录错误
	public static final int ERROR_NOT_LOGIN = 103;
	//无数据
	public static final int ERROR_NO_DATA = 110;
}
