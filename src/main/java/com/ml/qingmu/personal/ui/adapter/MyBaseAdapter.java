/*
 * Base adapter that owns the row list. Count, item and id are answered from the list. setItems,
 * addItems and clearItems change it and then call notifyDataSetChanged so the attached ListView
 * redraws. Subclasses only supply getView.
 */
package com.ml.qingmu.personal.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表Adapter基类：持有数据list，子类只需实现getView
 */
public abstract class MyBaseAdapter<T> extends BaseAdapter {

    protected Context context;
    protected LayoutInflater inflater;
    /**
     * The list starts empty, so a new adapter reports zero rows before any data is set.
     */
    protected List<T> list = new ArrayList<>();

    public MyBaseAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public T getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it does not follow an item when the list changes.
        return position;
    }

    /** 用传入的list替换数据（保留该list本身，不复制） */
    public void setItems(List<T> items) {
        // After this, later addItems and clearItems calls change the caller's own list, because it
        // is stored without being copied.
        list = items;
        notifyDataSetChanged();
    }

    /** 追加数据（下一页） */
    public void addItems(List<T> items) {
        list.addAll(items);
        notifyDataSetChanged();
    }

    public void clearItems() {
        list.clear();
        notifyDataSetChanged();
    }

    /** 返回当前数据list本身，对它的修改即对列表的修改 */
    public List<T> getItems() {
        return list;
    }
}
