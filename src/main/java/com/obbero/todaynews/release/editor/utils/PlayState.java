package com.obbero.todaynews.release.editor.utils;

/**
 * 编辑页面播放的状态 词条为 编辑页面的小图标 播放视频片段
 */
public class PlayState {
	/**
	 * These are plain int codes, not an enum, so each value must stay distinct because callers
	 * compare them by number.
	 */
	public static final int STATE_NONE = 0;//停止
	public static final int STATE_PLAY = 1; //开始(初始)
	public static final int STATE_RESUME = 2;//恢复  之后不需要生成点
	public static final int STATE_PAUSE = 3; //暂停
	public static final int STATE_STOP = 4;	//结束
	public static final int STATE_CANCEL  = 5; //取消时间点
	public static final int STATE_PREVIEW_AT_TIME = 6;
	public static final int STATE_CUT = 7;		//切点
    public static final int STATE_GENERATE = 8;		//结束生成音频
	public static final int STATE_TIME_EFFECT=9;//变速
}
