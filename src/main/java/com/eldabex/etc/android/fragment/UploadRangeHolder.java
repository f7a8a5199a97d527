/*
 * Request listener that only carries the owning upload fragment and a start and end byte offset;
 * it declares no methods of its own.
 */
package com.eldabex.etc.android.fragment;

import com.eldabex.sdk.base.http.Request;

class UploadRangeHolder implements Request.RequestListener {
    final FileUploadFragment owner;
    final long startOffset;
    final long endOffset;

    UploadRangeHolder(FileUploadFragment owner, long startOffset, long endOffset) {
        this.owner = owner;
        this.startOffset = startOffset;
        this.endOffset = endOffset;
    }

}
