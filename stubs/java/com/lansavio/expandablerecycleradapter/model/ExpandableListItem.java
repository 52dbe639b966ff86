// Stand-in for the com.lansavio expandable RecyclerView adapter (not served by any registry here): an item with children that can be expanded.
package com.lansavio.expandablerecycleradapter.model;

import java.util.List;

public interface ExpandableListItem {

    List<?> getChildItemList();

    boolean isExpanded();

    void setExpanded(boolean isExpanded);
}
