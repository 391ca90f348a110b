/*
 * Shows the two stock entry buttons and opens the same StockOutWarehouseActivity for both, telling
 * it through the "billType" extra whether it is handling incoming or outgoing bills.
 */
package com.dalmetor.pda.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dalmetor.pda.R;
import com.dalmetor.pda.utils.ConstantValues;

public class MainActivity extends BaseActivity implements View.OnClickListener {

    TextView stockOutWarehouse;
    TextView stockWarehousing;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);
        initView();

        setListener();
    }

    private void initView() {
        stockOutWarehouse = findViewById(R.id.stock_outWarehouse);
        stockWarehousing = findViewById(R.id.stock_warehousing);




    }

    private void setListener() {
        stockWarehousing.setOnClickListener(this);
        stockOutWarehouse.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Each case builds a fresh intent, and taps on views without a case are ignored.
        switch (view.getId()) {
            // 采购入库单
            case R.id.stock_warehousing:{
                Intent intent = new Intent(MainActivity.this, StockOutWarehouseActivity.class);
                intent.putExtra("billType",ConstantValues.BILLTYPE_IN);
                startActivity(intent);
                break;
            }
            case R.id.stock_outWarehouse: {
                // BILLTYPE_OUT is also the value AddBillActivity falls back to when no "billType"
                // extra is given.
                Intent intent = new Intent(MainActivity.this, StockOutWarehouseActivity.class);
                intent.putExtra("billType",ConstantValues.BILLTYPE_OUT);
                startActivity(intent);
                break;
            }
        }

    }
}
