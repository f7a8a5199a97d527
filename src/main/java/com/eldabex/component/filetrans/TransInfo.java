/*
 * Persisted record of one transfer, mapped to table TRANS_INFO through the ORM annotations, with
 * the file name as primary key. FileTransManager stores and looks records up by that name, and the
 * list adapter reads size, progress and state from them. The constants are the only type and state
 * values the code checks.
 */
package com.eldabex.component.filetrans;

import com.eldabex.sdk.base.db.orm.annotation.AutoIncrement;
import com.eldabex.sdk.base.db.orm.annotation.Column;
import com.eldabex.sdk.base.db.orm.annotation.PrimaryKey;
import com.eldabex.sdk.base.db.orm.annotation.Table;
import com.eldabex.sdk.base.db.orm.annotation.Transient;

/**
 * 文件传输信息
 */
@Table(name = "TRANS_INFO")
public class TransInfo {
	/** 上传任务 */
	public static final int TYPE_UPLOAD = 0;
	/** 活动状态(传输中) */
	public static final int TRANS_STATE_ACTIVE = 1;
	/** 已暂停 */
	public static final int TRANS_STATE_PAUSED = 2;
	/** 传输已完成 */
	public static final int TRANS_STATE_FINISHED = 3;
	/** 文件名称 */
	@PrimaryKey(column = "FILE_NAME")
	@AutoIncrement
	private String fileName;
	/** 文件大小 */
	@Transient(column = "FILE_SIZE")
	@Column
	private long fileSize;
	/** 传输进度 */
	@Transient(column = "PROGRESS")
	@Column
	private int progress;
	/** 传输状态(进行中，暂停，已完成) */
	@Transient(column = "TRANS_STATE")
	@Column
	private int state;
	/** 传输类型(上传 or 下载) */
	@Transient(column = "TRANS_TYPE")
	@Column
	private int type;

	/** 公共无参构造方法 */
	public TransInfo() {
	}

	/** 获取文件名称 */
	public String getFileName() {
		return fileName;
	}

	/** 获取文件大小 */
	public long getFileSize() {
		return fileSize;
	}

	/** 获取传输进度 */
	public int getProgress() {
		return progress;
	}

	/** 获取传输状态 */
	public int getState() {
		return state;
	}

	/** 获取传输类型 */
	public int getType() {
		return type;
	}

	/** 公共带参构造方法 */
	public TransInfo(String fileName, long fileSize, int progress, int state, int type) {
		// Builds a complete record in one step for createTransTask; startTransTask instead uses
		// the no-argument constructor and setters.
		super();
		this.fileName = fileName;
		this.fileSize = fileSize;
		// The list view hides the progress bar at exactly 100, so progress is treated as a
		// percentage.
		this.progress = progress;
		this.state = state;
		this.type = type;
	}

	/**
	 * 设置文件名
	 */
	public void setFileName(String fileName) {
		// Renaming a record that is already stored changes its key, since the manager's maps and
		// LogStore find it by file name.
		this.fileName = fileName;
	}

	/**
	 * 设置文件传输状态
	 */
	public void setState(int state) {
		// The list shows text only for TRANS_STATE_ACTIVE, TRANS_STATE_PAUSED and
		// TRANS_STATE_FINISHED.
		this.state = state;
	}

	/**
	 * 设置传输类型
	 */
	public void setType(int type) {
		this.type = type;
	}

	/**
	 * 设置文件大小
	 */
	public void setFileSize(long fileSize) {
		// startTransTask stores -1 here when the file size could not be read.
		this.fileSize = fileSize;
	}

	/**
	 * 设置文件传输进度
	 */
	public void setProgress(int progress) {
		this.progress = progress;
	}

}
