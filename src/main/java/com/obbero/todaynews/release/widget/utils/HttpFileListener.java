package com.obbero.todaynews.release.widget.utils;

import java.io.File;

/**
 * 文件下载
 * 
 */
public interface HttpFileListener {

	/**
	 * 进度更新情况
	 */
	void onProgressUpdate(int progress);
	
	/**
	 * 保存成功情况
	 */
	void onSaveSuccess(File file);

	/**
	 * 保存失败情况
	 */
	void onSaveFailed(File file, Exception e);

	/**
	 * 处理结束情况(成功或者失败都会调用)
	 */
	void onProcessEnd();
}
