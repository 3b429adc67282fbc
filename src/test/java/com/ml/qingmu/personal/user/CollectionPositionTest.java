/*
 * Checks the collected-positions screen. collect fills an account's collections through the API.
 * The tests then drive the select-all button, the per-row checkboxes and delete, reading rows
 * straight from the adapter.
 */
package com.ml.qingmu.personal.user;

import android.widget.CheckBox;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.ml.qingmu.personal.AppTest;
import com.ml.qingmu.personal.R;
import com.ml.qingmu.personal.core.ApiImpl;
import com.ml.qingmu.personal.ui.activity.user.CollectionPositionActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** 职位收藏：列表、全选 / 取消全选、删除所选 */
public class CollectionPositionTest extends AppTest {

    private static ListAdapter adapter(CollectionPositionActivity c) {
        ListView lv = c.findViewById(R.id.lv_position);
        // Unwrapping the HeaderViewListAdapter gives counts and positions without the header and
        // footer rows.
        return ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter();
    }

    private static CheckBox box(CollectionPositionActivity c, int row) {
        // The row view is built fresh from a null convertView, so its checkbox shows the adapter's
        // current selection state.
        return adapter(c).getView(row, null, c.findViewById(R.id.lv_position)).findViewById(R.id.cb_delete);
    }

    private static CollectionPositionActivity collect(String phone) {
        login(phone);
        // Positions 101 to 103 are collected one at a time, with a settle after each, so the
        // screen opens with three.
        for (int id = 101; id <= 103; id++) {
            ApiImpl.getInstance().collectPosition(id + "", null);
            settle();
        }
        return start(CollectionPositionActivity.class);
    }

    @Test
    public void collections() throws Exception {
        CollectionPositionActivity c = collect("13500000021");
        assertEquals(3, adapter(c).getCount());
        click(c, R.id.tv_all);
        assertEquals("删除(3)", text(c, R.id.tv_delete));
        click(c, R.id.tv_all);
        assertEquals("删除(0)", text(c, R.id.tv_delete));
        click(box(c, 0));
        click(c, R.id.tv_delete);
        assertEquals("删除成功", toast());
        assertEquals(2, adapter(c).getCount());
        // A reopened screen still lists two, so the deletion was not only removed from the screen.
        assertEquals(2, adapter(start(CollectionPositionActivity.class)).getCount());
        pagedListFails(c.findViewById(R.id.lv_position), c, ApiImpl.GET_COLLECTION_POSITION_LIST);
    }

    /** 勾选一行再点一次取消；全选不重复计入已选行；按钮文字决定下一次是全选还是取消；未选时删除不发请求 */
    @Test
    public void selectToggle() {
        CollectionPositionActivity c = collect("13500000022");
        click(box(c, 1));
        click(box(c, 1));
        assertEquals("删除(0)", text(c, R.id.tv_delete));
        // Row 1 is checked again before select-all, yet the count becomes 3, not 4, so no row is
        // counted twice.
        click(box(c, 1));
        click(c, R.id.tv_all);
        assertEquals("删除(3)", text(c, R.id.tv_delete));
        assertEquals("取消全选", text(c, R.id.tv_all));
        assertTrue(box(c, 2).isChecked());
        click(box(c, 2));
        assertFalse(box(c, 2).isChecked());
        // The button reads "取消全选" here even though row 2 was unchecked, so this click clears every
        // row.
        click(c, R.id.tv_all);
        assertEquals("删除(0)", text(c, R.id.tv_delete));
        assertEquals("全选", text(c, R.id.tv_all));
        // Nothing is selected, so delete sends nothing, and a reopened screen still has all three.
        click(c, R.id.tv_delete);
        assertEquals(3, adapter(start(CollectionPositionActivity.class)).getCount());
    }
}
