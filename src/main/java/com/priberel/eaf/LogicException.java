/*
 * Checked exception whose message ServiceRequest passes through to callers unchanged.
 */
package com.priberel.eaf;

/**
 * 健壮性异常
 * */
public class LogicException extends Exception {
	private static final long serialVersionUID = 1L;

	public LogicException(String error){
		super(error);
	}
}
