/*
 * Builds two kinds of rows from one layout: group rows carry an expert title with only the add
 * icon shown, and child rows carry one of that title's strings with both icons hidden. Counts,
 * items and ids are all looked up by position in the header list and in the map keyed by those
 * headers, so the two must agree. The add click reads one DBConnector record, changes one of its
 * channels, writes it back and then finishes the host.
 */
package ru.quavera.decoybird2.expert.plus;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;

import ru.quavera.decoybird2.R;
import ru.quavera.decoybird2.expert.DBConnector;
import ru.quavera.decoybird2.expert.ExpertTitle;

/**
 * The expert lists as groups and their entries as children. The add icon of a list sets it as the
 * left or right channel of the expert-plus mode idTitlePlus and closes the picker.
 */
public class ExpandableEPListAdapter extends BaseExpandableListAdapter {
    private Context context;
    private List<ExpertTitle> listDataHeader;
    private HashMap<ExpertTitle, List<String>> listDataChild;
    /**
     * Key of the expert-plus record that every add click loads and updates. It is the same for all
     * groups.
     */
    private Long idTitlePlus;
    /**
     * Chooses which channel of that record a click overwrites: true means left, false means right.
     */
    private boolean leftChanel;

    public ExpandableEPListAdapter(Context context, List<ExpertTitle> listDataHeader,
                                   HashMap<ExpertTitle, List<String>> listDataChild, Long idTitlePlus, boolean leftChanel) {
        this.context = context;
        this.listDataHeader = listDataHeader;
        this.listDataChild = listDataChild;
        this.idTitlePlus = idTitlePlus;
        this.leftChanel = leftChanel;
    }

    /**
     * Reuses a recycled row when the list offers one and inflates item_add_edata otherwise. Group
     * and child rows share this layout, so each caller sets both icons' visibility itself instead
     * of trusting what the recycled row had.
     */
    private View inflateRow(View convertView) {
        if (convertView != null) return convertView;
        return LayoutInflater.from(context).inflate(R.layout.item_add_edata, null);
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        final ExpertTitle expertTitle = listDataHeader.get(groupPosition);
        convertView = inflateRow(convertView);
        ((TextView) convertView.findViewById(R.id.lblListItem)).setText(expertTitle.getTitle());
        convertView.findViewById(R.id.iaed_play_img).setVisibility(View.GONE);
        View ivChoose = convertView.findViewById(R.id.iaed_add_img);
        // A row recycled from a child arrives with the add icon gone, so it is made visible again
        // here.
        ivChoose.setVisibility(View.VISIBLE);
        ivChoose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The record is read fresh on each click, so only the chosen channel changes and
                // the other keeps what the database returned.
                DBConnector connector = new DBConnector(context);
                ExpertPlusTitle expertPlusTitle = connector.selectExpertPlusTitle(idTitlePlus);
                if (leftChanel) {
                    expertPlusTitle.setLeftChanelId(expertTitle.getID());
                } else {
                    expertPlusTitle.setRightChanelId(expertTitle.getID());
                }
                // After saving, the click casts context to Activity and finishes it, so this
                // adapter must be built with an Activity as its context.
                connector.update(expertPlusTitle);
                ((Activity) context).finish();
            }
        });
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        convertView = inflateRow(convertView);
        ((TextView) convertView.findViewById(R.id.lblListItem)).setText((String) getChild(groupPosition, childPosition));
        convertView.findViewById(R.id.iaed_play_img).setVisibility(View.GONE);
        convertView.findViewById(R.id.iaed_add_img).setVisibility(View.GONE);
        return convertView;
    }

    @Override
    public int getGroupCount() {
        return listDataHeader.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Every header must have a list in listDataChild; for a header missing from the map, get
        // returns null and size throws.
        return listDataChild.get(listDataHeader.get(groupPosition)).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return listDataHeader.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return listDataChild.get(listDataHeader.get(groupPosition)).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are bare positions, so hasStableIds reports false, and child ids repeat from one
        // group to the next.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Child rows are display only; only the group's add icon acts.
        return false;
    }
}
