/*
 * Opens the tapped row: takes the adapter's item at the clicked position, casts it to
 * InformationItem, and passes it with the owner fragment's title to openItem.
 */
package com.eldabex.etc.android.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.eldabex.etc.android.entity.InformationItem;

class InformationItemClickListener implements AdapterView.OnItemClickListener {

    final InformationListFragment owner;

    InformationItemClickListener(InformationListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        InformationItem item = (InformationItem) owner.listView.getAdapter().getItem(position);
        owner.openItem(item, owner.title);
    }
}
