/*
 * Lists bills of one type ten at a time, with pull-to-refresh, keyword search and more rows loaded
 * on scrolling to the end. onRefresh resets to page 1 and calls getBillList, whose response
 * replaces the list for page 1 or appends to it for later pages. onScroll advances currentPage and
 * calls getBillList when the last row is visible, more pages exist and no load is pending.
 * currentPage, loadfinish and hasMore are the state these paths share. Tapping a row opens its
 * detail screen, the add button opens a new-bill screen, and each return to this screen reloads
 * page 1 through onResume.
 */
package com.dalmetor.pda.activity;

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
import com.dalmetor.pda.adapter.OutWarehouseAdapter;
import com.dalmetor.pda.entity.WmsBillAtom;
import com.dalmetor.pda.entity.WmsBillAtomPagination;
import com.dalmetor.pda.utils.BillUtils;
import com.dalmetor.pda.utils.ConstantValues;
import com.dalmetor.pda.utils.SharedPreferencesUtil;
import com.dalmetor.pda.utils.retrofitUtils.PdaTaskApi;
import com.dalmetor.pda.utils.retrofitUtils.ProgressSubscriber;

import java.util.ArrayList;
import java.util.List;

public class StockOutWarehouseActivity extends BaseActivity implements View.OnClickListener, AbsListView.OnScrollListener, SwipeRefreshLayout.OnRefreshListener {
    public TextView titleView, storageNameTextView, billCodeTextView, numTextView;
    public TextView backView;
    public SwipeRefreshLayout swipeRefreshLayout;
    public ListView myListView;

    private EditText searchEt;
    private ImageView searchClearImg, searchIconImg;
    private TextView searchCancelTv,addView;
    /**
     * Passed as-is to getBillPage: null before any search, the typed text after a search action,
     * and an empty string after cancel or clear.
     */
    private String searchKeyword;

    private String billTypeStr;

    private List<WmsBillAtom> datas = new ArrayList<>();
    private OutWarehouseAdapter adapter;
    /**
     * Overwritten in setData from the intent extra, which also falls back to outbound.
     */
    private Integer billType = ConstantValues.BILLTYPE_OUT;
    /**
     * 1-based page to request. onScroll raises it before a request, and onError lowers it again
     * when a later page fails.
     */
    private int currentPage = 1;
    /**
     * Page size sent with every request.
     */
    private int showCount = 10;

    /**
     * Stays false until the first response arrives, and is cleared again while any request is
     * pending, so scrolling cannot start a load before page 1 exists or fire two loads at once.
     */
    private boolean loadfinish;
    /**
     * Set only from a response that carries pagination data. Until then it is false, so scrolling
     * cannot ask for page 2.
     */
    private boolean hasMore;

    /**
     * Footer row that shows either a loading spinner or an end-of-list message. onScroll adds it
     * before the first later-page load, and tapping it removes it.
     */
    private View footer;
    private TextView footerMsgView;
    private ProgressBar footerBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stock_out_warehouse);

        backView = findViewById(R.id.header_back);
        titleView = findViewById(R.id.header_title);
        addView = findViewById(R.id.header_add);

        searchEt = findViewById(R.id.stockOutWarehouse_searchEt);
        searchCancelTv = findViewById(R.id.stockOutWarehouse_search_cancel);
        searchClearImg = findViewById(R.id.stockOutWarehouse_search_clear);
        searchIconImg = findViewById(R.id.stockOutWarehouse_search_img);
        numTextView = findViewById(R.id.stockOutWarehouse_numText);
        billCodeTextView = findViewById(R.id.stockOutWarehouse_billCodeText);
        storageNameTextView = findViewById(R.id.stockOutWarehouse_XstorageName);
        swipeRefreshLayout = findViewById(R.id.stockOutWarehouse_swipeRefreshLayout);
        myListView = findViewById(R.id.stockOutWarehouse_listView);

        footer = getLayoutInflater().inflate(R.layout.footer, null);
        footerMsgView = footer.findViewById(R.id.listViewFooter_msg);
        footerBar = footer.findViewById(R.id.listViewFooter_progressBar);
        footer.setOnClickListener(this);

        setListener();
        setData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume runs after onCreate and again each time the user returns from the detail or add
        // screen, so the list restarts from page 1 with fresh data.
        onRefresh();
    }

    private void setData() {
        billType = getIntent().getIntExtra("billType", ConstantValues.BILLTYPE_OUT);
        billTypeStr = BillUtils.getBillTypeStr(billType);

        titleView.setText(billTypeStr + "单");
        numTextView.setText(billTypeStr + "\n数量");
        billCodeTextView.setText(billTypeStr + "单号");
        // Inbound bills get one counterparty label and every other type gets the other.
        if (billType == ConstantValues.BILLTYPE_IN) {
            storageNameTextView.setText("发货方");
        } else {
            storageNameTextView.setText("收货方");
        }
        // An empty adapter is bound now so the list works before the first response. Page 1's
        // response binds a new adapter.
        adapter = new OutWarehouseAdapter(this, datas, billType);
        myListView.setAdapter(adapter);
    }

    private void setListener() {
        backView.setOnClickListener(this);
        addView.setOnClickListener(this);
        searchClearImg.setOnClickListener(this);
        searchCancelTv.setOnClickListener(this);
        swipeRefreshLayout.setOnRefreshListener(this);
        myListView.setOnScrollListener(this);
        myListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row comes from the ListView's own adapter. The billType and billId extras
                // identify the bill for the detail screen.
                WmsBillAtom billAtom = (WmsBillAtom) parent.getAdapter().getItem(position);
                Intent intent = new Intent(StockOutWarehouseActivity.this, StockOutWarehouseDetailActivity.class);
                intent.putExtra("billType", billType);
                intent.putExtra("billId", billAtom.getBillId());
                startActivity(intent);
            }
        });

        searchEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean flag = false;
                // Only the keyboard's search action starts a query, and returning true consumes
                // it. Other actions fall through to default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    flag = true;
                    searchKeyword = searchEt.getText().toString();
                    onRefresh();
                }
                return flag;
            }
        });
        searchEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String name = s.toString();
                // Only non-empty text switches to the active search look. Emptying the text here
                // changes nothing, because the cancel and clear buttons reset the look.
                if (!TextUtils.isEmpty(name)) {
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
                finish();
                break;
            // Hides the footer. onScroll adds it back on the next page load.
            case R.id.listViewFooter_layout:
                myListView.removeFooterView(footer);
                break;
            case R.id.stockOutWarehouse_search_cancel:
            // Both buttons reset the search box and reload page 1 without a keyword. setText("")
            // fires afterTextChanged, which ignores empty text.
            case R.id.stockOutWarehouse_search_clear:
                searchEt.setBackgroundResource(R.drawable.bg_search);
                searchEt.setText("");
                searchCancelTv.setVisibility(View.GONE);
                searchClearImg.setVisibility(View.GONE);
                searchIconImg.setImageResource(R.mipmap.icon_search_white);
                searchKeyword = "";
                onRefresh();

                break;
            case R.id.header_add:
                Intent intent = new Intent(this, AddBillActivity.class);
                intent.putExtra("billType", billType);
                startActivity(intent);
                break;
        }
    }

    public void getBillList() {
        // Brand, account and role are read from preferences on every call and sent with the
        // keyword, type and page.
        String brandId = SharedPreferencesUtil.getStringValues(StockOutWarehouseActivity.this, "brandId");
        String accountId = SharedPreferencesUtil.getStringValues(StockOutWarehouseActivity.this, "accountId");
        String roleId = SharedPreferencesUtil.getStringValues(StockOutWarehouseActivity.this, "roleId");
        PdaTaskApi.getInstance(StockOutWarehouseActivity.this).getBillPage(brandId, roleId, accountId, searchKeyword, billType, currentPage, showCount)
                .subscribe(new ProgressSubscriber<WmsBillAtomPagination>(StockOutWarehouseActivity.this) {
                    @Override
                    protected void _onNext(WmsBillAtomPagination wmsBillAtomPagination) {
                        // Page 1 replaces datas with the response list and binds a new adapter,
                        // which drops earlier pages. Later pages are appended to datas, the list
                        // the current adapter was built with, and the adapter is then notified.
                        if (currentPage == 1) {
                            swipeRefreshLayout.setRefreshing(false);
                            datas = wmsBillAtomPagination.getResults();
                            adapter = new OutWarehouseAdapter(StockOutWarehouseActivity.this, datas, billType);
                            myListView.setAdapter(adapter);
                        } else {
                            datas.addAll(wmsBillAtomPagination.getResults());
                            adapter.notifyDataSetChanged();
                        }
                        loadfinish = true;
                        // Without pagination data, hasMore and the footer keep their previous
                        // state.
                        if (wmsBillAtomPagination.getPagination() != null) {
                            // For example, totalPage 3 with currentPage 3 ends paging and shows
                            // the end message, while currentPage 2 keeps hasMore true and shows
                            // the spinner.
                            if (wmsBillAtomPagination.getPagination().getTotalPage() <= currentPage) {
                                hasMore = false;
                                footerMsgView.setText("已经到最底部啦~");
                                footerBar.setVisibility(View.GONE);
                            } else {
                                hasMore = true;
                                footerMsgView.setText("数据正在加载......");
                                footerBar.setVisibility(View.VISIBLE);
                            }
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // The spinner stops, and a failed next page is asked for again on the
                        // next scroll to the end. After a failed refresh paging waits for the next.
                        swipeRefreshLayout.setRefreshing(false);
                        if (currentPage > 1) {
                            currentPage--;
                            loadfinish = true;
                        }
                    }
                });
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        int lastItemid = myListView.getLastVisiblePosition();
        // True when the last row, counting the footer once added, is on screen. For example, 10
        // rows and no footer give totalItemCount 10 and a last visible position of 9.
        if (lastItemid + 1 == totalItemCount) {
            if (totalItemCount > 0 && hasMore && loadfinish) {
                // Cleared before the request so more scroll callbacks during the same fling cannot
                // start another page.
                loadfinish = false;
                if (myListView.getFooterViewsCount() < 1) {
                    myListView.addFooterView(footer);
                }
                currentPage++;
                getBillList();
            }
        }
    }

    @Override
    public void onRefresh() {
        // Also clears loadfinish, so scrolling cannot load more until page 1 returns. A request
        // already in flight is not cancelled.
        currentPage = 1;
        loadfinish = false;
        getBillList();
    }
}
