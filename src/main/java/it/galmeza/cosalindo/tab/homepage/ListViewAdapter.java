/*
 * Builds the rows of a list of ProdAndProj items, each showing an image, a name and a price or pr
 * text, with an overlay of share, save and like buttons that a toggle icon opens and closes.
 * getView inflates a row, picks the product or project branch by isProject, sizes the image from
 * the screen width, and wires click listeners that hold the row's own views and its ProdAndProj
 * object. The like buttons change userLike on that object, so the overlay shows the last tapped
 * state when it is reopened. The Context must be a MainMenuActivity, because getView casts it to
 * both Activity and MainMenuActivity.
 */
package it.galmeza.cosalindo.tab.homepage;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import it.galmeza.cosalindo.R;
import it.galmeza.cosalindo.StaticFunctions;
import it.galmeza.cosalindo.models.ProdAndProj;

import java.util.List;

public class ListViewAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Assigned by reference, not copied, so getCount and getView always read the caller's current
     * list.
     */
    private List<ProdAndProj> listViewData;

    public ListViewAdapter(Context c, List<ProdAndProj> listViewData){
        this.mContext = c;
        this.listViewData = listViewData;
    }

    @Override
    public int getCount() {
        return listViewData.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the boxed position rather than the list element, the same value getItemId gives.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A new row is inflated on every call with no parent, and convertView is not used.
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rowView = inflater.inflate(R.layout.home_list_items, null);

        final ProdAndProj listData = listViewData.get(position);
        // Both casts of mContext throw ClassCastException unless the adapter was built with a
        // MainMenuActivity.
        final MainMenuActivity mainMenuActivity = (MainMenuActivity) mContext;

        Activity act = (Activity) mContext;
        DisplayMetrics displaymetrics = new DisplayMetrics();
        act.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        // Example: a screen 1080 px wide gives itemWidth 864 and relWidth 972.
        int width = displaymetrics.widthPixels;
        int itemWidth = width * 80 / 100;
        int relWidth = width * 90 / 100;

        // Product branch, where like, save and share calls are tagged "product".
        if (listData.isProject == false) {

            final RelativeLayout rl_shadow = (RelativeLayout) rowView.findViewById(R.id.rl_shadow);
            final ImageView iv_toggle_detail = (ImageView) rowView.findViewById(R.id.iv_toggle_detail);
            final RelativeLayout shareButton = (RelativeLayout) rowView.findViewById(R.id.itemShareButtonLay);
            final RelativeLayout saveButton = (RelativeLayout) rowView.findViewById(R.id.itemSaveButtonLay);
            final RelativeLayout favouriteBtn = (RelativeLayout) rowView.findViewById(R.id.favouriteBtnLay);
            final RelativeLayout favouriteBtnActive = (RelativeLayout) rowView.findViewById(R.id.favouriteBtnLayClicked);
            ImageView examineImg = (ImageView) rowView.findViewById(R.id.imgList2);

            StaticFunctions.GlideSetup((Activity) mContext, listData.imageUrl, examineImg);

            // The image and the shadow overlay both get height relWidth, so the overlay covers the
            // image exactly, e.g. 972 px on a 1080 px screen.
            examineImg.getLayoutParams().height = relWidth;
            rl_shadow.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, relWidth));

            TextView tv_item_name = (TextView) rowView.findViewById(R.id.tv_item_name);
            TextView tv_item_pr = (TextView) rowView.findViewById(R.id.tv_item_pr);

            tv_item_name.setText(listData.name);
            // The price is hidden when it is null, the literal text "null" or "0"; otherwise it
            // gets a " TL" suffix, so "250" shows as "250 TL".
            if (listData.price != null && !listData.price.equals("null") && !listData.price.equals("0")) {
                tv_item_pr.setText(listData.price + " TL");
            } else {
                tv_item_pr.setVisibility(View.GONE);
            }


            // Tapping the open overlay closes it by hiding the shadow and all four buttons
            // together.
            rl_shadow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    rl_shadow.setVisibility(View.GONE);
                    favouriteBtnActive.setVisibility(View.GONE);
                    favouriteBtn.setVisibility(View.GONE);
                    shareButton.setVisibility(View.GONE);
                    saveButton.setVisibility(View.GONE);
                }
            });

            // Each tap flips the overlay; on opening, exactly one of the two like buttons is
            // shown, chosen by userLike at that moment, together with share and save.
            iv_toggle_detail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (rl_shadow.getVisibility() == View.VISIBLE) {
                        rl_shadow.setVisibility(View.GONE);
                        favouriteBtnActive.setVisibility(View.GONE);
                        favouriteBtn.setVisibility(View.GONE);
                        shareButton.setVisibility(View.GONE);
                        saveButton.setVisibility(View.GONE);
                    } else {
                        rl_shadow.setVisibility(View.VISIBLE);
                        if (listData.userLike) {
                            favouriteBtnActive.setVisibility(View.VISIBLE);
                            favouriteBtn.setVisibility(View.GONE);
                        } else {
                            favouriteBtnActive.setVisibility(View.GONE);
                            favouriteBtn.setVisibility(View.VISIBLE);
                        }

                        shareButton.setVisibility(View.VISIBLE);
                        saveButton.setVisibility(View.VISIBLE);
                    }
                }
            });




            saveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The overlay stays open after a save; only the item id and its "product" tag
                    // are passed on.
                    StaticFunctions.saveItem(mainMenuActivity, listData.id, "product");
                }
            });

            shareButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The image URL, id and name are passed with the "product" tag to the
                    // activity's share handler.
                    mainMenuActivity.shareFunction(listData.imageUrl, listData.id, listData.name, "product");
                }
            });

            favouriteBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Acts only while userLike is false. When logged in, the UI and userLike
                    // switch to liked before likeItem is called; when logged out, likeItem is
                    // still called but the buttons and userLike stay as they were.
                    if (listData.userLike == false) {
                        if (StaticFunctions.isLoggedIn) {
                            favouriteBtnActive.setVisibility(View.VISIBLE);
                            favouriteBtn.setVisibility(View.GONE);
                            listData.userLike = true;
                            StaticFunctions.likeItem(mainMenuActivity, listData.id, "product");
                        } else {
                            StaticFunctions.likeItem(mainMenuActivity, listData.id, "product");
                        }
                    }
                }
            });

            favouriteBtnActive.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Mirror of the like handler: only while userLike is true, and the buttons and
                    // userLike switch back only when logged in, with unlikeItem called in both
                    // cases.
                    if (listData.userLike) {
                        if (StaticFunctions.isLoggedIn) {
                            favouriteBtnActive.setVisibility(View.GONE);
                            favouriteBtn.setVisibility(View.VISIBLE);
                            listData.userLike = false;
                            StaticFunctions.unlikeItem(mainMenuActivity, listData.id, "product");
                        } else {
                            StaticFunctions.unlikeItem(mainMenuActivity, listData.id, "product");
                        }
                    }
                }
            });






        } else {
            //projects

            final RelativeLayout rl_shadow = (RelativeLayout) rowView.findViewById(R.id.rl_shadow);
            // Project branch, which repeats the product wiring with the "project" tag; the only
            // difference is how the second text line is filled.
            final ImageView iv_toggle_detail = (ImageView) rowView.findViewById(R.id.iv_toggle_detail);
            final RelativeLayout shareButton = (RelativeLayout) rowView.findViewById(R.id.itemShareButtonLay);
            final RelativeLayout saveButton = (RelativeLayout) rowView.findViewById(R.id.itemSaveButtonLay);
            final RelativeLayout favouriteBtn = (RelativeLayout) rowView.findViewById(R.id.favouriteBtnLay);
            final RelativeLayout favouriteBtnActive = (RelativeLayout) rowView.findViewById(R.id.favouriteBtnLayClicked);
            ImageView examineImg = (ImageView) rowView.findViewById(R.id.imgList2);

            StaticFunctions.GlideSetup((Activity) mContext, listData.imageUrl, examineImg);

            examineImg.getLayoutParams().height = relWidth;
            rl_shadow.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, relWidth));

            TextView tv_item_name = (TextView) rowView.findViewById(R.id.tv_item_name);
            TextView tv_item_pr = (TextView) rowView.findViewById(R.id.tv_item_pr);

            tv_item_name.setText(listData.name);

            // Unlike the product branch, pr is shown as given, without the null or "0" checks and
            // without a suffix.
            tv_item_pr.setText(listData.pr);


            rl_shadow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    rl_shadow.setVisibility(View.GONE);
                    favouriteBtnActive.setVisibility(View.GONE);
                    favouriteBtn.setVisibility(View.GONE);
                    shareButton.setVisibility(View.GONE);
                    saveButton.setVisibility(View.GONE);
                }
            });

            iv_toggle_detail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (rl_shadow.getVisibility() == View.VISIBLE) {
                        rl_shadow.setVisibility(View.GONE);
                        favouriteBtnActive.setVisibility(View.GONE);
                        favouriteBtn.setVisibility(View.GONE);
                        shareButton.setVisibility(View.GONE);
                        saveButton.setVisibility(View.GONE);
                    } else {
                        rl_shadow.setVisibility(View.VISIBLE);
                        if (listData.userLike) {
                            favouriteBtnActive.setVisibility(View.VISIBLE);
                            favouriteBtn.setVisibility(View.GONE);
                        } else {
                            favouriteBtnActive.setVisibility(View.GONE);
                            favouriteBtn.setVisibility(View.VISIBLE);
                        }

                        shareButton.setVisibility(View.VISIBLE);
                        saveButton.setVisibility(View.VISIBLE);
                    }
                }
            });



            saveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StaticFunctions.saveItem(mainMenuActivity, listData.id, "project");
                }
            });

            shareButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mainMenuActivity.shareFunction(listData.imageUrl, listData.id, listData.name, "project");
                }
            });

            // Same logged-in rule as the product like button, but sending the "project" tag.
            favouriteBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listData.userLike == false) {
                        if (StaticFunctions.isLoggedIn) {
                            favouriteBtnActive.setVisibility(View.VISIBLE);
                            favouriteBtn.setVisibility(View.GONE);
                            listData.userLike = true;
                            StaticFunctions.likeItem(mainMenuActivity, listData.id, "project");
                        } else {
                            StaticFunctions.likeItem(mainMenuActivity, listData.id, "project");
                        }
                    }
                }
            });

            favouriteBtnActive.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listData.userLike) {
                        if (StaticFunctions.isLoggedIn) {
                            favouriteBtnActive.setVisibility(View.GONE);
                            favouriteBtn.setVisibility(View.VISIBLE);
                            listData.userLike = false;
                            StaticFunctions.unlikeItem(mainMenuActivity, listData.id, "project");
                        } else {
                            StaticFunctions.unlikeItem(mainMenuActivity, listData.id, "project");
                        }
                    }
                }
            });
        }

        // The row is returned with its listeners already bound to this position's ProdAndProj.
        return rowView;
    }
}
