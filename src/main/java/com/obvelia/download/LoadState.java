package com.obvelia.download;

/**
 *@Description:  下载任务状态
 *
 */
public enum LoadState {
	/** 待下载  */INITIAL(1),
	/** 连接 */ CONNECT(2),
	/** 下载中  */ DOWNING(3),
	/** 暂停  */PAUSE(4),
	/** 完成 */FINISHED(5),
	/** 错误 */ERROR(6);	
	
	/**
	 * Numeric code for each state; the enum order matches the codes 1 to 6.
	 */
	private final int state;
	private LoadState(int state) {this.state = state;}
}
