/*
 * Exercises the address screens from start to finish. Each test starts as a new user with the
 * region data loaded, builds screens with Robolectric, drives them by clicks, and checks both what
 * the lists show and what the server returns through post. The helper steps at the bottom carry
 * the shared paths. manager builds the list screen. add goes through the new-address button, the
 * form and the region popup, then feeds the form's result back to the manager. seed writes an
 * address straight to the server. listed, rowViews and pickerRows read the views that the adapters
 * produce. Waits go through waitUntil, because server replies arrive asynchronously.
 */
package com.zentera.womaiwopai.common.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zentera.womaiwopai.R;
import com.zentera.womaiwopai.TestServer;
import com.zentera.womaiwopai.common.model.vo.AddressListItemVo;
import com.zentera.womaiwopai.utils.notify.DataChangeNotification;
import com.zentera.womaiwopai.utils.notify.IssueKey;
import com.zentera.womaiwopai.utils.notify.OnDataChangeObserver;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.zentera.womaiwopai.common.activity.StubCalls.layout;
import static com.zentera.womaiwopai.common.activity.StubCalls.post;
import static com.zentera.womaiwopai.common.activity.StubCalls.rows;
import static com.zentera.womaiwopai.common.activity.StubCalls.text;
import static com.zentera.womaiwopai.common.activity.StubCalls.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Address book: add, list, edit, delete, pick for an order, the region picker and the form's rules. */
@RunWith(RobolectricTestRunner.class)
public class AddressTest {

    /**
     * A new user for each test keeps addresses saved by earlier tests out of the lists.
     */
    @Before
    public void signInAsANewUser() throws Exception {
        StubCalls.newUser();
        // Regions are loaded before any screen opens, so that address replies are read against
        // filled region lists.
        TestServer.loadRegions();
    }

    @Test
    public void addTwoAddressesAndSeeBothListed() throws Exception {
        // false is passed as the enterActivity extra.
        AddressManagerListActivity manager = manager(false);
        add(manager, "李四", "13912345678", "南山路1号", false, "广东省", "深圳市", "南山区");
        add(manager, "王五", "15800001111", "西湖路2号", true, "浙江省", "杭州市", "西湖区");

        // Rows appear in the order the addresses were added.
        assertEquals(Arrays.asList("李四", "王五"), listed(manager));
        List<View> rows = rowViews(manager);
        // The middle four digits are masked: 13912345678 keeps its first three and last four
        // digits and shows as 139****5678.
        assertEquals("139****5678", text(rows.get(0), R.id.address_list_item_phone));
        assertTrue(text(rows.get(0), R.id.address_list_item_address).contains("南山路1号"));
        // The checkbox label shows each row's default state: the first address was added as
        // non-default, the second as default.
        assertEquals("设为默认", text(rows.get(0), R.id.add_address_checkBox));
        assertEquals("158****1111", text(rows.get(1), R.id.address_list_item_phone));
        assertEquals("默认地址", text(rows.get(1), R.id.add_address_checkBox));
        // Reads the stored addresses back; page 1 with up to 200 results returns both of them.
        JSONArray saved = post("/addr/list", "maxresult", "200", "currentpage", "1").getJSONArray("value");
        // Names picked in the popup were stored as region ids: Guangdong, Shenzhen, Nanshan give 3
        // 4 8, and Zhejiang, Hangzhou, Xihu give 4 5 10.
        assertEquals("3 4 8", ids(saved.getJSONObject(0)));
        assertEquals("4 5 10", ids(saved.getJSONObject(1)));
    }

    private static String ids(JSONObject address) throws Exception {
        return address.getInt("provinceid") + " " + address.getInt("cityid") + " " + address.getInt("districtid");
    }

    @Test
    public void editAnAddressFromItsRow() throws Exception {
        seed("赵六", "13700000000", "朝阳路3号");
        AddressManagerListActivity manager = manager(false);
        // The list fills asynchronously, so the test waits for the seeded name before tapping a
        // row.
        waitUntil(() -> listed(manager).contains("赵六"));

        rowViews(manager).get(0).findViewById(R.id.address_edittext).performClick();
        ShadowActivity.IntentForResult edit = shadowOf(manager).getNextStartedActivityForResult();
        // The form is built from the very intent the manager started, so it receives the row's
        // data as a real start would.
        AddAddressActivity form = Robolectric.buildActivity(AddAddressActivity.class, edit.intent).setup().get();
        // Region ids 1, 1, 1 from seed come back as these three names, which shows the form was
        // filled from the row.
        assertEquals("北京市 北京市 朝阳区", text(form.getWindow().getDecorView(), R.id.add_city_edit));
        assertEquals("13700000000", text(form.getWindow().getDecorView(), R.id.add_phone_edit));
        ((TextView) form.findViewById(R.id.add_name_edit)).setText("赵七");
        save(form);

        // The result's type extra separates an edit from an add, which add checks below.
        assertEquals("edit", shadowOf(form).getResultIntent().getStringExtra("type"));
        // Delivers the form's result to the manager as the answer to its request; the wait below
        // then sees the renamed row.
        shadowOf(manager).receiveResult(edit.intent, Activity.RESULT_OK, shadowOf(form).getResultIntent());
        waitUntil(() -> listed(manager).contains("赵七"));
        // The edit replaced the address rather than adding a second one.
        assertEquals(Arrays.asList("赵七"), listed(manager));
    }

    @Test
    public void deleteAnAddressFromItsRow() throws Exception {
        seed("钱一", "13700000001", "一号路");
        seed("孙二", "13700000002", "二号路");
        AddressManagerListActivity manager = manager(false);
        waitUntil(() -> listed(manager).size() == 2);

        rowViews(manager).get(0).findViewById(R.id.address_delete).performClick();
        // Deleting asks for confirmation first, and the dialog is read from Robolectric's latest
        // dialog.
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.dialog_nomal_positive_button).performClick();

        waitUntil(() -> listed(manager).size() == 1);
        // The first seeded address was the first row, so only the second remains.
        assertEquals(Arrays.asList("孙二"), listed(manager));
    }

    @Test
    public void pickAnAddressForAnOrder() throws Exception {
        seed("周三", "13700000003", "三号路");
        // Built without an enterActivity extra. In this mode a tapped row is published as the pick
        // and the screen finishes.
        AddressManagerListActivity manager = Robolectric.buildActivity(AddressManagerListActivity.class).setup().get();
        waitUntil(() -> listed(manager).size() == 1);
        List<Object> picked = new ArrayList<>();
        // Acts as the payment screen's observer, collecting whatever is published under
        // ADD_ADDRESS_RESULT.
        OnDataChangeObserver payScreen = (issue, o) -> picked.add(o);
        DataChangeNotification.getInstance().addObserver(IssueKey.ADD_ADDRESS_RESULT, payScreen);
        try {
            ListView list = manager.findViewById(R.id.address_manager_list);
            list.performItemClick(rowViews(manager).get(0), 0, 0);
        } finally {
            // Removed in finally, so the observer never outlives the test even if the click
            // throws.
            DataChangeNotification.getInstance().removeObserver(payScreen);
        }
        assertEquals("周三", ((AddressListItemVo) picked.get(0)).getRecipients());
        assertTrue(manager.isFinishing());
    }

    @Test
    public void olderPickerReturnsTheTappedAddress() throws Exception {
        seed("吴四", "13700000004", "四号路");
        seed("郑五", "13700000005", "五号路");
        // putExtras with an empty Bundle makes getExtras non-null but empty in the started screen.
        Intent start = new Intent(RuntimeEnvironment.getApplication(), AddressListActivity.class).putExtras(new Bundle());
        AddressListActivity picker = Robolectric.buildActivity(AddressListActivity.class, start).setup().get();
        ListView list = picker.findViewById(R.id.address_list);
        waitUntil(() -> list.getAdapter().getCount() == 2);

        // Taps position 1, so the result must be the second seeded address.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        AddressListItemVo result = (AddressListItemVo) shadowOf(picker).getResultIntent().getSerializableExtra("result");
        assertEquals("郑五", result.getRecipients());
        assertTrue(picker.isFinishing());
    }

    @Test
    public void regionPickerListsCitiesOfTheProvinceAndDistrictsOfTheCity() throws Exception {
        // Started with no intent: an empty form for a new address.
        AddAddressActivity form = Robolectric.buildActivity(AddAddressActivity.class).setup().get();
        form.findViewById(R.id.add_city_edit).performClick();
        // The region picker is a popup window, found as the application's latest popup.
        View picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals(Arrays.asList("北京市", "上海市", "广东省", "浙江省"), pickerRows(picker));

        pick(picker, "广东省");
        // Choosing a province replaces the list with its cities, and choosing a city replaces it
        // with its districts.
        assertEquals(Arrays.asList("广州市", "深圳市"), pickerRows(picker));
        pick(picker, "深圳市");
        assertEquals(Arrays.asList("南山区", "福田区"), pickerRows(picker));
        // Submitting with only a province and a city chosen is refused with a toast, and the field
        // is left unchanged.
        picker.findViewById(R.id.pay_select_submit).performClick();
        assertEquals("请选择完省市区", ShadowToast.getTextOfLatestToast());

        pick(picker, "福田区");
        picker.findViewById(R.id.pay_select_submit).performClick();
        // The field shows the three chosen names separated by single spaces.
        assertEquals("广东省 深圳市 福田区", text(form.getWindow().getDecorView(), R.id.add_city_edit));
    }

    @Test
    public void emptyFieldsAndMalformedPhoneAreRefused() throws Exception {
        AddAddressActivity form = Robolectric.buildActivity(AddAddressActivity.class).setup().get();
        View save = form.findViewById(R.id.add_address_sure_btn);
        fill(form, "李四", "13912345678", "南山路1号");
        // Without a region the save button stays disabled. performClick still reaches its
        // listener, which answers with the fill-in toast.
        assertFalse(save.isEnabled());
        save.performClick();
        assertEquals("请填写完整", ShadowToast.getTextOfLatestToast());

        ((TextView) form.findViewById(R.id.add_city_edit)).setText("广东省 深圳市 南山区");
        // Setting the region text directly is enough to enable the button.
        assertTrue(save.isEnabled());
        // Each phone breaks a different rule: the second digit is 2, the last character is a
        // letter, or there are only nine digits.
        for (String phone : new String[]{"12912345678", "1391234567a", "139123456"}) {
            ((TextView) form.findViewById(R.id.add_phone_edit)).setText(phone);
            save.performClick();
            assertEquals("手机号格式不正确", ShadowToast.getTextOfLatestToast());
        }
        // The refused form stays open.
        assertFalse(form.isFinishing());
        // The test expects the list request to answer with code 110 after the refused saves.
        assertEquals(110, post("/addr/list", "maxresult", "200", "currentpage", "1").getInt("code"));
        // Eleven digits starting 199 pass, while twelve digits fail even with a valid prefix.
        assertTrue(AddAddressActivity.isMobileNO("19912345678"));
        assertFalse(AddAddressActivity.isMobileNO("139123456789"));
    }

    // ---- steps ----

    private static AddressManagerListActivity manager(boolean pick) {
        // enterActivity carries the pick flag the list screen reads.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddressManagerListActivity.class)
                .putExtra("enterActivity", pick);
        return Robolectric.buildActivity(AddressManagerListActivity.class, intent).setup().get();
    }

    /** Adds an address through the new-address button and the form, region picked in the picker. */
    private static void add(AddressManagerListActivity manager, String name, String phone, String street,
                            boolean isDefault, String province, String city, String district) throws Exception {
        manager.findViewById(R.id.address_manager_btn).performClick();
        // The started intent is kept both to build the form and to route its result back to the
        // manager.
        ShadowActivity.IntentForResult started = shadowOf(manager).getNextStartedActivityForResult();
        AddAddressActivity form = Robolectric.buildActivity(AddAddressActivity.class, started.intent).setup().get();
        fill(form, name, phone, street);
        ((CheckBox) form.findViewById(R.id.add_address_checkBox)).setChecked(isDefault);
        form.findViewById(R.id.add_city_edit).performClick();
        // The popup is looked up once. Its content view is read again for each pick, because each
        // choice replaces the rows.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        for (String place : new String[]{province, city, district}) {
            pick(popup.getContentView(), place);
        }
        popup.getContentView().findViewById(R.id.pay_select_submit).performClick();
        save(form);
        assertEquals("add", shadowOf(form).getResultIntent().getStringExtra("type"));
        shadowOf(manager).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(form).getResultIntent());
        // add returns only once the new name is on screen, so the next add starts from a settled
        // list.
        waitUntil(() -> listed(manager).contains(name));
    }

    private static void fill(AddAddressActivity form, String name, String phone, String street) {
        ((TextView) form.findViewById(R.id.add_name_edit)).setText(name);
        ((TextView) form.findViewById(R.id.add_phone_edit)).setText(phone);
        ((TextView) form.findViewById(R.id.add_address_edit)).setText(street);
    }

    private static void save(AddAddressActivity form) throws Exception {
        form.findViewById(R.id.add_address_sure_btn).performClick();
        // Saving waits for the server's reply before the form finishes, so the test polls rather
        // than checking right away.
        waitUntil(form::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
    }

    /** Adds an address straight on the server (Beijing, Beijing, Chaoyang). */
    private static void seed(String name, String phone, String street) throws Exception {
        // Every seeded address uses region ids 1, 1, 1.
        post("/addr/add", "recipients", name, "contact", phone, "address", street,
                "provinceid", "1", "cityid", "1", "districtid", "1", "state", "1");
    }

    private static List<View> rowViews(AddressManagerListActivity manager) {
        ListView list = manager.findViewById(R.id.address_manager_list);
        ListAdapter adapter = list.getAdapter();
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            // getView with a null convertView builds a new row for each position, whatever is
            // currently laid out on screen.
            rows.add(adapter.getView(i, null, list));
        }
        return rows;
    }

    /** The recipients the list shows while it is visible. */
    private static List<String> listed(AddressManagerListActivity manager) {
        List<String> names = new ArrayList<>();
        // Rows are read only while the no-data view is hidden; while it shows, the list counts as
        // empty.
        if (manager.findViewById(R.id.address_list_no_data).getVisibility() != View.VISIBLE) {
            for (View row : rowViews(manager)) {
                names.add(text(row, R.id.address_list_item_name));
            }
        }
        return names;
    }

    private static List<String> pickerRows(View picker) {
        // The popup is laid out first, so that its recycler view has child rows to read.
        layout(picker);
        List<String> names = new ArrayList<>();
        for (View row : rows(picker.findViewById(R.id.pay_select_recyclerview))) {
            names.add(((TextView) row).getText().toString());
        }
        return names;
    }

    private static void pick(View picker, String name) {
        layout(picker);
        for (View row : rows(picker.findViewById(R.id.pay_select_recyclerview))) {
            if (name.equals(((TextView) row).getText().toString())) {
                row.performClick();
                return;
            }
        }
        // The failure message lists the rows that were offered, to show what the picker held
        // instead.
        throw new AssertionError(name + " not offered in " + pickerRows(picker));
    }
}
