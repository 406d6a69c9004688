/*
 * Feeds an ExpandableListView from a list of header strings and a map from each header to its
 * child strings. Groups are indexed by their position in the header list, and children are looked
 * up by that header's text, so every header needs an entry in the map. Child rows render their
 * string as HTML. Group rows get a background and arrow chosen from four flags that expUp and
 * expDown set for positions 0 to 3. The flags are read only in getGroupView, so a change shows
 * once the list rebinds that header.
 */
package it.galmeza.cosalindo.productdetail;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import it.galmeza.cosalindo.R;

import java.util.HashMap;
import java.util.List;

public class ProductDetailExpAdapter extends BaseExpandableListAdapter {
    LayoutInflater inflater;
    /**
     * There is one flag per group position, 0 to 3; true gives the highlighted background and the
     * down arrow. No other position has a flag.
     */
    boolean expandedOne = false;
    boolean expandedTwo = false;
    boolean expandedThree = false;
    boolean expandedFour = false;
    private Context _context;
    private List<String> _listDataHeader; // header titles
    // child data in format of header title, child title
    private HashMap<String, List<String>> _listDataChild;

    public ProductDetailExpAdapter(Context context, List<String> listDataHeader,
                                   HashMap<String, List<String>> listChildData) {
        this._context = context;
        this._listDataHeader = listDataHeader;
        this._listDataChild = listChildData;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Maps the group position to its header text, then uses that text as the key into the
        // child map. A header with no map entry makes the first get return null, and the second
        // get then throws NullPointerException.
        return this._listDataChild.get(this._listDataHeader.get(groupPosition))
                .get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are only the position within the group, so they repeat across groups: child 0 of
        // every group has id 0. hasStableIds reports false.
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {

        final String childText = (String) getChild(groupPosition, childPosition);

        // A recycled row is reused as it is; only its text is replaced below.
        if (convertView == null) {
            LayoutInflater layoutInflater = (LayoutInflater) this._context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = layoutInflater.inflate(R.layout.list_item_home_detail, null);
        }

        TextView textListChild = (TextView) convertView.findViewById(R.id.expText);
        // The child string is parsed as HTML, so tags in the data become styling and entities such
        // as &amp; are decoded.
        textListChild.setText(Html.fromHtml(childText));

        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Uses the same header-to-map lookup as getChild, so it needs the same map entry for the
        // header.
        return this._listDataChild.get(this._listDataHeader.get(groupPosition))
                .size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return this._listDataHeader.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return this._listDataHeader.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        String headerTitle = (String) getGroup(groupPosition);
        if (convertView == null) {
            inflater = (LayoutInflater) this._context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.list_group_home_detail, null);
        }

        TextView expListTitle = (TextView) convertView.findViewById(R.id.expListTitle);
        expListTitle.setText(headerTitle);

        ImageView expArrow = (ImageView) convertView.findViewById(R.id.expArrowImg);

        LinearLayout linearLayout = (LinearLayout) convertView.findViewById(R.id.linLayOfGroupHomeDetails);

        // Each of groups 0 to 3 reads its own flag. For example, expUp(2) followed by a redraw
        // turns group 2's row to exp_color with arrow_down. Positions above 3 match no branch and
        // keep whatever background and arrow the inflated or recycled view already has.
        if (groupPosition == 0) {
            if (!expandedOne) {
                linearLayout.setBackgroundResource(R.color.white);
                expArrow.setImageResource(R.drawable.arrow_right);
            } else {
                linearLayout.setBackgroundResource(R.color.exp_color);
                expArrow.setImageResource(R.drawable.arrow_down);
            }
        } else if (groupPosition == 1) {
            if (!expandedTwo) {
                linearLayout.setBackgroundResource(R.color.white);
                expArrow.setImageResource(R.drawable.arrow_right);
            } else {
                linearLayout.setBackgroundResource(R.color.exp_color);
                expArrow.setImageResource(R.drawable.arrow_down);
            }
        } else if (groupPosition == 2) {
            if (!expandedThree) {
                linearLayout.setBackgroundResource(R.color.white);
                expArrow.setImageResource(R.drawable.arrow_right);
            } else {
                linearLayout.setBackgroundResource(R.color.exp_color);
                expArrow.setImageResource(R.drawable.arrow_down);
            }
        } else if (groupPosition == 3) {
            if (!expandedFour) {
                linearLayout.setBackgroundResource(R.color.white);
                expArrow.setImageResource(R.drawable.arrow_right);
            } else {
                linearLayout.setBackgroundResource(R.color.exp_color);
                expArrow.setImageResource(R.drawable.arrow_down);
            }
        }

        return convertView;
    }

    /**
     * Marks a group as expanded for the next getGroupView call; positions outside 0 to 3 are
     * ignored. Nothing is redrawn by this call itself.
     */
    public void expUp(int groupPosition) {
        if (groupPosition == 0) {
            expandedOne = true;
        } else if (groupPosition == 1) {
            expandedTwo = true;
        } else if (groupPosition == 2) {
            expandedThree = true;
        } else if (groupPosition == 3) {
            expandedFour = true;
        }
    }

    /**
     * Clears the flag that expUp sets, over the same 0 to 3 range.
     */
    public void expDown(int groupPosition) {
        if (groupPosition == 0) {
            expandedOne = false;
        } else if (groupPosition == 1) {
            expandedTwo = false;
        } else if (groupPosition == 2) {
            expandedThree = false;
        } else if (groupPosition == 3) {
            expandedFour = false;
        }
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
