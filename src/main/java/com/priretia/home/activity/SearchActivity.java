/*
 * Runs a search screen that lists saved keywords from the presenter and sends the user to a result
 * page. The history list object is shared with SearchAdapter and is cleared and refilled in place,
 * each time followed by notifyDataSetChanged. A search can start from the search button, the
 * keyboard's search key or a tapped history item. Each goes through search, which saves a
 * non-empty keyword, routes to a store-scoped goods list when storeId is set or to a general
 * result page otherwise, and closes this screen. Clearing history asks for confirmation, then
 * empties the local list and asks the presenter to clear the stored one.
 */
package com.priretia.home.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.priretia.base.mvp.activity.BaseActivity;
import com.priretia.base.mvp.presenter.IPresenter;
import com.priretia.base.popup.CommonHintPopup;
import com.priretia.base.utils.DpUtil;
import com.priretia.base.utils.ListUtil;
import com.priretia.base.utils.StringUtils;
import com.priretia.base.utils.UVPVUtils;
import com.priretia.base.weight.ClearEditText;
import com.priretia.base.weight.GridSpacingItemDecoration;
import com.priretia.home.R;
import com.priretia.home.adapter.SearchAdapter;
import com.priretia.home.contract.ISearchContract;
import com.priretia.home.presenter.SearchPresenter;
import com.gyf.immersionbar.ImmersionBar;
import com.jakewharton.rxbinding2.view.RxView;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.SimpleCallback;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

@Route(path = "/home/Search")
public class SearchActivity extends BaseActivity implements ISearchContract.View {
    private ImageView mBackImgV;
    private ImageView mDeleteImgV;
    private TextView mSearchTV;
    private ClearEditText mInputView;
    private RecyclerView mRecyclerView;
    private RelativeLayout mDeleteLayout;

    private CommonHintPopup commonHintPopup; // 清空历史
    private SearchAdapter mAdapter; // 历史适配器
    private List keywords;  // 搜索记录集合
    /**
     * These fields are filled from the launching intent by the ARouter injector; they are
     * package-private so that injector, in the same package, can assign them.
     */
    @Autowired
    String shopId;// 用于埋点统计,当前使用的shopId
    @Autowired
    String storeId; // 当前按照搜索的商家，有值表示搜索商品，没值表示搜索商家
    @Autowired
    String keyword; // 回显的搜索内容
    @Override
    public int getLayoutId() {
        return R.layout.activity_search;
    }

    @Override
    public void processUI() {
        // Pads the top layout by the status bar height so the content sits below the status bar.
        setLayoutTopPadding(ImmersionBar.getStatusBarHeight(this)); // 修改topLayout的topPadding
        mBackImgV = (ImageView) findViewById(R.id.iv_back_search);
        mDeleteImgV = (ImageView) findViewById(R.id.iv_delete_search);
        mSearchTV = (TextView) findViewById(R.id.tv_search);
        mInputView = (ClearEditText) findViewById(R.id.et_input_search);
        // Makes the keyboard show a search action, which the editor listener in eventClick turns
        // into a search.
        mInputView.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView_search);
        mDeleteLayout = (RelativeLayout) findViewById(R.id.rl_delete_search);
        // 历史
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        mRecyclerView.addItemDecoration(new GridSpacingItemDecoration(2, DpUtil.dip2px(this, 8), DpUtil.dip2px(this, 10), false));
        // storeId decides the scope across this screen: the hint text, which history is loaded or
        // cleared, and which page a search opens.
        mInputView.setHint(StringUtils.isEmpty(storeId) ? "搜索商品和商家" : "搜索商品");
        mInputView.setText(keyword); // 回显的搜索内容
        mInputView.setFocus();
        ((SearchPresenter)mPresenter).searchHistory(storeId); // 获取搜索记录

        // 发送页面曝光
        UVPVUtils.send(SearchActivity.class.getSimpleName(), "", shopId);
    }

    @Override
    public void initAdapter() {
        // 历史
        keywords = new ArrayList();
        // This same list instance is read by the adapter and by the item click handler, so later
        // updates change it in place rather than replace it.
        mAdapter = new SearchAdapter(R.layout.item_search, keywords);
        mRecyclerView.setAdapter(mAdapter);
    }

    @SuppressLint("CheckResult")
    @Override
    public void eventClick() {
        // throttleFirst passes the first tap and drops further taps within the next 500 ms, so a
        // double tap does not finish or search twice.
        RxView.clicks(mBackImgV).throttleFirst(500L, TimeUnit.MILLISECONDS).subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) {
                        // 点击了取消按钮
                        SearchActivity.this.finish();
                    }
                });
        RxView.clicks(mDeleteImgV).throttleFirst(500L, TimeUnit.MILLISECONDS).subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) {
                        // 点击了删除按钮
                        delete();
                    }
                });
        RxView.clicks(mSearchTV).throttleFirst(500L, TimeUnit.MILLISECONDS).subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) {
                        // 点击了搜索按钮
                        String searchText = StringUtils.getString(mInputView.getInputText());
                        search(searchText);
                    }
                });
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The position indexes keywords directly, which matches the adapter because both
                // hold the same list.
                String keyword = (String) keywords.get(position); // 取到数据
                search(keyword);
            }
        });
        mInputView.getEditText().setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returning true consumes the search key; any other action returns false and is
                // left to default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    //搜索的方法的实现
                    String keyword = v.getText().toString().trim();
                    search(keyword);
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public IPresenter createPresenter() {
        return new SearchPresenter();
    }

    /**
     * 点击删除按钮
     */
    private void delete() {
        showConfirmHintPopup();
    }

    /**
     * 搜索
     *
     * @param keyword
     */
    private void search(String keyword) {
        // An empty keyword is not saved to history, but it still opens the result page.
        if (!StringUtils.isEmpty(keyword)) {
            ((SearchPresenter)mPresenter).addHistory(storeId, keyword); // 添加搜索记录
        }

        // 跳搜索结果界面
        if (!StringUtils.isEmpty(storeId)) {
            // 跳到指定商店搜索商品
            ARouter.getInstance().build("/goodsInfo/GoodsList2").withString("keyword", keyword)
                    .withString("storeId", storeId + "")
                    .withString("shopId", shopId)
                    .navigation();
        } else {
            // Without a storeId only the keyword is passed, so shopId is not forwarded.
            ARouter.getInstance().build("/goodsInfo/SearchResult").withString("keyword", keyword).navigation();
        }
        // The search screen is closed, so going back from the results skips it.
        finish();
    }

    /**
     * 清空历史确认弹窗
     */
    private void showConfirmHintPopup() {
        // The dismiss callback drops the stored reference, so it only points at a popup that is
        // showing.
        commonHintPopup = (CommonHintPopup)new XPopup.Builder(this).setPopupCallback(new SimpleCallback() {
            @Override
            public void onDismiss() {
                commonHintPopup = null;
            }
        }).asCustom(new CommonHintPopup(this).setData("确定要清空历史吗？", "", ""));



        commonHintPopup.setHintpopupCallBack(new CommonHintPopup.HintpopupCallBack() {
            @Override
            public void confirm() {
                // 点击了确定
                keywords.clear();
                mAdapter.notifyDataSetChanged();
                // The list was just cleared, so this always hides the delete row.
                mDeleteLayout.setVisibility(ListUtil.isEmpty(keywords) ? View.GONE : View.VISIBLE); // 删除按钮是否可见
                ((SearchPresenter)mPresenter).clearHistory(storeId);// 清空搜搜记录
            }
        });
        commonHintPopup.show();
    }

    /**
     * 搜索历史回调
     *
     * @param data
     */
    @Override
    public void searchHistoryResponse(List<String> data) {
        // Visibility is taken from the incoming data. The list is then refilled in place and
        // reversed, so a stored order a, b, c is shown as c, b, a.
        mDeleteLayout.setVisibility(ListUtil.isEmpty(data) ? View.GONE : View.VISIBLE); // 删除按钮是否可见
        keywords.clear();
        keywords.addAll(data);
        if (!ListUtil.isEmpty(keywords))
            Collections.reverse(keywords); // 反序
        mAdapter.notifyDataSetChanged();
    }


    @Override
    public Context getViewContext() {
        return this;
    }

    @Override
    public String getClassName() {
        return null;
    }
}
