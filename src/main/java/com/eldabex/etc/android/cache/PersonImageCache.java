package com.eldabex.etc.android.cache;

import com.eldabex.sdk.base.db.orm.annotation.Table;
import com.eldabex.sdk.base.db.orm.annotation.Transient;

/**
 * 人像图片缓存表
 */
@Table(name = "T_CACHE_PERSON_IMAGE")
public class PersonImageCache {
    /**
     * Returns the same array instance held by this object, so a caller that modifies the bytes
     * modifies the cached image as well.
     */
    public byte[] getImage() {
        return image;
    }

    /**
     * In this SDK @Transient names a column, so the image bytes are kept in a column of the cache
     * table.
     */
    @Transient
    private byte[] image;

    /** The record that the image belongs to; ChildRecordStore finds the images by it. */
    @Transient(column = "PARENT_ID")
    private String parentId;

}
