/*
 * Callback contract with a single loadData hook that takes no arguments and returns nothing.
 */
package com.lansario.job.model.MyInterface;

/**
 * 获取信息
 */
public interface ILoadData {
	public void loadData();
}
