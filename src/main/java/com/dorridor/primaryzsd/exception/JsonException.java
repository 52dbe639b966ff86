package com.dorridor.primaryzsd.exception;

/**
 * 返回数据不能按json解析时抛出
 */
public class JsonException extends Exception {
}
