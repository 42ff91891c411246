/*
 * Shows the entries of one expert title in a RecyclerView and lets the user delete, reorder or
 * open each one. Delete and reorder write through DBConnector, and then UpdateAllContent reloads
 * the whole list for idETitle. Reordering takes two steps. First, the popup's sort item stores the
 * chosen id in sortingItemId and asks ExpertListActivity to show arrows. Then UpItem and DownItem
 * swap sorting values with a neighbour. Tapping a card while a selection exists cancels the
 * selection; otherwise the tap opens ESettingTrackActivity for that entry.
 */
package ru.quavera.decoybird2.expert;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.RecyclerView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import ru.quavera.decoybird2.R;
import ru.quavera.decoybird2.data.DataPrey;
import ru.quavera.decoybird2.data.DataSound;
import ru.quavera.decoybird2.data.SoundClass;

public class ExpertDataAdapter extends RecyclerView.Adapter<ExpertDataAdapter.EDataViewHolder> {

    private List<ExpertData> expertDatas;
    private Context context;
    /**
     * Title whose entries are reloaded after every change.
     */
    private Long idETitle;
    /**
     * Id of the entry chosen for reordering, 0 when none. It is static, so all adapter instances
     * share it.
     */
    private static long sortingItemId;
    /**
     * Formats the pause seconds as minutes and seconds by treating them as a time since the epoch.
     */
    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("mm:ss");

    ExpertDataAdapter(List<ExpertData> expertDatas, Context context, Long id) {
        this.expertDatas = expertDatas;
        this.context = context;
        idETitle = id;
        // the pause is a duration, so the local time zone offset must not shift it
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
    }

    @Override
    public EDataViewHolder onCreateViewHolder(ViewGroup parent, int viewType ) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_view_ex_data, parent, false);
        return new EDataViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final EDataViewHolder holder, final int position) {
        ExpertData expertData = expertDatas.get(position);
        // Pause entries have no sound behind them, so only a label is shown and DataSound is not
        // consulted.
        if (expertData.getNameTrack().equals("PAUSE")) {
            holder.prayTitle.setText("");
            holder.trackTitle.setText(context.getString(R.string.txt_pause));
        } else {
            SoundClass sc = DataSound.GetTrack(context, expertData.getNameTrack());
            holder.prayTitle.setText(DataPrey.GetMainTitle(context, sc.getIdTitlePrey()));
            holder.trackTitle.setText(sc.getTitleSound(context));
        }
        // Shows the raw sorting and id values on each card.
        holder.idInBD.setText("sort = " + String.valueOf(expertData.getSorting()) + "     " + "id = " + String.valueOf(expertData.getID()));
        holder.countRep.setText(String.valueOf(expertData.getCountRepeat()));
        // Seconds are scaled to milliseconds for Date: a pause of 125 seconds becomes 125000 ms
        // and prints as "02:05".
        holder.timePause.setText(simpleDateFormat.format(new Date(expertData.getPauseBetweenTrack() * 1000)));
        holder.edcv_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopupMenu popup = new PopupMenu(context, holder.edcv_menu);
                popup.inflate(R.menu.context_menu_expert_data);
                popup.setOnMenuItemClickListener(
                        new PopupMenu.OnMenuItemClickListener() {
                            @Override
                            public boolean onMenuItemClick(MenuItem item) {
                                switch (item.getItemId()) {
                                    case R.id.cmed_item_delete:
                                        // Deleting clears any pending reorder selection first, so
                                        // the arrows are hidden before the row disappears.
                                        sortingItemId = 0;
                                        ((ExpertListActivity) context).HideArrows();

                                        DBConnector connector = new DBConnector(context);
                                        connector.deleteData(expertDatas.get(position).getID());
                                        UpdateAllContent();

                                        break;
                                    case R.id.cmed_item_sort:
                                        // The captured position picks the row;
                                        // notifyDataSetChanged redraws all cards once the
                                        // selection is stored.
                                        sortingItemId = expertDatas.get(position).getID();
                                        notifyDataSetChanged();
                                        ((ExpertListActivity) context).ShowArrows();
                                        break;
                                }
                                return false;
                            }
                        });
                popup.show();
            }
        });

        // Stored on the holder so a card tap opens the entry bound here.
        holder.expertData = expertDatas.get(position);
    }

    @Override
    public int getItemCount() {
        return expertDatas.size();
    }

    void UpdateAllContent() {
        DBConnector connector = new DBConnector(context);
        // Clearing empties the list object held so far, which on the first call is the one handed
        // to the constructor. The field is then pointed at a freshly loaded list.
        expertDatas.clear();
        expertDatas = connector.selectAllTracks(idETitle);
        notifyDataSetChanged();
    }

    /**
     * Moves the selected entry one place up by exchanging sorting values with the entry just
     * before it in list order.
     */
    public void UpItem() {
        if (sortingItemId == 0 || expertDatas.size() <= 1) return;
        DBConnector connector = new DBConnector(context);
        // The selected entry is reloaded from the database by id rather than taken from the list.
        ExpertData selected_ed = connector.select(sortingItemId);
        // Sorting 1 is the top position, so nothing moves.
        if (selected_ed.getSorting() == 1) return;
        ExpertData changer_ed = expertDatas.get(0);
        // Starting at index 1 means index 0 never needs a predecessor. With the selected entry at
        // index 2 and sorting 3, the neighbour at index 1 gets 3 and the selected one gets 2.
        for (int i = 1; i < expertDatas.size(); i++) {
            if (expertDatas.get(i).getID() == sortingItemId) {
                changer_ed = expertDatas.get(i - 1);
                break;
            }
        }
        changer_ed.setSorted(selected_ed.getSorting());
        selected_ed.setSorted(selected_ed.getSorting() - 1);
        // Both rows are written before reloading, so the list is rebuilt from the new values.
        connector.update(changer_ed);
        connector.update(selected_ed);
        UpdateAllContent();
    }

    /**
     * Mirror of UpItem: it swaps with the next entry in list order, and a sorting equal to the
     * list size marks the bottom and stops the move.
     */
    public void DownItem() {
        if (sortingItemId == 0 || expertDatas.size() <= 1) return;
        DBConnector connector = new DBConnector(context);
        ExpertData selected_ed = connector.select(sortingItemId);
        if (selected_ed.getSorting() == expertDatas.size()) return;
        ExpertData changer_ed = expertDatas.get(expertDatas.size() - 1);
        // With four entries and the selected one at index 1 with sorting 2, the entry at index 2
        // takes sorting 2 and the selected one takes 3.
        for (int i = 0; i < expertDatas.size() - 1; i++) {
            if (expertDatas.get(i).getID() == sortingItemId) {
                changer_ed = expertDatas.get(i + 1);
                break;
            }
        }
        changer_ed.setSorted(selected_ed.getSorting());
        selected_ed.setSorted(selected_ed.getSorting() + 1);
        connector.update(changer_ed);
        connector.update(selected_ed);
        UpdateAllContent();
    }

    /**
     * Clears the selection without notifying the adapter, so cards are not redrawn here.
     */
    public void ResetSelectItem() {
        sortingItemId = 0;
    }

    class EDataViewHolder extends RecyclerView.ViewHolder {
        ExpertData expertData;
        TextView prayTitle, idInBD, trackTitle, countRep, timePause;
        RelativeLayout relativeLayout;
        ImageView ivCountRep, ivTimePause, edcv_menu;

        EDataViewHolder(View itemView) {
            super(itemView);
            prayTitle = itemView.findViewById(R.id.edcv_title_pray);
            trackTitle = itemView.findViewById(R.id.edcv_title_track);
            idInBD = itemView.findViewById(R.id.edcv_id);
            countRep = itemView.findViewById(R.id.edcv_count_rep);
            timePause = itemView.findViewById(R.id.edcv_pause_time);
            ivCountRep = itemView.findViewById(R.id.iv_count_rep);
            ivTimePause = itemView.findViewById(R.id.iv_pause_time);
            edcv_menu = itemView.findViewById(R.id.edcv_menu);
            relativeLayout = itemView.findViewById(R.id.edcv_rl);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ItemOnClick(v);
                }
            });
        }

        /**
         * While a reorder selection exists, a tap only cancels it: it clears the id, redraws the
         * cards and hides the arrows instead of opening the settings screen.
         */
        void ItemOnClick(View v) {
            if (sortingItemId != 0) {
                sortingItemId = 0;
                notifyDataSetChanged();
                ((ExpertListActivity) context).HideArrows();

            } else {
                // Launched for a result with request code 198; ESettingTrackActivity answers
                // RESULT_OK after saving. The context must be an ExpertListActivity, as the cast
                // below requires.
                Intent intent = new Intent(v.getContext(), ESettingTrackActivity.class);
                intent.putExtra("CLASS_DATA_EXPERT", expertData);
                ((ExpertListActivity) context).startActivityForResult(intent, 198);

            }
        }
    }
}
