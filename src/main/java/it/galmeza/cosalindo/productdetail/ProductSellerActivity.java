/*
 * Shows a name and an HTML description taken from the pro entry of a JSON string passed in the
 * "product" extra. A tap on the name opens ProActivity for that pro. onCreate parses the JSON and
 * stores the pro id in proId, which openProDetail later reads. A parse failure leaves the page
 * blank and shows an error.
 */
package it.galmeza.cosalindo.productdetail;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import it.galmeza.cosalindo.R;
import it.galmeza.cosalindo.activity.BaseActivity;
import it.galmeza.cosalindo.propage.ProActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class ProductSellerActivity extends BaseActivity {

    @BindView(R.id.tv_product_seller_title)
    TextView tv_product_seller_title;
    @BindView(R.id.tv_page_text)
    TextView tv_page_text;

    /**
     * product keeps "" when there are no extras. proId is set only by a successful parse.
     */
    String product = "", proId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_seller);
        ButterKnife.bind(this);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // The product page passes null before its product has loaded; that reads as "".
            product = extras.getString("product", "");
        }
        try {
            // Expects {"pro":{"p":{"id","name","description"}}}. Any missing key throws, leaving
            // both views unset and proId null, and the general error is shown.
            JSONObject mainObject = new JSONObject(product);
            JSONObject proObject = mainObject.getJSONObject("pro");
            JSONObject proDataObject = proObject.getJSONObject("p");

            proId = proDataObject.getString("id");
            String proName = proDataObject.getString("name");
            String proDesc = proDataObject.getString("description");

            tv_product_seller_title.setText(proName);
            // FROM_HTML_MODE_COMPACT separates block elements with single line breaks. The
            // one-argument form is used below API 24, where the two-argument form does not exist.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                tv_page_text.setText(Html.fromHtml(proDesc, Html.FROM_HTML_MODE_COMPACT));
            } else {
                tv_page_text.setText(Html.fromHtml(proDesc));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            showMessage(getString(R.string.general_error), getString(R.string.input_general_error));
        }
    }

    @OnClick(R.id.tv_product_seller_title)
    void openProDetail() {
        // proId is set only when parsing succeeded; without it the title opens nothing.
        if (proId == null) return;
        Intent i = new Intent(ProductSellerActivity.this, ProActivity.class);
        // proId holds the id as a string, so it must be a decimal integer such as "15" for
        // Integer.valueOf to succeed.
        i.putExtra("proId", Integer.valueOf(proId));
        startActivity(i);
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
