/*
 * Binds DecoyClass items to prey cards that show a name, a Latin name string resource, a rounded
 * photo and a protected marker. Each holder remembers the item last bound to it. A tap on the card
 * opens InfoScrollingActivity with that item's title id under "PREY_TITLE_INT_ID". The list is
 * held by reference, so MainFragment can resync it and call notifyDataSetChanged to redraw.
 */
package ru.quavera.decoybird2.fragments;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import ru.quavera.decoybird2.R;
import ru.quavera.decoybird2.base_util.TintIcons;
import ru.quavera.decoybird2.data.DecoyClass;
import ru.quavera.decoybird2.info.InfoScrollingActivity;

    public class MainAdapter extends RecyclerView.Adapter<MainAdapter.PreyViewHolder> {
        private List<DecoyClass> decoyClassList;
        private Context context;


        MainAdapter(List<DecoyClass> decoyClasses, Context context) {
            this.decoyClassList = decoyClasses;
            this.context = context;
        }

        @Override
        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
            super.onAttachedToRecyclerView(recyclerView);
        }

        @Override
        public PreyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_view_main, parent, false);
            return new PreyViewHolder(v);
        }

        @Override
        public void onBindViewHolder(PreyViewHolder holder, int position) {
            DecoyClass decoy = decoyClassList.get(position);
            holder.mcv_prey_name.setText(decoyClassList.get(position).getTitle());
            // getIdLatinice returns a string resource id, which is resolved here through the
            // adapter's context.
            holder.mcv_prey_lat.setText(context.getString(decoyClassList.get(position).getIdLatinice()));
            // TintIcons draws the small image resource into the ImageView in rounded form.
            TintIcons.roundImageView(holder.mcv_prey_photo, decoyClassList.get(position).getIdSmallImage());
            if (decoyClassList.get(position).isProtected()) {
                holder.iv_protected.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE rather than GONE keeps the marker's space, so cards with and without
                // it share the same layout.
                holder.iv_protected.setVisibility(View.INVISIBLE);

            }

            // The click listener built in the constructor reads this field, so it opens the prey
            // shown at the moment of the tap.
            holder.decoyClass = decoy;
        }

        @Override
        public int getItemCount() {
            return decoyClassList.size();
        }

        static class PreyViewHolder extends RecyclerView.ViewHolder {
            private TextView mcv_prey_name;
            private TextView mcv_prey_lat;
            private ImageView mcv_prey_photo, iv_protected;
            private View view;
            private DecoyClass decoyClass;

            PreyViewHolder(View itemView) {
                super(itemView);
                view = itemView;
                mcv_prey_name = itemView.findViewById(R.id.mcv_prey_name);
                mcv_prey_lat = itemView.findViewById(R.id.mcv_prey_lat);
                mcv_prey_photo = itemView.findViewById(R.id.mcv_prey_photo);
                iv_protected = itemView.findViewById(R.id.iv_protected);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(v.getContext(), InfoScrollingActivity.class);
                        //Отправляем ID выбранной добычи, что бы получить все данные про объект
                        intent.putExtra("PREY_TITLE_INT_ID", decoyClass.getIdTitle());
                        v.getContext().startActivity(intent);
                    }
                });
            }
        }
    }
