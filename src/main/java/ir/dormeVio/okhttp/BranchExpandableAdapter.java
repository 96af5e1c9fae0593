/*
 * Shows branch groups as an expandable list, with each group's child rows taken from the map by
 * the group's id. Group rows hide whichever branch name, city or code is empty, and a tap on the
 * row layout expands or collapses that group through the list view passed in. Child rows show a
 * label and a value. Rows of type "7" open the phone dialer with the value. Both row kinds ignore
 * convertView and inflate a new view on every call.
 */
package ir.dormeVio.okhttp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import ir.sellaren.calendar.zagroskosar.R;
import ir.dormeVio.okhttp.Modles.BranchChild;
import ir.dormeVio.okhttp.Modles.BranchGroup;
import ir.dormeVio.okhttp.Modles.MyTextView;

import java.util.List;
import java.util.TreeMap;

public class BranchExpandableAdapter extends BaseExpandableListAdapter {

    private Activity activity;
    List<BranchGroup> groups;
    /**
     * Keyed by BranchGroup.getId(). Every group in groups needs an entry here, or the child
     * lookups below get null.
     */
    TreeMap<String, List<BranchChild>> childrenByGroup;
    /**
     * Used only by the group row click listener to read and toggle a group's expanded state.
     */
    ExpandableListView listView;

    public BranchExpandableAdapter(Activity activity,
                                   ExpandableListView listView,
                                   List<BranchGroup> groups,
                                   TreeMap<String, List<BranchChild>> children) {

        this.activity = activity;
        this.groups = groups;
        this.childrenByGroup = children;
        this.listView = listView;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are plain positions, so they are unique only within one group. The same is true of
        // group ids across the list.
        return childPosition;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }



    @Override
    public boolean hasStableIds(){
        return true;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Returns the group's whole child list and ignores childPosition. getChildView casts the
        // result back to a list and indexes it with childPosition itself.
        return childrenByGroup.get(groups.get(groupPosition).getId());
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A group id with no map entry gives null here, and size() then throws.
        return childrenByGroup.get(groups.get(groupPosition).getId()).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }


    @Override
    public View getChildView(final int groupPosition,
                             final int childPosition, boolean isLastChild,
                             View convertView, ViewGroup parent) {

        final List<BranchChild> children = (List<BranchChild>) getChild(groupPosition, childPosition);
        LayoutInflater inflater = this.activity.getLayoutInflater();
        // Inflated fresh each call with no parent, so rows are never recycled from convertView.
        convertView = inflater.inflate(R.layout.child_item, null);

        // Both views are cast to MyTextView, so child_item must declare them with that class.
        TextView leftTextView = (MyTextView) convertView.findViewById(R.id.ChildItem);
        TextView rightTextView = (MyTextView) convertView.findViewById(R.id.childTitle);

        // The value goes to childTitle and the label to ChildItem.
        rightTextView.setText(children.get(childPosition).getValue());
        leftTextView.setText(children.get(childPosition).getLabel());

        // For type "7" both text views get the same listener. It builds a "tel:" URI from the
        // value, so a value of 021 dials "tel:021".
        if (children.get(childPosition).getType().equals("7")) {

            leftTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    intent.setData(Uri.parse("tel:" + children.get(childPosition).getValue()));

                    // Checks that some app handles ACTION_DIAL before starting it; without a
                    // handler startActivity would throw ActivityNotFoundException.
                    if (intent.resolveActivity(activity.getPackageManager()) != null) {
                        activity.startActivity(intent);
                    }
                }
            });

            rightTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    intent.setData(Uri.parse("tel:" + children.get(childPosition).getValue()));

                    if (intent.resolveActivity(activity.getPackageManager()) != null) {
                        activity.startActivity(intent);
                    }
                }
            });
        }

        return convertView;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

        final BranchGroup group = (BranchGroup) getGroup(groupPosition);
        // The holder is local to this call and is never set as the view's tag. It only groups the
        // views found below.
        final BranchGroupHolder branchGroupHolder = new BranchGroupHolder();

        LayoutInflater inflater = (LayoutInflater) this.activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        convertView = inflater.inflate(R.layout.group_item, null);

        branchGroupHolder.layout = (LinearLayout) convertView.findViewById(R.id.linearLayout);
        branchGroupHolder.cityView = (MyTextView) convertView.findViewById(R.id.groupCity);
        branchGroupHolder.codeView = (MyTextView) convertView.findViewById(R.id.groupCode);
        branchGroupHolder.branchView = (MyTextView) convertView.findViewById(R.id.branchName);

        // An empty branch name hides the whole branchLayout container, while an empty city or code
        // hides only its own text view. All three getters must return non-null, since equals is
        // called on them.
        if (group.getBranchName().equals(""))
            convertView.findViewById(R.id.branchLayout).setVisibility(View.GONE);
        else
            branchGroupHolder.branchView.setText(group.getBranchName());

        // Non-empty city and code values are shown after a fixed label prefix, with a leading
        // space before the label.
        if (group.getCity().equals(""))
            branchGroupHolder.cityView.setVisibility(View.GONE);
        else
            branchGroupHolder.cityView.setText(" شهر: " + group.getCity());

        if (group.getCode().equals(""))
            branchGroupHolder.codeView.setVisibility(View.GONE);
        else
            branchGroupHolder.codeView.setText(" کد: " + group.getCode());

        branchGroupHolder.cityView.setTextColor(Color.GRAY);
        branchGroupHolder.codeView.setTextColor(Color.GRAY);

        // Only a tap on the linearLayout child toggles the group. groupPosition is captured when
        // the row is built.
        branchGroupHolder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listView.isGroupExpanded(groupPosition)) {
                    // if it is already expanded,
                    // collapse it
                    listView.collapseGroup(groupPosition);
                } else {
                    // if it is already collapsed,
                    // expand it
                    listView.expandGroup(groupPosition);
                }
            }
        });

        return convertView;
    }

    //-------------------Group Holder---------------------------//

    private class BranchGroupHolder {

        LinearLayout layout;
        MyTextView cityView;
        MyTextView codeView;
        MyTextView branchView;

    }
}
