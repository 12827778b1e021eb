/*
 * Shows a list of Musics entries as rows inflated from recyclerview_main and opens PlayerActivity
 * for the tapped row. Fonts are applied once, when a holder is created. Each bind sets the row's
 * bottom margin and fills its text and image. The margin rule and the tap handler both read
 * playerActivityIns through a PlayerActivity object made in this adapter: binding uses it to tell
 * whether a player is active, and a tap stops any running player before the new activity starts.
 * Each tap also adds one to a click counter kept in SharedManager.
 */
package com.lanvinor.talischi.Adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanvinor.talischi.Activities.MainActivity;
import com.lanvinor.talischi.Activities.PlayerActivity;
import com.lanvinor.talischi.Entities.Musics;
import com.lanvinor.talischi.R;
import com.lanvinor.talischi.SharedManager;
import com.lanvinor.talischi.fonts.CustomFont;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class MainAdapter extends RecyclerView.Adapter<MainAdapter.MyViewHolder> {

    private Context context;
    private SharedManager sharedManager;
    private List<Musics> arrayList = new ArrayList<>();
    /**
     * Built only so its playerActivityIns member can be read; this object is never started as an
     * activity.
     */
    private PlayerActivity playerActivity = new PlayerActivity();
    private MainActivity mainActivity = new MainActivity();

    public MainAdapter(Context context, ArrayList<Musics> arrayList) {
        this.context = context;
        // The caller's list is kept by reference, so later changes to it are what getItemCount and
        // binding see.
        this.arrayList = arrayList;
        sharedManager = new SharedManager(context);
    }

    @Override
    public MainAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // attachToRoot is false because RecyclerView adds the row itself; passing parent still
        // gives the row layout params that match the list.
        View view = LayoutInflater.from(context).inflate(R.layout.recyclerview_main, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MainAdapter.MyViewHolder holder, int position) {

        // Leave room under the last item while the player is active
        if (playerActivity.playerActivityIns != null) {
            if (playerActivity.playerActivityIns.mediaPlayer != null) {
                // Only the final row gets the size_70 gap while a player exists. With 10 songs,
                // only position 9 is padded.
                if (position == arrayList.size() - 1) {
                    holder.layoutParams.setMargins(0, 0, 0, (int) (context.getResources().getDimension(R.dimen.size_70)));
                    holder.cardView.requestLayout();
                } else {
                    // Holders are recycled, so every other branch resets the margin to zero;
                    // otherwise a holder that once showed the last row would keep its gap.
                    holder.layoutParams.setMargins(0, 0, 0, 0);
                    holder.cardView.requestLayout();
                }
            } else {
                holder.layoutParams.setMargins(0, 0, 0, 0);
                holder.cardView.requestLayout();
            }
        } else {
            holder.layoutParams.setMargins(0, 0, 0, 0);
            holder.cardView.requestLayout();
        }

        holder.time.setText(arrayList.get(position).getTime());
        holder.name.setText(arrayList.get(position).getName());
        holder.number.setText("" + arrayList.get(position).getId());
        holder.artist.setText(arrayList.get(position).getArtist());
        try {
            // getImage is a path relative to the app's assets folder, which Picasso reaches
            // through the android_asset file URL.
            String picPath = "file:///android_asset/" + arrayList.get(position).getImage();
            Picasso.with(context).load(picPath).into(holder.image);
        } catch (Exception e) {

        }



    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        /**
         * One CustomFont is made per holder from the adapter's context, only to use its typeface
         * helpers.
         */
        private CustomFont customFont = new CustomFont(context);
        private TextView number, name, time, artist;
        public ViewGroup.MarginLayoutParams layoutParams;
        public RelativeLayout cardView;
        private ImageView image;

        public MyViewHolder(View itemView) {
            super(itemView);
            number = itemView.findViewById(R.id.number);
            name = itemView.findViewById(R.id.name);
            time = itemView.findViewById(R.id.time);
            artist = itemView.findViewById(R.id.artist);

            customFont.setTypeFaceRegular(context, artist);
            customFont.setTypeFaceBold(context, name);
            customFont.setTypeFaceBold(context, time);
            customFont.setTypeFaceRegular(context, number);

            // These are the params of the R.id.recycler view, which onBindViewHolder edits to
            // change its bottom margin. The cast needs that view's parent to give it margin
            // params.
            layoutParams = (ViewGroup.MarginLayoutParams) itemView.findViewById(R.id.recycler).getLayoutParams();
            cardView = itemView.findViewById(R.id.recycler);
            image = itemView.findViewById(R.id.image_title);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int countClick = sharedManager.getCountclick();
                    int finalClick = countClick + 1;
                    sharedManager.setCountclick(finalClick);
                    Intent intent = new Intent(context, PlayerActivity.class);
                    // getAdapterPosition is the row's current index in the list. PlayerActivity
                    // receives it as the "id" extra.
                    intent.putExtra("id",getAdapterPosition());
                    // Stop and close the running player before opening a new one
                    if (playerActivity.playerActivityIns != null) {
                        playerActivity.playerActivityIns.oneTimeOnly = 0 ;
                        if (playerActivity.playerActivityIns.mediaPlayer != null) {
                            // The old player is stopped and released before the new activity
                            // starts, so two players never play at once.
                            playerActivity.playerActivityIns.mediaPlayer.stop();
                            playerActivity.playerActivityIns.mediaPlayer.release();
                        }
                        playerActivity.playerActivityIns.finish();
                    }
                    context.startActivity(intent);
                }
            });
        }
    }

}
