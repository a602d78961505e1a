/*
 * Tests the address list and editor screens for user 1 against the server's addresses table. Rows
 * are read through fresh adapter views. Data checks go to the server rows that mine() filters by
 * userId 1. defaults() counts the rows flagged as default, so the one-default rule can be asserted
 * after each change.
 */
package com.example.auction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.example.auction.act.AddressManagementAactivity;
import com.example.auction.act.EditorAddressActivity2;
import com.example.auction.entity.AddressListEntity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;
import java.util.Map;

public class AddressJobsTest extends JobTestBase {

    /**
     * Builds row i through the adapter instead of finding it on screen, so it reflects the data at
     * call time and works for rows not laid out.
     */
    private static View row(AddressManagementAactivity a, int i) {
        ListView list = a.findViewById(R.id.address_list);
        return list.getAdapter().getView(i, null, list);
    }

    private List<Map<String, Object>> mine() {
        return server.state().filter("addresses", "userId", 1L);
    }

    private long defaults() {
        // String.valueOf lets a flag stored as the number 1 or the string "1" count the same.
        return mine().stream().filter(m -> "1".equals(String.valueOf(m.get("isDefault")))).count();
    }

    /** AD1: the list shows the server's addresses; the default can't be deleted, another can; a tap hands the address back. */
    @Test
    public void listDeleteAndPick() {
        login(1);
        AddressManagementAactivity a = open(AddressManagementAactivity.class, null);
        waitFor("list", () -> screen(a).contains("王府井大街1号"));
        assertTrue(texts(row(a, 2)).contains("九龙尖沙咀弥敦道88号"));

        // Row 0 holds the default address, which the screen refuses to delete locally, so the
        // toast is checked at once.
        row(a, 0).findViewById(R.id.delete).performClick();
        assertEquals("不可删除默认地址", toast());
        row(a, 1).findViewById(R.id.delete).performClick();
        waitFor("deleted", () -> "删除成功".equals(toast()));
        // Row 1 is address 2. After deletion the list reloads, and the former row 2 moves up to
        // row 1.
        assertNull(server.state().find("addresses", "addressId", 2));
        waitFor("list refreshed", () -> texts(row(a, 1)).contains("九龙尖沙咀弥敦道88号"));

        // Tapping a row picks it: the screen finishes with result code 1 and the row's DataBean in
        // the data extra.
        row(a, 1).performClick();
        assertTrue(a.isFinishing());
        assertEquals(1, shadowOf(a).getResultCode());
        AddressListEntity.DataBean picked = (AddressListEntity.DataBean) shadowOf(a).getResultIntent().getSerializableExtra("data");
        assertEquals("九龙尖沙咀弥敦道88号", picked.getReceiveAddress());
    }

    /** AD2: a new default address is saved (the old default drops), then edited; each user keeps one default. */
    @Test
    public void addAndEdit() {
        login(1);
        AddressManagementAactivity list = open(AddressManagementAactivity.class, null);
        list.findViewById(R.id.bt).performClick();
        Intent add = next(list);
        EditorAddressActivity2 e = Robolectric.buildActivity(EditorAddressActivity2.class, add).setup().get();
        ((EditText) e.findViewById(R.id.edit_name)).setText("张三");
        ((EditText) e.findViewById(R.id.edit_phone)).setText("13800000001");
        e.findViewById(R.id.text_address).performClick();
        // Each index is taken in the latest of three choice dialogs; 4, 1, 1 yield the province,
        // city and district text asserted below.
        int[] picks = {4, 1, 1};
        for (int p : picks) {
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(p);
        }
        EditText detail = e.findViewById(R.id.edit_address_detail);
        assertEquals("广东省 深圳市 南山区", detail.getText().toString());
        detail.setText("广东省 深圳市 南山区科技园路1号");
        ((CheckBox) e.findViewById(R.id.checkbox)).setChecked(true);
        e.findViewById(R.id.submit_bt).performClick();
        // User 1 starts with three addresses, so the new one is the fourth, read back at index 3.
        waitFor("saved", () -> mine().size() == 4);
        Map<String, Object> added = mine().get(3);
        assertEquals("广东省 深圳市 南山区科技园路1号", added.get("receiveAddress"));
        assertEquals("广东省", added.get("provinceName"));
        assertEquals("1", added.get("isDefault"));
        // Saving a new default clears the old one, leaving exactly one.
        assertEquals(1, defaults());
        waitFor("closed", e::isFinishing);

        AddressManagementAactivity list2 = open(AddressManagementAactivity.class, null);
        waitFor("list", () -> screen(list2).contains("南山区科技园路1号"));
        // The new default is listed first, pushing the old default to row 1, which is the row
        // edited next.
        assertTrue(texts(row(list2, 1)).contains("王府井大街1号"));
        ListView rows = list2.findViewById(R.id.address_list);
        rows.getAdapter().getView(1, null, rows).findViewById(R.id.editor).performClick();
        Intent edit = next(list2);
        EditorAddressActivity2 e2 = Robolectric.buildActivity(EditorAddressActivity2.class, edit).setup().get();
        // The id is kept from the intent's DataBean to find the same server row after the update.
        Object id = ((AddressListEntity.DataBean) edit.getSerializableExtra("data")).getAddressId();
        ((EditText) e2.findViewById(R.id.edit_address_detail)).setText("北京市 北京市 东城区王府井大街2号");
        ((CheckBox) e2.findViewById(R.id.checkbox)).setChecked(true);
        e2.findViewById(R.id.submit_bt).performClick();
        waitFor("updated", () -> "北京市 北京市 东城区王府井大街2号".equals(server.state().find("addresses", "addressId", id).get("receiveAddress")));
        assertEquals("1", server.state().find("addresses", "addressId", id).get("isDefault"));
        // added is the server row fetched earlier, read again now: making the edited address
        // default took the flag off it.
        assertFalse("1".equals(added.get("isDefault")));
        assertEquals(1, defaults());
    }
}
