package it.galmeza.cosalindo;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import it.galmeza.cosalindo.activity.BaseActivity;
import it.galmeza.cosalindo.models.BasketListViewData;

/**
 * Payment screen opened from the basket: shows how many rows the basket has and its total.
 */
public class PaymentActivity extends BaseActivity {

    RelativeLayout backButton;
    TextView tv_payment_count;
    TextView tv_payment_total;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment);

        backButton = (RelativeLayout) findViewById(R.id.rl_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        tv_payment_count = (TextView) findViewById(R.id.tv_payment_count);
        tv_payment_total = (TextView) findViewById(R.id.tv_payment_total);

        // Prices are text, summed as in the basket: number times price.
        float total = 0;
        for (BasketListViewData bData : StaticFunctions.listViewData) {
            total += bData.number * Float.parseFloat(bData.price);
        }
        tv_payment_count.setText("(" + StaticFunctions.listViewData.size() + ")");
        tv_payment_total.setText(total + " TL");
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.anim_slide_up, R.anim.anim_slide_down);
    }
}
