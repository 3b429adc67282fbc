/*
 * One page of portfolio works: totalPages for paging and the list of WorkModel entries.
 */
package com.ml.qingmu.personal.models;

import java.util.List;

/**
 * 作品集列表（分页）
 */
public class WorksPageModel {

    private int totalPages;
    private List<WorkModel> data;

    public int getTotalPages() {
        return totalPages;
    }

    public List<WorkModel> getData() {
        return data;
    }
}
