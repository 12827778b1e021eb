/*
 * Fills the same row layout as MainAdapter for the list shown inside the player. The last row
 * always gets a size_50 bottom gap. Images are decoded straight from an assets stream. A tap
 * drives the running player instance directly: it resets oneTimeOnly, saves the index in
 * SharedManager and as currentSongIndex, and calls playSong. Only then does it start
 * PlayerActivity with the same position as the "id" extra.
 */
package com.lanvinor.talischi.Adapters;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.drawable.Drawable;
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

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class PlayerAdapter extends RecyclerView.Adapter< PlayerAdapter.MyViewHolder > {

    private Context context;
    private SharedManager sharedManager;
    private ArrayList<Musics> arrayList = new ArrayList<>();
    private PlayerActivity playerActivity = new PlayerActivity();
    private MainActivity mainActivity = new MainActivity();

    public PlayerAdapter(Context context, ArrayList<Musics> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
        sharedManager = new SharedManager(context);
    }

    @Override
    public PlayerAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.recyclerview_main,parent,false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final PlayerAdapter.MyViewHolder holder, int position) {

        // Unlike MainAdapter, the gap does not depend on whether a player exists. With 5 songs,
        // position 4 is padded.
        if(position == getItemCount()-1){

            holder.layoutParams.setMargins(0,0,0, (int) (context.getResources().getDimension(R.dimen.size_50)));
            holder.cardView.requestLayout();
        }
        else {

            holder.layoutParams.setMargins(0,0,0,0);
            holder.cardView.requestLayout();
        }

        holder.time.setText(arrayList.get(position).getTime ());
        holder.name.setText(arrayList.get(position).getName ());
        holder.number.setText (String.valueOf (arrayList.get (position).getId()));
        holder.artist.setText(arrayList.get(position).getArtist());
        AssetManager assetManager = context.getAssets ();
        InputStream istr = null;
        try {
            // The name is opened relative to the assets root and decoded into a Drawable.
            istr = assetManager.open (arrayList.get (position).getImage ());
            Drawable drawable = Drawable.createFromStream (istr , null);
            holder.image.setImageDrawable (drawable);
            istr.close ();
        } catch (Exception e) {
            // Any failure, such as a missing asset or a failed decode, clears the image, so a
            // recycled holder does not keep the previous row's picture.
            holder.image.setImageDrawable (null);

        }

    }

    public int getImage(String imageName) {

        // Looks up a drawable resource id by name in this app's package; getIdentifier returns 0
        // when no resource has that name.
        return context.getResources().getIdentifier(imageName, "drawable", context.getPackageName());
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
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
            image = itemView.findViewById(R.id.image_title);
            artist = itemView.findViewById(R.id.artist);

            customFont.setTypeFaceRegular(context, artist);
            customFont.setTypeFaceBold(context, name);
            customFont.setTypeFaceBold(context, time);
            customFont.setTypeFaceRegular(context, number);

            layoutParams = (ViewGroup.MarginLayoutParams) itemView.findViewById(R.id.recycler).getLayoutParams ();
            cardView = itemView.findViewById(R.id.recycler);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int countClick = sharedManager.getCountclick();
                    int finalClick = countClick + 1;
                    sharedManager.setCountclick(finalClick);
                    Intent intent = new Intent(context, PlayerActivity.class);
                    // The tapped index is stored three times here: as the extra, in SharedManager,
                    // and as currentSongIndex.
                    intent.putExtra("id",getAdapterPosition());
                    playerActivity.playerActivityIns.oneTimeOnly = 0 ;
                    sharedManager.setId(getAdapterPosition());
                    playerActivity.playerActivityIns.currentSongIndex = getAdapterPosition();
                    try {
                        // The song starts in the running instance before startActivity. An
                        // IOException is only printed, and the activity is started anyway.
                        playerActivity.playerActivityIns.playSong ( getAdapterPosition () );
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    context.startActivity(intent);
                }
            });
        }
    }

}
