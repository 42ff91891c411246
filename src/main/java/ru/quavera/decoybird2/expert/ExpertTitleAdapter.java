package ru.quavera.decoybird2.expert;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import ru.quavera.decoybird2.R;
import ru.quavera.decoybird2.expert.plus.ExpertPlusActivity;
import ru.quavera.decoybird2.expert.plus.ExpertPlusTitle;

/**
 * Cards of the expert lists (expert true) or of the expert-plus modes. A tap opens the list or the
 * mode; the card's menu renames or deletes it.
 */
public class ExpertTitleAdapter extends RecyclerView.Adapter<ExpertTitleAdapter.TitleViewHolder> {
    private ArrayList<ExpertTitle> expertTitles;
    private Activity activity;
    private LayoutInflater inflater;
    private boolean expert;

    public ExpertTitleAdapter(ArrayList<ExpertTitle> expertTitles, Activity activity, LayoutInflater inflater, boolean expert) {
        this.expertTitles = expertTitles;
        this.activity = activity;
        this.inflater = inflater;
        this.expert = expert;
    }

    @Override
    public TitleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TitleViewHolder(inflater.inflate(R.layout.card_view_expert_title, parent, false));
    }

    @Override
    public void onBindViewHolder(TitleViewHolder holder, int position) {
        holder.expertTitle = expertTitles.get(position);
        holder.tvTitle.setText(holder.expertTitle.getTitle());
    }

    @Override
    public int getItemCount() {
        return expertTitles.size();
    }

    /**
     * Reloads the titles from the database.
     */
    public void UpdateContent() {
        DBConnector connector = new DBConnector(activity);
        expertTitles.clear();
        expertTitles.addAll(expert ? connector.selectAll() : connector.selectAllExpertPlusTitle());
        notifyDataSetChanged();
    }

    private void showRenameDialog(final ExpertTitle expertTitle) {
        View dialogView = inflater.inflate(R.layout.dialog_new_title_expert, null);
        final EditText edt = dialogView.findViewById(R.id.ed_title_expert);
        edt.setText(expertTitle.getTitle());
        edt.setSelection(edt.getText().length());
        new AlertDialog.Builder(activity)
                .setView(dialogView)
                .setTitle(expert ? R.string.dialog_txt_title : R.string.dialog_txt_title_ep)
                .setPositiveButton(R.string.dialog_bt_yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String s = edt.getText().toString();
                        if (s.length() == 0) return;
                        DBConnector connector = new DBConnector(activity);
                        if (expert) {
                            connector.update(new ExpertTitle(expertTitle.getID(), s));
                        } else {
                            connector.updateTitle(new ExpertPlusTitle(expertTitle.getID(), s));
                        }
                        UpdateContent();
                    }
                })
                .setNegativeButton(R.string.dialog_bt_no, null)
                .show();
    }

    class TitleViewHolder extends RecyclerView.ViewHolder {
        ExpertTitle expertTitle;
        TextView tvTitle;

        TitleViewHolder(View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.etcv_title);
            final ImageView ivMenu = itemView.findViewById(R.id.etcv_menu);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent;
                    if (expert) {
                        intent = new Intent(activity, ExpertListActivity.class);
                        intent.putExtra("ID_TITLE_EXPERT", expertTitle.getID());
                        intent.putExtra("TITLE_EXPERT", expertTitle.getTitle());
                    } else {
                        intent = new Intent(activity, ExpertPlusActivity.class);
                        intent.putExtra("ID_TITLE_EXPERT_PLUS", expertTitle.getID());
                        intent.putExtra("TITLE_EXPERT_PLUS", expertTitle.getTitle());
                    }
                    activity.startActivity(intent);
                }
            });
            ivMenu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PopupMenu popup = new PopupMenu(activity, ivMenu);
                    popup.inflate(R.menu.context_menu_expert_title);
                    popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {
                            if (item.getItemId() == R.id.cmet_item_rename) {
                                showRenameDialog(expertTitle);
                            } else if (item.getItemId() == R.id.cmet_item_delete) {
                                DBConnector connector = new DBConnector(activity);
                                if (expert) {
                                    connector.deleteExpertTitle(expertTitle.getID());
                                } else {
                                    connector.deleteExpertPlusTitle(expertTitle.getID());
                                }
                                UpdateContent();
                            }
                            return true;
                        }
                    });
                    popup.show();
                }
            });
        }
    }
}
