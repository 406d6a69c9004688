package it.galmeza.cosalindo.productdetail;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import it.galmeza.cosalindo.R;
import it.galmeza.cosalindo.activity.BaseActivity;

/**
 * Comments page of a product. The product data carries no comments, so the page shows the text
 * of its layout.
 */
public class ProductCommentsActivity extends BaseActivity {

    @BindView(R.id.tv_page_text)
    TextView tv_page_text;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_comments);
        ButterKnife.bind(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        overridePendingTransition(R.anim.anim_slide_up, R.anim.anim_slide_out_right);
    }

    @Override
    @OnClick(R.id.rl_back)
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.anim_slide_up, R.anim.anim_slide_down);
    }
}
