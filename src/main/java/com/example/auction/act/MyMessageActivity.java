/*
 * Shows a paged list of messages loaded through MessageDao.getMessageList. The pageNo field is the
 * shared cursor: pull-down resets it to 1 and pull-up increments it, then both call messageList.
 * On success page 1 replaces the list field and later pages append to it; ListAdapter reads that
 * same field, so notifyDataSetChanged is enough to redraw. Tapping a row opens
 * MessageDetailActivity with that message's title and content.
 */
package com.example.auction.act;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.example.auction.R;
import com.example.auction.dao.MessageDao;
import com.example.auction.entity.MessageEntity;
import com.example.auction.utils.UIHandler;
import com.example.auction.utils.httputils.Result;
import com.google.gson.Gson;
import com.pulltorefresh.library.PullToRefreshBase;
import com.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class MyMessageActivity extends BaseActivity  {
    /**
     * One-based page to request next; it is changed before each request, so messageList always
     * asks for the page held here.
     */
    private int pageNo = 1;
    private ListAdapter listAdapter;
    private PullToRefreshListView listview;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.message_layout);
        init();
    }

    private void init() {
        setTitle(this,"消息列表");
        listview = findViewById(R.id.listview);
        // BOTH enables pull-down for a fresh first page and pull-up for the next page.
        listview.setMode(PullToRefreshBase.Mode.BOTH);
        // The adapter is attached before any data arrives; list starts empty, so the view shows no
        // rows until the first load.
        listAdapter = new ListAdapter();
        listview.setAdapter(listAdapter);
        listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                pageNo=1;
                messageList();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                pageNo++;
                messageList();
            }
        });
        messageList();
    }

    /**
     * Shared between messageList and ListAdapter; because page 1 replaces this reference, the
     * adapter must keep reading the field rather than hold its own copy.
     */
    List<MessageEntity.DataBean.RecordsBean>list=new ArrayList<>();
    private void messageList() {
        MessageDao.getMessageList(pageNo, new UIHandler() {
            @Override
            public void onError(final Result result) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // On error only the refresh indicator is stopped; the shown rows and
                        // pageNo keep their values.
                        listview.onRefreshComplete();
                    }
                });
            }

            @Override
            public void onSuccess(final Result rs) throws Exception {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Stopping the indicator first means a parse failure caught below
                            // still clears it.
                            listview.onRefreshComplete();
                            Gson gson = new Gson();
                            MessageEntity bean = gson.fromJson(rs.getData().toString(), MessageEntity.class);
                            // A non-zero code, missing data or null records leave the list as it
                            // was, with no message shown.
                            if (bean.getCode() == 0) {
                                if (bean != null && bean.getData() != null) {
                                    List<MessageEntity.DataBean.RecordsBean> recordsBeans = bean.getData().getRecords();
                                    if (recordsBeans != null) {
                                        // Example: page 1 returns 10 records and replaces the
                                        // list, then page 2 returns 10 more and they are appended,
                                        // giving 20 rows.
                                        if (pageNo == 1) {
                                            list.clear();
                                            list = recordsBeans;
                                            listAdapter.notifyDataSetChanged();
                                        } else {
                                            list.addAll(recordsBeans);
                                            listAdapter.notifyDataSetChanged();
                                        }
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
    }

    class ListAdapter extends BaseAdapter {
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
            viewHolder holder;
            if (convertView == null) {
                // Rows are inflated with the application context, and the holder is kept as the
                // tag so recycled rows skip the lookups.
                convertView = View.inflate(getApplicationContext(), R.layout.message_item, null);
                holder = new viewHolder();
                holder.title = convertView.findViewById(R.id.title);
                holder.content = convertView.findViewById(R.id.content);
                convertView.setTag(holder);
            } else {
                holder = (viewHolder) convertView.getTag();
            }
            try {
              // Any exception while filling the texts is only printed, and the row is returned
              // anyway.
              holder.title.setText(list.get(position).getTitle());
              holder.content.setText(list.get(position).getContent());
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A new listener per bind captures this position; the list entry is read when the tap
            // happens, not when the row is drawn.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent=new Intent(MyMessageActivity.this
                            ,MessageDetailActivity.class);
                    // The detail screen receives the text itself under the extra keys "title" and
                    // "content", not an id.
                    intent.putExtra("title",list.get(position).getTitle());
                    intent.putExtra("content",list.get(position).getContent());
                    startActivity(intent);
                }
            });
            return convertView;
        }
        class viewHolder {
            private TextView title,content;
        }
    }

}
