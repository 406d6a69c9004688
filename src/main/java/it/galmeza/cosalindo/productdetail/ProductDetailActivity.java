/*
 * Reads a product JSON string from the launching intent and builds two sections from it, a
 * description and a shipping text. The header list and the header-to-texts map go to
 * ProductDetailExpAdapter for the expandable list. Parsing runs once in onCreate, before the
 * adapter is made, so the adapter gets filled lists. Expand and collapse events of the list are
 * passed on to the adapter. The back row and the back key both close the screen with a slide-down
 * animation.
 */
package it.galmeza.cosalindo.productdetail;

import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import it.galmeza.cosalindo.R;
import it.galmeza.cosalindo.activity.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows a product's details as expandable sections, parsed from the JSON string passed in the
 * "product" extra.
 */
public class ProductDetailActivity extends BaseActivity {

    RelativeLayout backButton;
    TextView detailTitle;
    ExpandableListView expListView;
    ProductDetailExpAdapter listAdapter;

    /**
     * Each header here is also a key of listDataChild, whose list holds that group's texts, so the
     * two must be filled together and in matching order.
     */
    List<String> listDataHeader = new ArrayList<>();
    HashMap<String, List<String>> listDataChild = new HashMap<>();

    /**
     * Starts empty and is replaced by the extra; getString gives null when the key is absent.
     */
    String product = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_detail);

        backButton = (RelativeLayout) findViewById(R.id.rl_back);
        detailTitle = (TextView) findViewById(R.id.tv_page_title);
        expListView = (ExpandableListView) findViewById(R.id.expListView);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            product = extras.getString("product");
        }

        // The extra is null when the product page had not loaded; the sections stay empty then.
        if (product != null) {
            try {
                // Expects {"product":{"Product":{"name","description","cargo_description"}}}; the
                // two texts are HTML.
                JSONObject mainObject = new JSONObject(product);
                JSONObject prodObject = mainObject.getJSONObject("product").getJSONObject("Product");

                // A missing name throws here, so no section is built and the title keeps its
                // layout text.
                detailTitle.setText(prodObject.getString("name"));

                List<String> description = new ArrayList<>();
                description.add(prodObject.getString("description"));
                listDataHeader.add("Description");
                listDataChild.put("Description", description);

                // If description was missing, the exception came before either header was added
                // and both sections stay empty; if only cargo_description is missing, Description
                // is kept and Shipping is not.
                List<String> cargo = new ArrayList<>();
                cargo.add(prodObject.getString("cargo_description"));
                listDataHeader.add("Shipping");
                listDataChild.put("Shipping", cargo);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Built even when parsing failed, so the list then shows with zero groups instead of not
        // at all.
        listAdapter = new ProductDetailExpAdapter(this, listDataHeader, listDataChild);
        expListView.setAdapter(listAdapter);

        // The adapter draws a header open or closed from its own flags, so they follow the list.
        expListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                listAdapter.expUp(groupPosition);
            }
        });
        expListView.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
            @Override
            public void onGroupCollapse(int groupPosition) {
                listAdapter.expDown(groupPosition);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        overridePendingTransition(R.anim.anim_slide_up, R.anim.anim_slide_out_right);
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes the activity first; the transition is overridden after that
        // finish so the slide-down replaces the default exit animation.
        super.onBackPressed();
        overridePendingTransition(R.anim.anim_slide_up, R.anim.anim_slide_down);
    }
}
