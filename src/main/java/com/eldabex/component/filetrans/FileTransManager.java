/*
 * Process-wide registry of upload transfers, keyed by file name. On first access it reloads upload
 * records from LogStore into an in-memory map, and it keeps a second map of UploadClient objects
 * for the same names. Changes made through this class go through saveTransInfo or removeTransInfo,
 * which update the map, write or delete the LogStore row, and then push a fresh list snapshot to
 * the one registered TransListener.
 */
package com.eldabex.component.filetrans;

import android.content.Context;

import com.eldabex.sdk.base.db.LogStore;
import com.eldabex.sdk.base.db.LogStoreException;
import com.eldabex.sdk.base.http.UploadClient;
import com.eldabex.sdk.base.log.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 文件传输管理器（单例模式）
 */
public class FileTransManager {

	public static final String TAG = "b";
	/** 单例对象 */
	private static volatile FileTransManager instance = null;
	/** 上下文 */
	private Context context;
	/** HTTP客户端任务缓存 <文件名，上传任务> */
	private Map<String, UploadClient> tasks;
	/** 传输进度缓存 <文件名，传输进度> */
	private Map<String, TransInfo> transInfos;
	/**
	 * Single listener slot: setListener replaces any earlier one, and it is called synchronously
	 * from saveTransInfo and removeTransInfo.
	 */
	private TransListener listener;

	/**
	 * 私有构造函数
	 * 
	 * @param context 上下文
	 */
	private FileTransManager(Context context) {
		// The context must be stored before loading, because loadTransInfos uses it to reach
		// LogStore.
		this.context = context;
		loadTransInfos();
	}

	/**
	 * 获取单例对象
	 * 
	 * @param context 上下文
	 * @return FileTransManager
	 */
	public static FileTransManager getInstance(Context context) {
		// Double-checked locking on a volatile field; only the first caller's context is kept, and
		// context arguments on later calls are ignored.
		if (instance == null) {
			synchronized (FileTransManager.class) {
				if (instance == null) {
					instance = new FileTransManager(context);
				}
			}
		}
		return instance;
	}

	/** 加载数据库中的上传任务信息，转存到Map中 */
	private void loadTransInfos() {
		// 初始化
		tasks = new HashMap<String, UploadClient>();
		transInfos = new HashMap<String, TransInfo>();
		try {
			List<TransInfo> infos = LogStore.getInstance(context).findAll(TransInfo.class);
			if (null != infos && !infos.isEmpty()) {
				for (TransInfo info : infos) {
					// Only upload records are kept in memory; records of any other type read from
					// the store are skipped.
					if (TransInfo.TYPE_UPLOAD == info.getType()) {
						// The tasks map starts empty, so no UploadClient exists for these records;
						// any unfinished one is shown as paused until a client restarts it, and
						// this change stays in memory until the next save.
						if (TransInfo.TRANS_STATE_FINISHED != info.getState()) {
							// 上传未完成状态,将其置为暂停状态
							info.setState(TransInfo.TRANS_STATE_PAUSED);
						}
						transInfos.put(info.getFileName(), info);
					}
				}
			}
		} catch (LogStoreException e) {
			// A store failure is logged and the manager continues with whatever was loaded before
			// it, possibly nothing.
			Logger.tag(TAG).error(e, e.getMessage());
		}
	}

	/**
	 * 创建传输任务
	 * 
	 * @param type 任务类型(上传、下载)
	 */
	public void startTransTask(UploadClient task, String fileName, int type) {
		TransInfo info = null;
		if (type == TransInfo.TYPE_UPLOAD) {
			// An unknown file name gets a new active record at progress 0; a known paused record
			// switches back to active, while active or finished ones keep their state.
			if (!transInfos.containsKey(fileName)) {
				info = new TransInfo();
				info.setFileName(fileName);
				File file = new File(fileName);
				if (file.exists() && file.isFile()) {
					info.setFileSize(file.length());
				} else {
					// -1 marks a size that could not be read, such as a missing path or a
					// directory; formatSize prints it as "-1 B".
					info.setFileSize(-1L);
				}
				info.setProgress(0);
				info.setState(TransInfo.TRANS_STATE_ACTIVE);
				info.setType(TransInfo.TYPE_UPLOAD);
			} else {
				info = transInfos.get(fileName);
				if (info.getState() == TransInfo.TRANS_STATE_PAUSED) {
					info.setState(TransInfo.TRANS_STATE_ACTIVE);
				}
			}
		}
		// The record is saved and broadcast even when nothing changed, so the listener also
		// refreshes when an active or finished upload is started again.
		saveTransInfo(task, info);
	}

	/**
	 * 创建传输实例
	 */
	public void createTransTask(UploadClient task, String fileName, long fileSize, int progress, int state, int type) {
		// Replaces any in-memory record with the same file name, since the map and the store are
		// keyed by it; the client is only registered if none exists for that name yet.
		saveTransInfo(task, new TransInfo(fileName, fileSize, progress, state, type));
	}

	/**
	 * 更新传输状态
	 * 
	 * @param type 任务类型(上传、下载)
	 */
	public void updateTransProgress(UploadClient task, String fileName, int state, int type) {
		TransInfo info = null;
		if (type == TransInfo.TYPE_UPLOAD) {
			// Only the state is changed here; an unknown file name or a non-upload type leaves
			// everything untouched and nothing is saved.
			if (transInfos.containsKey(fileName)) {
				info = transInfos.get(fileName);
				info.setState(state);
			}
		}
		if (info != null) {
			saveTransInfo(task, info);
		}
	}

	/**
	 * 保存传输信息
	 */
	public void saveTransInfo(UploadClient task, TransInfo info) {
		// Order is register client, put in map, write to LogStore, then notify; any exception
		// along the way is logged and not rethrown, so callers cannot tell whether the save
		// happened.
		try {
			// Registration happens before the type check, so a client is recorded whatever the
			// record's type.
			registerTask(info.getFileName(), task);
			if (info != null && info.getType() == TransInfo.TYPE_UPLOAD) {
				transInfos.put(info.getFileName(), info);
				// 保存上传信息
				LogStore.getInstance(context).save(info);
				if (null != listener) {
					listener.onTransChanged(copyToList(transInfos.values()));
				}
			}
		} catch (Exception e) {
			Logger.tag(TAG).error(e, e.getMessage());
		}
	}

	/**
	 * 注册HTTP客户端任务
	 */
	public void registerTask(String fileName, UploadClient task) {
		try {
			// The first client registered for a file name wins; later calls with the same name
			// leave it in place.
			if (!tasks.containsKey(fileName)) {
				tasks.put(fileName, task);
			}
		} catch (Exception e) {
			Logger.tag(TAG).error(e, e.getMessage());
		}
	}

	/**
	 * 获取HTTP客户端任务
	 */
	public UploadClient getTask(String fileName) {
		// Returns null when no client is registered for the name, which TransListFragment checks
		// before pausing or resuming.
		return tasks.get(fileName);
	}

	/**
	 * 删除传输任务信息
	 */
	public void removeTransInfo(TransInfo info) {
		if (null != info) {
			// Lookup is by file name only, so any TransInfo carrying the same name removes the
			// stored record.
			if (info.getType() == TransInfo.TYPE_UPLOAD) {
				// This removes the record from memory and deletes its LogStore row.
				TransInfo deleteInfo = transInfos.remove(info.getFileName());
				// The listener is only told when a record was actually removed; a failed LogStore
				// delete is logged and the listener still gets the updated list. The client in
				// tasks stays registered, so getTask still returns it.
				if (null != deleteInfo) {
					try {
						LogStore.getInstance(context).deleteById(TransInfo.class, deleteInfo.getFileName());
					} catch (Exception e) {
						Logger.tag(TAG).error(e, e.getMessage());
					}
					if (null != listener) {
						listener.onTransChanged(copyToList(transInfos.values()));
					}
				}
			}
		}
	}

	/** 获取传输进度表 */
	public List<TransInfo> getAllTransInfos() {
		// Returns a new list on each call, or null when no records exist.
		return copyToList(transInfos.values());
	}

	/**
	 * 拷贝列表，集合为空时返回null
	 */
	private List<TransInfo> copyToList(Collection<TransInfo> c) {
		List<TransInfo> list = new ArrayList<TransInfo>();
		if (null != c && !c.isEmpty()) {
			for (TransInfo info : c) {
				list.add(info);
			}
		} else {
			// Because of this null, listeners and getAllTransInfos callers receive null once the
			// last record is gone; TransListAdapter treats null as an empty list.
			return null;
		}
		return list;
	}

	/**
	 * 设置监听器
	 */
	public void setListener(TransListener listener) {
		this.listener = listener;
	}

	/**
	 * 传输监听器
	 */
	public interface TransListener {
		/**
		 * 传输状态变化
		 */
		void onTransChanged(List<TransInfo> list);
	}
}
