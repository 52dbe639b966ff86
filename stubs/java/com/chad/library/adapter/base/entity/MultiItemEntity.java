// Stand-in for BaseRecyclerViewAdapterHelper 2.0 (not served by any registry here): an item with a type.
package com.chad.library.adapter.base.entity;

public interface MultiItemEntity {

    int getItemType();
}
