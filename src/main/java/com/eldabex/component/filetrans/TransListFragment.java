/*
 * List page showing each upload record with its size, progress and state, and letting the user
 * pause, resume or delete it. onCreate fetches the manager, registers this fragment as its
 * listener and seeds the adapter with a snapshot; the manager then pushes a new list through
 * onTransChanged after each save or removal. Row taps drive UploadClient, and the delete button
 * goes through DeleteClickListener back to the manager.
 */
package com.eldabex.component.filetrans;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.ListFragment;

import com.eldabex.sdk.base.R;
import com.eldabex.sdk.base.http.UploadClient;

import java.util.List;

public class TransListFragment extends ListFragment implements FileTransManager.TransListener {
	public static final String TAG = "e";

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		Log.d(TAG, "position--" + position + ",id--" + id);
		TransInfo info = (TransInfo) getListAdapter().getItem(position);
		String fileName = info.getFileName();
		UploadClient task = manager.getTask(fileName);
		// Resuming prefers the client registered for this file and otherwise falls back to the
		// shared UploadClient instance.
		if (info.getState() == TransInfo.TRANS_STATE_PAUSED) {
			if (task != null) {
				task.startUpload(null, null, null, fileName);
			} else {
				UploadClient.getInstance(getActivity()).startUpload(null, null, null, fileName);
			}
		} else if (info.getState() == TransInfo.TRANS_STATE_ACTIVE) {
			// Pausing needs a registered client; finished records ignore taps.
			if (task != null) {
				task.pauseUpload(fileName, 0);
			}
		}
	}

	private FileTransManager manager;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		manager = FileTransManager.getInstance(getActivity());
		// Setting the listener replaces any earlier one in the manager, so only the most recently
		// created list fragment receives updates.
		manager.setListener(this);
		TransListAdapter adapter = new TransListAdapter(getActivity());
		// getAllTransInfos returns null when no records exist; the adapter handles that as an
		// empty list.
		adapter.setList(manager.getAllTransInfos());
		setListAdapter(adapter);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		view.setBackgroundColor(getResources().getColor(android.R.color.darker_gray));
		// ListFragment shows this text while the adapter reports zero rows.
		setEmptyText("无数据");
	}

	@Override
	public void onTransChanged(List<TransInfo> list) {
		// The instanceof test also covers the case where no adapter is set yet, since null is
		// never an instance.
		if (getListAdapter() instanceof TransListAdapter) {
			((TransListAdapter) getListAdapter()).updateList(list);
		}
	}

	class TransListAdapter extends BaseAdapter {

		/**
		 * Raw list of TransInfo; getCount and getItem treat null like an empty list.
		 */
		private List list;
		Context context = null;

		public TransListAdapter(Context c) {
			this.context = c;
		}

		public void setList(List list) {
			this.list = list;
		}

		@Override
		public int getCount() {
			if (null == list || list.isEmpty()) {
				return 0;
			}
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			if (null == list || list.isEmpty()) {
				return null;
			}
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Row ids are positions, so they shift when records are added or removed.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Rows are recycled through a ViewHolder tag, so the findViewById lookups run once per
			// inflated view.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.item_upload_list, null);
				holder = new ViewHolder();
				holder.fileName = (TextView) convertView.findViewById(R.id.item_upload_list_tv_filename);
				holder.fileSize = (TextView) convertView.findViewById(R.id.item_upload_list_tv_filesize);
				holder.progressBar = (ProgressBar) convertView.findViewById(R.id.item_upload_list_progressbar);
				holder.state = (TextView) convertView.findViewById(R.id.item_upload_list_tv_state);
				holder.deleteButton = (ImageView) convertView.findViewById(R.id.item_upload_list_iv_delete);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			final TransInfo info = (TransInfo) list.get(position);
			holder.fileName.setText(info.getFileName());
			// 传输进度
			if (100 == info.getProgress()) {
				holder.progressBar.setVisibility(View.GONE);
			} else {
				holder.progressBar.setProgress(info.getProgress());
				holder.progressBar.setVisibility(View.VISIBLE);
			}
			holder.fileSize.setText(formatSize(info.getFileSize()));
			// 传输状态
			int state = info.getState();
			if (TransInfo.TRANS_STATE_ACTIVE == state) {
				holder.state.setText("正在上传");
			} else if (TransInfo.TRANS_STATE_PAUSED == state) {
				holder.state.setText("暂停");
			} else if (TransInfo.TRANS_STATE_FINISHED == state) {
				holder.state.setText("上传完成");
			}
			// A new listener is attached on every bind, so a recycled row deletes the record it
			// currently shows rather than the one it was created for.
			holder.deleteButton.setOnClickListener(new DeleteClickListener(this, info));
			return convertView;
		}

		public void updateList(List list) {
			this.setList(list);
			// notifyDataSetChanged must follow the swap so the ListView redraws with the new rows.
			this.notifyDataSetChanged();
		}

		class ViewHolder {
			public TextView fileName;
			public TextView fileSize;
			public ProgressBar progressBar;
			public TextView state;
			public ImageView deleteButton;
		}
	}

	/**
	 * 从字节数转换为带单位的字符串
	 */
	public static String formatSize(long size) {
		// Thresholds are 1024^3, 1024^2 and 1024 bytes; below 1024, negative sizes included, the
		// raw byte count is printed.
		if (size >= 1073741824L) {
			return String.format("%.1f GB", (float) size / 1073741824L);
		} else if (size >= 1048576L) {
			float f = (float) size / 1048576L;
			// Above 100 units the decimal is dropped: 1536 bytes gives "1.5 KB" and 153600 bytes
			// gives "150 KB".
			return String.format(f > 100 ? "%.0f MB" : "%.1f MB", f);
		} else if (size >= 1024L) {
			float f = (float) size / 1024L;
			return String.format(f > 100 ? "%.0f KB" : "%.1f KB", f);
		} else
			return String.format("%d B", size);
	}
}
