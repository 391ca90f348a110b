/*
 * Lists the offline bills of one bill type from the local database, a page at a time, with keyword
 * search, pull-to-refresh and loading of further pages on scroll. onRefresh resets to page 1,
 * reads the total count for the current type and keyword, and calls getBillDbList. getBillDbList
 * queries DBApi on a new thread and handles the result on the main thread. Page 1 replaces the
 * list and adapter, while later pages are appended. onScroll asks for the next page once the last
 * row is visible, the previous load has finished and rows remain. Tapping a row opens the detail
 * screen with the bill type and id.
 */
package com.dalmetor.pda.activity.offline;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dalmetor.pda.R;
import com.dalmetor.pda.activity.BaseActivity;
import com.dalmetor.pda.adapter.StockOfflineAdapter;
import com.dalmetor.pda.entity.db.BillDb;
import com.dalmetor.pda.utils.BillUtils;
import com.dalmetor.pda.utils.ConstantValues;
import com.dalmetor.pda.utils.DBApi;
import com.dalmetor.pda.utils.retrofitUtils.ProgressSubscriber;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 类描述：离线功能在库存管理下
 */
public class StockOfflineActivity extends BaseActivity implements View.OnClickListener, AbsListView.OnScrollListener, SwipeRefreshLayout.OnRefreshListener {
    public TextView titleView;
    public ListView myListView;
    public SwipeRefreshLayout swipeRefreshLayout;
    private View footer;
    private TextView footerMsgView;
    private ProgressBar footerBar;
    private EditText searchEt;
    private ImageView searchClearImg, searchIconImg;
    private TextView searchCancelTv;
    /**
     * Backing list of the adapter; when page 1 arrives this reference is replaced by the query
     * result, so later pages are appended to that returned list.
     */
    private List<BillDb> datas = new ArrayList<BillDb>();
    private StockOfflineAdapter adapter;
    /**
     * Overwritten in setData from the "billType" intent extra.
     */
    private Integer billType = ConstantValues.BILLTYPE_OUT;//单据类型
    /**
     * Passed to DBApi for both the count and the page query, and to the adapter when page 1 is
     * shown; it is null until a search or clear sets it.
     */
    private String searchKeyword;
    private boolean hasMore, loadfinish;//是否有更多
    /**
     * Number of matching bills, read in onRefresh and compared with currentPage * showCount to
     * decide hasMore.
     */
    private long totalCount;
    /**
     * Paging state. loadfinish starts false and a refresh clears it, so no "load more" can fire
     * before page 1 arrives. hasMore is only set once a page has been delivered.
     */
    private int currentPage = 1, showCount = 10;//当前页数，每页显示大小：showCount

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stock_offline);
        titleView = findViewById(R.id.header_title);
        searchEt = findViewById(R.id.stockOffline_searchEt);
        searchCancelTv = findViewById(R.id.stockOffline_search_cancel);
        searchClearImg = findViewById(R.id.stockOffline_search_clear);
        searchIconImg = findViewById(R.id.stockOffline_search_img);
        swipeRefreshLayout = findViewById(R.id.stockOffline_swipeRefreshLayout);
        myListView = findViewById(R.id.stockOffline_listView);

        // Inflated once and reused; it is attached only while further pages load and is detached
        // on refresh or when tapped.
        footer = getLayoutInflater().inflate(R.layout.footer, null);
        footerMsgView = footer.findViewById(R.id.listViewFooter_msg);
        footerBar = footer.findViewById(R.id.listViewFooter_progressBar);
        footer.setOnClickListener(this);

        // No query runs here, because onResume calls onRefresh after onCreate in the activity
        // lifecycle.
        setListener();
        setData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads page 1 from the database each time the screen returns to the foreground.
        onRefresh();
    }

    private void setData() {
        billType = getIntent().getIntExtra("billType", ConstantValues.BILLTYPE_OUT);
        String billTypeStr = BillUtils.getBillTypeStr(billType);
        titleView.setText(billTypeStr + "单");
        // Starts over the empty datas list and is replaced when page 1 is delivered.
        adapter = new StockOfflineAdapter(this, datas, billType);
        myListView.setAdapter(adapter);
    }

    private void setListener() {
        searchClearImg.setOnClickListener(this);
        searchCancelTv.setOnClickListener(this);
        swipeRefreshLayout.setOnRefreshListener(this);
        myListView.setOnScrollListener(this);
        myListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item is taken from the parent's adapter so the position matches the
                // ListView, including when a footer wraps the adapter.
                BillDb billDb = (BillDb) parent.getAdapter().getItem(position);
                Intent intent = new Intent(StockOfflineActivity.this, StockOfflineDetailActivity.class);
                intent.putExtra("billType", billType);
                intent.putExtra("billId", billDb.getBillId());
                startActivity(intent);
            }
        });
        searchEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action starts a query; other actions return false so their
                // default handling continues.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // The keyword is stored before onRefresh so the count and the page query use
                    // the same filter.
                    searchKeyword = searchEt.getText().toString();
                    onRefresh();
                    return true;
                }
                return false;
            }
        });
        searchEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Only non-empty text switches to the active search look; onClick restores the
                // idle look.
                if (!TextUtils.isEmpty(editable.toString())) {
                    searchEt.setBackgroundResource(R.drawable.bg_search_press);
                    searchCancelTv.setVisibility(View.VISIBLE);
                    searchClearImg.setVisibility(View.VISIBLE);
                    searchIconImg.setImageResource(R.mipmap.icon_search);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.header_back:
                this.finish();
                break;
            // Cancel and clear share one branch: they reset the search views, set the keyword to
            // empty and reload page 1.
            case R.id.stockOffline_search_cancel:
            case R.id.stockOffline_search_clear:
                searchEt.setBackgroundResource(R.drawable.bg_search);
                searchEt.setText("");
                searchCancelTv.setVisibility(View.GONE);
                searchClearImg.setVisibility(View.GONE);
                searchIconImg.setImageResource(R.mipmap.icon_search_white);
                searchKeyword = "";
                adapter.setKeyword(null);
                onRefresh();
                break;
            case R.id.listViewFooter_layout:
                // Tapping the footer only hides it; onScroll adds it again when the next page is
                // requested.
                myListView.removeFooterView(footer);
                break;
        }
    }

    /**
     * 获取数据库单据数据
     */
    public void getBillDbList() {
        Observable<List<BillDb>> observable = Observable.create(new Observable.OnSubscribe<List<BillDb>>() {
            @Override
            public void call(Subscriber<? super List<BillDb>> subscriber) {
                // Runs on the new thread and reads currentPage and showCount when the subscription
                // executes.
                List<BillDb> list = DBApi.getBillList(StockOfflineActivity.this, billType, searchKeyword, currentPage, showCount);
                subscriber.onNext(list);
                subscriber.onCompleted();
            }
        });
        observable
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProgressSubscriber<List<BillDb>>(StockOfflineActivity.this) {
                    @Override
                    protected void _onNext(List<BillDb> list) {
                        // A page-1 result stops the swipe spinner and installs a fresh adapter
                        // with the current keyword, replacing whatever was shown.
                        if (currentPage == 1) {//刷新
                            swipeRefreshLayout.setRefreshing(false);
                            datas = list;
                            adapter = new StockOfflineAdapter(StockOfflineActivity.this, datas, billType);
                            adapter.setKeyword(searchKeyword);
                            myListView.setAdapter(adapter);
                        } else {
                            datas.addAll(list);
                            adapter.notifyDataSetChanged();
                        }
                        // Re-enables onScroll paging after any delivered page.
                        loadfinish = true;
                        // Example with totalCount 25 and showCount 10: page 1 gives 25 > 10 and
                        // page 2 gives 25 > 20, so hasMore stays true; page 3 gives 25 <= 30, so
                        // hasMore is false and the footer shows the end message. With totalCount
                        // 0, hasMore is false after page 1.
                        if (totalCount <= currentPage * showCount) {
                            hasMore = false;
                            footerMsgView.setText("已经到最底部啦~");
                            footerBar.setVisibility(View.GONE);
                        } else {
                            hasMore = true;
                            footerMsgView.setText("数据正在加载......");
                            footerBar.setVisibility(View.VISIBLE);
                        }
                    }
                });
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        //最后一个item的id
        int lastItemid = myListView.getLastVisiblePosition();
        //到达最后一个时加载更多的数据
        if ((lastItemid + 1) == totalItemCount && totalItemCount > 0 && hasMore && loadfinish) {
            // loadfinish is cleared first so repeated onScroll calls while the list sits at the
            // bottom do not request the same page again before it arrives.
            loadfinish = false;
            // The count check keeps the footer from being added twice.
            if (myListView.getFooterViewsCount() < 1)
                myListView.addFooterView(footer);
            currentPage++;
            getBillDbList();
        }
    }

    @Override
    public void onRefresh() {
        // Resetting to page 1 makes the next result replace the list instead of appending to it,
        // and no next page is loaded until it has arrived.
        currentPage = 1;
        loadfinish = false;
        // The total is read before the page query so that hasMore is computed against the same
        // type and keyword.
        totalCount = DBApi.getBillTotal(StockOfflineActivity.this, billType, searchKeyword);
        // Removing the footer here leaves page 1 without it; onScroll attaches it again only when
        // a further page is requested.
        myListView.removeFooterView(footer);
        getBillDbList();
    }
}
