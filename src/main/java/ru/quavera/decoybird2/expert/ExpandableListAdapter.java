/*
 * Feeds an ExpandableListView with one group per header string and, beneath each group, the
 * SoundClass tracks mapped to that header. Each child row offers two actions. One adds the track
 * to the expert sequence identified by mExpertTitleId and shows a snackbar that can jump straight
 * to ESettingTrackActivity for the new row. The other previews the sound in FragmentPlayDialog.
 * Group and child ids are plain positions, and the header list and map are read at call time, so
 * every header must have a list in the map for the lookups to succeed.
 */
package ru.quavera.decoybird2.expert;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.google.android.material.snackbar.Snackbar;

import java.util.HashMap;
import java.util.List;

import ru.quavera.decoybird2.R;
import ru.quavera.decoybird2.data.DataSound;
import ru.quavera.decoybird2.data.SoundClass;
import ru.quavera.decoybird2.expert.plus.FragmentPlayDialog;

public class ExpandableListAdapter extends BaseExpandableListAdapter {
    /**
     * Used for inflating, string lookup and the database. The play action casts it to
     * FragmentActivity, so the adapter must be built with such an activity.
     */
    private Context context;
    private List<String> listDataHeader; // header titles
    // child data in format of header title, child title
    private HashMap<String, List<SoundClass>> listDataChild;
    /**
     * Expert title that added tracks are linked to.
     */
    private Long mExpertTitleId;

    public ExpandableListAdapter(Context context, List<String> listDataHeader,
                                 HashMap<String, List<SoundClass>> listChildData, Long ExpertTitleId) {
        this.context = context;
        this.listDataHeader = listDataHeader;
        this.listDataChild = listChildData;
        this.mExpertTitleId = ExpertTitleId;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Resolves the group position to its header string, then indexes that header's track list.
        return this.listDataChild.get(this.listDataHeader.get(groupPosition)).get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {

        final String childText = ((SoundClass) getChild(groupPosition, childPosition)).getTitleSound(context);

        // Rows are recycled, so a view is inflated only when none is passed in; everything below
        // is reset on each call.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) this.context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.item_add_edata, null);
        }

        TextView txtListChild = convertView.findViewById(R.id.lblListItem);
        ImageView ivAddnItem = convertView.findViewById(R.id.iaed_add_img);
        // A fresh listener is set on every bind so the captured group and child positions belong
        // to the row now shown, not to the row the view was first built for.
        ivAddnItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SoundClass sc = listDataChild.get(listDataHeader.get(groupPosition)).get(childPosition);
                DBConnector connector = new DBConnector(context);
                // New entries start with id 0, one repeat, no pause and sorting 0. The value
                // returned by insert is kept so the snackbar action can load exactly that row.
                final long idData = connector.insert(
                        new ExpertData(0, mExpertTitleId, DataSound.GetTrackEntryName(context, sc.getIdSound()), 1, 0, 0));
                String str = context.getString(R.string.sb_txt_add) + " : "
                        + listDataHeader.get(groupPosition)
                        + " (" + sc.getTitleSound(context) + ")";
                // The snackbar text names the header and the sound title. Its action reloads the
                // inserted row by that value and opens its settings screen with the same extra key
                // ESettingTrackActivity reads.
                Snackbar.make(view, str, Snackbar.LENGTH_LONG).setAction(context.getString(R.string.sb_bt_set),
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                DBConnector connector = new DBConnector(context);
                                ExpertData expertData = connector.select(idData);
                                // Started with startActivity, so no result comes back to this
                                // adapter's host.
                                Intent intent = new Intent(context, ESettingTrackActivity.class);
                                intent.putExtra("CLASS_DATA_EXPERT", expertData);
                                context.startActivity(intent);
                            }
                        }).show();
            }
        });

        ImageView ivPlayImg = convertView.findViewById(R.id.iaed_play_img);
        ivPlayImg.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                SoundClass sc = listDataChild.get(listDataHeader.get(groupPosition)).get(childPosition);
                // Opens the preview dialog through the activity's fragment manager, passing the
                // displayed title and the sound id.
                FragmentPlayDialog.CallOutside(((FragmentActivity) context).getSupportFragmentManager()
                        , context
                        , sc.getTitleSound(context)
                        , sc.getIdSound());
            }
        });

        txtListChild.setText(childText);
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return this.listDataChild.get(this.listDataHeader.get(groupPosition)).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return this.listDataHeader.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return this.listDataHeader.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Positions double as ids, which is why hasStableIds reports false.
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
                             ViewGroup parent) {
        String headerTitle = (String) getGroup(groupPosition);
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) this.context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.item_group_add_edata, null);
        }

        TextView lblListHeader = convertView
                .findViewById(R.id.lblListHeader);
        // Headers are drawn bold, and the span colours the whole title white from index 0 to its
        // length.
        lblListHeader.setTypeface(null, Typeface.BOLD);

        SpannableStringBuilder str = new SpannableStringBuilder(headerTitle);
        str.setSpan(new ForegroundColorSpan(Color.WHITE), 0, headerTitle.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        lblListHeader.setText(str);
        return convertView;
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
