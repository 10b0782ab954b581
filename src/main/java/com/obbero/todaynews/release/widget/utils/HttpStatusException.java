/*
 * Checked exception that carries only a detail message about an HTTP status.
 */
package com.obbero.todaynews.release.widget.utils;

/**
 * 400范围内http状态异常（没有服务器返回的异常信息）
 */
public class HttpStatusException extends Exception {

	public HttpStatusException(String detailMessage) {
		super(detailMessage);
	}

}
