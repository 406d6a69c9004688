/*
 * Shows the shopping basket held in StaticFunctions.listViewData. onCreate finds the header views,
 * and prepareListData then points listViewData at that shared list. setAdapterForList builds the
 * adapter, writes the entry count, sizes the ListView to fit all rows and recomputes the prices.
 * Each row deletes itself through deleteItemFromList, which lowers
 * StaticFunctions.shoppingBasketItemCount, removes the entry from the shared list and runs
 * setAdapterForList again. The purchase button sends the list to PaymentActivity as a Serializable
 * extra when it is not empty; otherwise it shows a warning dialog.
 */
package it.galmeza.cosalindo.shoppingbasket;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import it.galmeza.cosalindo.PaymentActivity;
import it.galmeza.cosalindo.R;
import it.galmeza.cosalindo.StaticFunctions;
import it.galmeza.cosalindo.activity.BaseActivity;
import it.galmeza.cosalindo.models.BasketListViewData;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.List;

public class ShoppingBasketActivity extends BaseActivity {
    RelativeLayout backButton;
    TextView numberOfItemsInBasket;
    TextView purchasePrice;
    TextView kargoPrice;
    TextView totalPrice;

    ListView listView;
    List<BasketListViewData> listViewData;
    BasketListViewAdapter adapter;
    RelativeLayout completePurchaseButton;
    /**
     * Counts onResume calls: the first resume plays the slide animation and later ones play none.
     */
    int count = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_shopping_basket);


         backButton = (RelativeLayout) findViewById(R.id.backButton);
         backButton.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View view) {
                 onBackPressed();
             }
         });
         numberOfItemsInBasket = (TextView) findViewById(R.id.numberOfItemsInBasket);
         purchasePrice = (TextView) findViewById(R.id.purchasePrice) ;
         kargoPrice = (TextView) findViewById(R.id.kargoPrice);
         totalPrice = (TextView) findViewById(R.id.totalPrice);
         listView = (ListView) findViewById(R.id.listView); listView.setFocusable(false);

         // Must come after the text views and listView are found, since setAdapterForList writes
         // to all of them.
         prepareListData();

        completePurchaseButton = (RelativeLayout) findViewById(R.id.completePurchaseButton);
        completePurchaseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listViewData.size() > 0) {
                    Intent i = new Intent(ShoppingBasketActivity.this, PaymentActivity.class);
                    i.putExtra("listData",(Serializable)listViewData);
                    startActivity(i);
                }
                else{ StaticFunctions.alertFunction(ShoppingBasketActivity.this,getString(R.string.warning_txt),getString(R.string.warning_message),getString(R.string.warning_ok)); }
            }
        });
    }

    private void prepareListData() {
        // Aliases the shared list instead of copying it, so deletions made here also change
        // StaticFunctions.listViewData.
        listViewData = StaticFunctions.listViewData;
        setAdapterForList();
    }


    public void setAdapterForList(){
         adapter = new BasketListViewAdapter(ShoppingBasketActivity.this , listViewData);
         listView.setAdapter(adapter);
         // The label counts entries, not summed quantities: two entries of three items each give
         // "(2)".
         numberOfItemsInBasket.setText("("+String.valueOf(listView.getAdapter().getCount())+")");
         // Runs after setAdapter because the measurement asks the ListView's current adapter for
         // its rows.
         setListViewHeightBasedOnItems(listView);
         calculatePrice();
    }

    public void calculatePrice(){
         // kPrice is not changed below, so the kargo line shows 0.0 and the total equals the
         // purchase price.
         float pPrice = 0;
         float kPrice = 0;
        for(int i=0;i<listViewData.size();i++){
           BasketListViewData bData = listViewData.get(i);

            // Each price string is tried as an int first and then as a float. For example, number
            // 3 with price "19.90" fails Integer.parseInt and adds 3 × 19.9. A string that neither
            // parser accepts throws NumberFormatException out of the catch block.
            try{
                int prodPrice = Integer.parseInt(bData.price);
                pPrice += bData.number*prodPrice;
            }
            catch (NumberFormatException e){
                float prodPrice = Float.parseFloat(bData.price);
                pPrice += bData.number*prodPrice;
            }
        }
        // An empty basket skips the rounding and shows "0.0 TL".
        if (listViewData.size() > 0) {
            // DecimalFormat uses the default locale, whose decimal separator is a comma or a dot.
            // 12.3456 becomes "12,35" or "12.35", and it is rejoined as "12.35" so Float.valueOf
            // can parse it. A total that rounds to a whole number, e.g. "20", is parsed as it is.
            String formattedPrice = new DecimalFormat("##.##").format(pPrice);
            System.out.println("Price: " + formattedPrice);
            String[] priceParts = formattedPrice.split("[,.]");
            if (priceParts.length > 1) {
                String joinedPrice = priceParts[0] + "." + priceParts[1];
                pPrice = Float.valueOf(joinedPrice);
            } else {
                pPrice = Float.valueOf(formattedPrice);
            }
        }

        // Floats are printed by Float.toString, so 20 shows as "20.0 TL" and 12.35 as "12.35 TL".
        purchasePrice.setText(pPrice+" TL");
        kargoPrice.setText(kPrice+" TL");
        totalPrice.setText((kPrice+pPrice)+" TL");
    }

    public void deleteItemFromList(int position) {
        // The entry is read before it is removed so that its quantity can be subtracted from the
        // shared counter; a counter of 5 and an entry of number 2 leaves 3.
        BasketListViewData bData = listViewData.get(position);
        StaticFunctions.shoppingBasketItemCount = StaticFunctions.shoppingBasketItemCount - bData.number;
        listViewData.remove(position);

        setAdapterForList();
    }

    /**
     * Measures every row by asking the adapter for a new view, with width capped and height
     * unbounded. It then sets the ListView height to the row heights plus one divider between each
     * pair of rows plus the top and bottom padding. For example, three 120 px rows with 2 px
     * dividers and 8 px of padding give 360 + 4 + 8 = 372. Returns false only when no adapter is
     * set.
     */
    public static boolean setListViewHeightBasedOnItems(ListView listView) {
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter != null) {
            int totalItemsHeight = 0;
            for (int itemPos = 0; itemPos < listAdapter.getCount(); itemPos++)
            {
                View item = listAdapter.getView(itemPos, null, listView);
                // The cap is 500 dp converted to pixels, e.g. 1000 px at density 2.0.
                float px = (500 * listView.getResources().getDisplayMetrics().density);
                item.measure(View.MeasureSpec.makeMeasureSpec((int) px, View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                totalItemsHeight += item.getMeasuredHeight();
            }
            int totalDividersHeight = listView.getDividerHeight() * (listAdapter.getCount() - 1);
            int totalPadding = listView.getPaddingTop() + listView.getPaddingBottom();
            ViewGroup.LayoutParams params = listView.getLayoutParams();
            params.height = (totalItemsHeight + totalDividersHeight) + totalPadding;
            listView.setLayoutParams(params);
            listView.requestLayout();
            return true;
        }
        return false;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Plays the slide pair on every pause, including when the purchase screen opens on top.
        overridePendingTransition(R.anim.anim_slide_up, R.anim.anim_slide_down);
    }

    @Override
    public void onResume() {
        super.onResume();
        if(count !=0){
            overridePendingTransition(0, 0);
        }
        else
            overridePendingTransition(R.anim.anim_slide_up, R.anim.anim_slide_down);
        count++;
    }

    @Override
    public void onBackPressed(){
        super.onBackPressed();
        // Applies the same slide pair when the basket closes.
        overridePendingTransition(R.anim.anim_slide_up, R.anim.anim_slide_down);
    }
}
