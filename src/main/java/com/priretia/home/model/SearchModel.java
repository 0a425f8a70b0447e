/*
 * Keeps search keywords in shared preferences as a Gson JSON array of strings, under one key per
 * store. The read for the screen runs on the io scheduler and its result returns to the presenter
 * on the main thread. Adding and clearing write straight away on the caller's thread. Every
 * operation reads or rewrites the whole list.
 */
package com.priretia.home.model;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.priretia.base.mvp.model.BaseModel;
import com.priretia.base.utils.SPUtils;
import com.priretia.base.utils.StringUtils;
import com.priretia.home.contract.ISearchContract;
import com.priretia.home.presenter.SearchPresenter;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * 搜索记录保存在本地（无服务端接口），每个店铺一份，按搜索先后排列，最近的在最后
 */
public class SearchModel extends BaseModel implements ISearchContract.Model {

    @Override
    public void searchHistory(final String storeId) {
        // Delivered later on the main thread, like a server reply: the screen asks before its adapter exists.
        addNetWork(Observable.fromCallable(new Callable<List<String>>() {
            @Override
            public List<String> call() {
                return readHistory(storeId);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<String>>() {
                    @Override
                    public void accept(List<String> history) {
                        // The presenter can be detached before the read finishes, and then the
                        // result is dropped.
                        if (mPresenter != null) {
                            ((SearchPresenter) mPresenter).searchHistoryResponse(history);
                        }
                    }
                }));
    }

    @Override
    public void addHistory(String storeId, String keyword) {
        // Trimming makes "shoes " and "shoes" one entry; a keyword that is blank after trimming is
        // never stored.
        String text = StringUtils.getString(keyword).trim();
        if (StringUtils.isEmpty(text)) return;
        List<String> history = readHistory(storeId);
        // 已有的记录移到最后
        history.remove(text);
        // Appending after the removal keeps one copy of each keyword with the newest last, so
        // adding b to [a, b, c] gives [a, c, b].
        history.add(text);
        SPUtils.getInstance("pelsania").put(historyKey(storeId), new Gson().toJson(history));
    }

    @Override
    public void clearHistory(String storeId) {
        // An empty string is written instead of removing the key; readHistory treats it as an
        // empty list.
        SPUtils.getInstance("pelsania").put(historyKey(storeId), "");
    }

    private List<String> readHistory(String storeId) {
        String json = SPUtils.getInstance("pelsania").getString(historyKey(storeId));
        List<String> history = StringUtils.isEmpty(json) ? null
                : new Gson().<List<String>>fromJson(json, new TypeToken<List<String>>() {}.getType());
        // A null parse result, such as a stored "null", also gives a fresh ArrayList, so callers
        // can always add to what comes back.
        return history == null ? new ArrayList<String>() : history;
    }

    private String historyKey(String storeId) {
        // An empty storeId gives "searchHistory" and storeId "12" gives "searchHistory_12", so
        // each store's history is kept apart.
        return "searchHistory" + (StringUtils.isEmpty(storeId) ? "" : "_" + storeId);
    }
}
