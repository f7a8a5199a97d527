/*
 * Click handler for a list row's delete button: it fetches the shared FileTransManager through the
 * adapter's context and asks it to remove that row's record, which then refreshes the list through
 * the manager's listener.
 */
package com.eldabex.component.filetrans;

import android.view.View;

class DeleteClickListener implements View.OnClickListener {
	final TransListFragment.TransListAdapter adapter;
	final TransInfo info;

	DeleteClickListener(TransListFragment.TransListAdapter adapter, TransInfo info) {
		this.adapter = adapter;
		this.info = info;
	}

	@Override
	public void onClick(View v) {
		FileTransManager.getInstance(adapter.context).removeTransInfo(info);
	}
}
