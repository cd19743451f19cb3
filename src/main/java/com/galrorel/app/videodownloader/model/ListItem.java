/*
 * Marks list entries for a multi-item adapter and adds no members.
 */
package com.galrorel.app.videodownloader.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public interface ListItem extends MultiItemEntity {
}
