/*
 * Lists the user's messages with pull-to-refresh and paged loading, and marks a message read when
 * it is opened. Refresh and load-more both ask MessagePresenter for the page held in the field
 * page. getMessageListResponse merges the answer into the adapter's list, advances page, and stops
 * load-more once the total is reached. Tapping a row flips an unread message to read locally,
 * tells the presenter, then passes the message to JPushUtils.pushToActivity.
 */
package com.priretia.user.activity;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.priretia.base.bean.MessageList;
import com.priretia.base.mvp.activity.BaseActivity;
import com.priretia.base.mvp.presenter.IPresenter;
import com.priretia.base.utils.JPushUtils;
import com.priretia.base.utils.ListUtil;
import com.priretia.user.R;
import com.priretia.user.adapter.MessageAdapter;
import com.priretia.user.contract.IMessageContract;
import com.priretia.user.presenter.MessagePresenter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@Route(path = "/user/message")
public class MessageActivity extends BaseActivity implements IMessageContract.View {

    private CommonTitleBar commonTitleBar;
    private RecyclerView mRecyclerView;
    private SmartRefreshLayout smartRefreshLayout;
    private MessageAdapter mAdapter;
    private List<MessageList.Message> list;
    private Map httpParams;
    /**
     * Zero-based index of the next page to request; refresh resets it, and only a non-empty
     * response advances it.
     */
    private int page = 0;

    @Override
    public int getLayoutId() {
        return R.layout.activity_message;
    }

    @Override
    public String getClassName() {
        return MessageActivity.class.getSimpleName();
    }

    @Override
    public void processUI() {
        commonTitleBar = findViewById(R.id.titleBar_message);
        mRecyclerView = findViewById(R.id.recyclerView_message);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        smartRefreshLayout = findViewById(R.id.refresh_message);
        smartRefreshLayout.autoRefresh();
        smartRefreshLayout.setEnableAutoLoadMore(true);
        //刷新
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Resetting to 0 also makes getMessageListResponse clear the old rows before it
                // adds the first page.
                page = 0;
                ((MessagePresenter) mPresenter).getMessageList(page);
                // The 10-second delay only bounds the spinner; getMessageListResponse closes it as
                // soon as a response arrives.
                smartRefreshLayout.finishRefresh(10000);
            }
        });
        //加载
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                ((MessagePresenter) mPresenter).getMessageList(page);
                // Same 10-second fallback for the load-more indicator.
                smartRefreshLayout.finishLoadMore(10000);
            }
        });
    }

    @Override
    public void initAdapter() {
        list = new ArrayList<>();

        mAdapter = new MessageAdapter(R.layout.item_message, list);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                MessageList.Message message = list.get(position);
                // Only unread messages (flag 0) trigger the update, so reopening a read one sends
                // no second request; the row is redrawn before the server call.
                if (message.getReadFlag() == 0) {
                    message.setReadFlag(1);
                    mAdapter.notifyItemChanged(position);
                    ((MessagePresenter) mPresenter).messageRead(message.getMessageId());
                }
                JPushUtils.pushToActivity(message, false);
            }
        });
    }

    @Override
    public IPresenter createPresenter() {
        return new MessagePresenter();
    }

    @Override
    public void eventClick() {
        commonTitleBar.setListener(new CommonTitleBar.OnTitleBarListener() {
            @Override
            public void onClicked(View v, int action, String extra) {
                switch (action) {
                    case 2:
                        //销毁
                        finish();
                        break;
                }
            }
        });
    }

    @Override
    public void getMessageListResponse(MessageList response) {
        smartRefreshLayout.finishRefresh();
        smartRefreshLayout.finishLoadMore();
        // Example with a total of 25 and pages of 10: page 0 clears the list and fills 10, and
        // page becomes 1; the next load makes 20 with page 2; the third makes 25, which reaches
        // the total and stops further loading.
        if (page == 0) {
            list.clear();
        }
        if (response != null) {
            list.addAll(response.getContent());
            // An empty page leaves page unchanged, so the next load-more asks for the same page
            // again.
            if (!ListUtil.isEmpty(response.getContent())) {
                page++;
            }
            if (list.size() >= response.getTotal()) {
                smartRefreshLayout.finishLoadMoreWithNoMoreData();
            }
        }
        // Runs even for a null response, so a cleared first page shows as an empty list.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void messageReadResponse() {
    }

    @Override
    public Context getViewContext() {
        return this;
    }
}
