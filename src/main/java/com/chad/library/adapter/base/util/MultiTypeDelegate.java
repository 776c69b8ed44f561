package com.chad.library.adapter.base.util;

import android.support.annotation.LayoutRes;
import android.util.SparseIntArray;

import java.util.List;

public abstract class MultiTypeDelegate<T> {
    /**
     * Type given to null items, so getItemType is never called with null.
     */
    private static final int NULL_ITEM_TYPE = -255;

    private boolean typeRegistered;
    private boolean arrayRegistered;

    private SparseIntArray layoutIdMap;

    public MultiTypeDelegate(SparseIntArray layoutIdMap) {
        this.layoutIdMap = layoutIdMap;
    }

    public MultiTypeDelegate() {
    }

    private void addLayout(int type, @LayoutRes int layoutResId) {
        if (layoutIdMap == null) {
            layoutIdMap = new SparseIntArray();
        }
        layoutIdMap.put(type, layoutResId);
    }

    /**
     * Throws if the other registration style was already used on this delegate. The two styles
     * cannot be mixed.
     */
    private void checkMode(boolean registered) {
        if (registered) {
            throw new RuntimeException("Don't mess two register mode");
        }
    }

    /**
     * Get view type of the given item
     *
     * @param t  entity
     *
     * @return viewType
     */
    protected abstract int getItemType(T t);

    /**
     * get the xml file layout
     *
     * @param viewType view type
     *
     * @return layoutId, or -404 if none is registered
     */
    public final int getLayoutId(int viewType) {
        // Unregistered types, including NULL_ITEM_TYPE unless registered, give -404. If nothing
        // was registered and no map was passed in, layoutIdMap is still null here.
        return layoutIdMap.get(viewType, -404);
    }

    /**
     * get the view type ;
     *
     * @param data     data
     * @param position position
     *
     * @return viewType
     */
    public final int getItemViewType(List<T> data, int position) {
        T item = data.get(position);
        return item != null ? getItemType(item) : NULL_ITEM_TYPE;
    }

    /**
     * The flag is set before the check, so repeated calls are allowed. It throws only after
     * registerItemTypes.
     */
    public MultiTypeDelegate registerItemType(int type, @LayoutRes int layoutResId) {
        typeRegistered = true;
        checkMode(arrayRegistered);
        addLayout(type, layoutResId);
        return this;
    }

    /**
     * The index becomes the type. For example, registerItemTypes(a, b) maps type 0 to a and type 1
     * to b.
     */
    public MultiTypeDelegate registerItemTypes(@LayoutRes int... layoutResIds) {
        arrayRegistered = true;
        checkMode(typeRegistered);
        for (int i = 0; i < layoutResIds.length; i++) {
            addLayout(i, layoutResIds[i]);
        }
        return this;
    }
}
