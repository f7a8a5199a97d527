/*
 * Placeholder page for the download tab of the monitor screen; it only inflates a fixed layout and
 * holds no data of its own.
 */
package com.eldabex.component.filetrans;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.eldabex.sdk.base.R;

/**
 * 下载任务列表
 */
public class DownloadFragment extends Fragment {
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_download, null);
		return view;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// A fixed key/value pair is placed in the bundle before the superclass saves its own
		// state, so the saved bundle always carries at least this entry.
		outState.putString("WORKAROUND_FOR_BUG_19917_KEY", "WORKAROUND_FOR_BUG_19917_VALUE");
		super.onSaveInstanceState(outState);
	}
}
