/*
 * Lists the user's saved delivery addresses and lets them add, edit, delete or pick one.
 * AddressDao fetches the list, and the reply is parsed with Gson on the UI thread into a fresh
 * ListAdapter. Each row's edit button opens EditorAddressActivity2 with that address. Its delete
 * button goes through deleateAddress, which refuses the default address and reloads the list after
 * a successful server reply. Tapping the row hands the address back to the caller and closes the
 * screen. The list is fetched in init and again in every onResume, so changes made in the editor
 * show on return.
 */
package com.example.auction.act;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.example.auction.R;
import com.example.auction.dao.AddressDao;
import com.example.auction.entity.AddressListEntity;
import com.example.auction.utils.UIHandler;
import com.example.auction.utils.httputils.Result;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AddressManagementAactivity extends BaseActivity {
    private ListView address_list;
    private Button bt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.address_management_layout);
        init();
    }

    private void init() {
        setTitle2(this, "地址管理");
        address_list = (ListView) findViewById(R.id.address_list);
        bt = (Button) findViewById(R.id.bt);
        // Opening the editor with no data extra is the add-new case; the row's edit button passes
        // the address under data instead.
        bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转到添加地址
                Intent intent = new Intent(getApplicationContext(), EditorAddressActivity2.class);
                startActivity(intent);

            }
        });
        getAddressList();
    }

    private void getAddressList() {
        // Views may only be changed on the main thread, so parsing and setAdapter are posted with
        // runOnUiThread from the callback.
        AddressDao.getAddressList(new UIHandler() {
            @Override
            public void onSuccess(final Result rs) throws Exception {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            AddressListEntity entity = new Gson().fromJson(rs.getData().toString(), AddressListEntity.class);
                            // A null data array leaves the current rows showing; otherwise each
                            // load replaces the whole adapter, and any parse failure is caught and
                            // printed.
                            if (entity.getData() != null) {
                                ListAdapter adapter = new ListAdapter(entity.getData());
                                address_list.setAdapter(adapter);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            // A failed request leaves the list as it is.
            @Override
            public void onError(Result result) {

            }
        });
    }

    //删除地址
    private void deleateAddress(AddressListEntity.DataBean dataBean) {
        // isDefault is a string flag where "1" marks the default address, which is refused before
        // any request is sent; the flag must be non-null here.
        if (dataBean.getIsDefault().equals("1")) {
            showToast("不可删除默认地址");
            return;
        }
        AddressDao.deleateAddress(dataBean.getAddressId() + "", new UIHandler() {
            @Override
            public void onSuccess(Result rs) throws Exception {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject object = new JSONObject(rs.getData().toString());
                            // The reply is JSON with code and msg. Code 0 means the delete took
                            // effect, so the list is fetched again; in both cases msg is shown to
                            // the user.
                            if (object.getInt("code") == 0) {
                                showToast(object.getString("msg"));
                                getAddressList();
                            } else {
                                showToast(object.getString("msg"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            @Override
            public void onError(Result result) {

            }
        });
    }

    /**
     * Holds the parsed address list by reference, not as a copy; getItem returns the position
     * itself, not the address.
     */
    class ListAdapter extends BaseAdapter {
        List<AddressListEntity.DataBean> list = new ArrayList<>();

        public ListAdapter(List<AddressListEntity.DataBean> data) {
            list = data;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            viewHolder holder = null;
            // Holder pattern: a new row is inflated and its views cached in the tag once, and
            // recycled rows reuse that cached holder.
            if (convertView == null) {
                convertView = View.inflate(getApplicationContext(), R.layout.address_management_item_layout, null);
                holder = new viewHolder();
                holder.editor = (TextView) convertView.findViewById(R.id.editor);
                holder.isdefault = (TextView) convertView.findViewById(R.id.isdefault);
                holder.txt_address = (TextView) convertView.findViewById(R.id.txt_address);
                holder.txt_name = (TextView) convertView.findViewById(R.id.txt_name);
                holder.txt_phone = (TextView) convertView.findViewById(R.id.txt_phone);
                holder.delete = (TextView) convertView.findViewById(R.id.delete);
                convertView.setTag(holder);
            } else {
                holder = (viewHolder) convertView.getTag();
            }
            // Binding errors, such as a null isDefault flag, are caught here so the click
            // listeners below still get attached.
            try {
                holder.txt_address.setText(list.get(position).getReceiveAddress());
                holder.txt_name.setText(list.get(position).getReceiver());
                holder.txt_phone.setText(list.get(position).getPhone());
                if (list.get(position).getIsDefault().equals("1")) {
                    holder.isdefault.setVisibility(View.VISIBLE);
                } else {
                    holder.isdefault.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Listeners are set on every call so they capture this row's position, not one left on
            // a recycled view.
            holder.editor.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getApplicationContext(), EditorAddressActivity2.class);
                    // This putExtra overload needs DataBean to be Serializable or Parcelable; the
                    // editor receives the address under the key data.
                    intent.putExtra("data", list.get(position));
                    startActivity(intent);
                }
            });
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getApplicationContext(), OrderBoundAddressActivity.class);
                    intent.putExtra("data", list.get(position));
                    // Result code 1 with the address under data hands the choice back to the
                    // activity that started this one for a result; finish then closes the picker.
                    setResult(1, intent);
                    finish();
                }
            });
            holder.delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deleateAddress(list.get(position));
                }
            });
            return convertView;
        }

        class viewHolder {
            private TextView editor;
            private TextView isdefault;
            private TextView txt_address;
            private TextView txt_name;
            private TextView txt_phone;
            private TextView delete;
        }
    }

    /**
     * Reloads each time the screen returns to the front, for example after adding or editing in
     * EditorAddressActivity2; on first start this runs right after the fetch in init.
     */
    @Override
    protected void onResume() {
        super.onResume();
        getAddressList();
    }
}
