package com.dorridor.primaryzsd.exception;

/**
 * 服务器返回code=900: 账号已在其他设备登录
 */
public class AnotherOneLoginException extends Exception {
}
