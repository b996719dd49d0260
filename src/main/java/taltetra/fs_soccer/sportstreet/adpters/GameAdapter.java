/*
 * Feeds a RecyclerView with a mixed list of Datum game rows, null placeholders and one inflated
 * native ad View. getItemViewType gives a null the type 1, an ad View its own hashCode and
 * anything else 0. onCreateViewHolder maps a hashCode type back to that same View and otherwise
 * asks NativeAds for a holder. Only Datum rows are bound, with title, description, thumbnail and a
 * click that passes the item to the registered onitemClick. updateList, addNativeAd and addItem
 * change the shared games list in place and then refresh the whole adapter.
 */
package taltetra.fs_soccer.sportstreet.adpters;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.github.siyamed.shapeimageview.DiamondImageView;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import taltetra.fs_soccer.R;
import taltetra.fs_soccer.application.MyApp;
import taltetra.fs_soccer.sportstreet.models.Datum;
import taltetra.fs_soccer.store.ads.NativeAds;

public class GameAdapter extends RecyclerView.Adapter<GameAdapter.MyViewHolder> {

    /**
     * List position where addNativeAd inserts the ad View; it is also the view type returned for
     * null rows.
     */
    private static final int AD_INDEX = 1;
    private Activity activity;
    private int layoutRes = 0;
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView title, date;
        /**
         * Typed Object because the thumbnail view is cast at bind time to the image class picked
         * there.
         */
        public Object imageView;
        public LinearLayout playLayout;
        public MyViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.textView);
            date = (TextView) view.findViewById(R.id.date);
            imageView = view.findViewById(R.id.thumbImage);
            playLayout = (LinearLayout) view.findViewById(R.id.lock_layout);
        }
    }

    private onitemClick callback;
    private List<Object> games;

    public GameAdapter(List<Object> games, Activity activity) {
        this.games = games;
        this.activity = activity;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view ;
        // An ad row's view type is its View's hashCode, so this finds the inflated ad View and
        // wraps it directly instead of inflating a layout.
        for (Object item : games) if (item instanceof View && item.hashCode() == viewType) return new MyViewHolder((View) item);
        // Types 0 and 1, and any hashCode no longer in the list, fall through to NativeAds with
        // the flat news layout.
        view = NativeAds.onCreateViewHolder(activity, parent, viewType, R.layout.item_news_flat_2, 2);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        try {
            // Null placeholders and the ad View are not Datum, so they are left as created.
            if (!(games.get(position) instanceof Datum)) return;
            final Datum game =  (Datum) games.get(position);

            if (game == null) return;
            holder.title.setText(game.getTitle());
            holder.date.setText(game.getDescription());

            if("sports".equals("cards")){
                Picasso.with(MyApp.mContext)
                        .load(game.getThumbnailUrl())
                        .into((DiamondImageView) holder.imageView);
            }else{
                Picasso.with(MyApp.mContext)
                        .load(game.getThumbnailUrl())
                        .into((CircleImageView) holder.imageView);
            }

            // The lock overlay is hidden on every bound game row.
            holder.playLayout.setVisibility(View.GONE);

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The list is read at click time with the position captured at bind, so the
                    // click hands over whatever sits at that index now.
                    callback.onClick(games.get(position));
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void setCategoryClickListener(onitemClick setCategoryListener) {
        callback = setCategoryListener;
    }
    @Override
    public int getItemCount() {
        return games.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A null row is the placeholder that updateList puts at index 3.
        if(games.get(position) == null)
            return AD_INDEX;
        if (games.get(position) instanceof View) return games.get(position).hashCode(); // the filled ad row: a type of its own
        return 0;
    }


    /**
     * Replaces the list reference and, when it holds more than 3 items and index 3 is not already
     * null, inserts a null there; the caller's list itself is changed. For example, 10 games
     * become 11 entries, with null at index 3 and the old fourth game at index 4.
     */
    public void updateList(ArrayList<Object> list) {
        games = list;
        if(games.size() > 3){if( games.get(3)!=null){games.add(3,null);}}
        notifyDataSetChanged();
    }

    // native ads
    public interface onitemClick {
        void onClick(Object game);
    }

    private NativeAd ad;

    public synchronized void addNativeAd(NativeAd nativeAd) {
        if (nativeAd == null) return;

        // With fewer than 3 entries no ad is added; a null list skips this check.
        if (games !=null && games.size() < 3) { // no minimum elements
            return;
        }

        // Only one ad is kept: the old one stops tracking its view, and its row at index 1 is
        // dropped if it is still a View.
        if (ad != null) {
            ad.unregisterView();
            // removing previous ad, unless updateList has replaced the list since
            if (games.get(AD_INDEX) instanceof View) games.remove(AD_INDEX);
            ad = null;
            notifyDataSetChanged();
        }

        ad = nativeAd;
        View view = LayoutInflater.from(MyApp.mContext).inflate(R.layout.ad_list, null);
        inflateAd(ad, view);

        // Index 1 puts the ad second in the list and moves the game that was there down by one.
        games.add(AD_INDEX, view);
        notifyDataSetChanged();
    }

    private void inflateAd(NativeAd nativeAd, View adView) {

        ImageView nativeAdIcon = (ImageView) adView.findViewById(R.id.native_ad_icon);
        TextView nativeAdTitle = (TextView) adView.findViewById(R.id.native_ad_title);
        TextView nativeAdBody = (TextView) adView.findViewById(R.id.native_ad_body);
        MediaView nativeAdMedia = (MediaView) adView.findViewById(R.id.native_ad_media);
        TextView nativeAdSocialContext = (TextView) adView.findViewById(R.id.native_ad_social_context);
        Button nativeAdCallToAction = (Button) adView.findViewById(R.id.native_ad_call_to_action);

        // Set the Text.
        nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
        nativeAdCallToAction.setVisibility(View.VISIBLE);

        nativeAdTitle.setText(nativeAd.getAdTitle());
        nativeAdBody.setText(nativeAd.getAdBody());

        // Download and display the ad icon.
        NativeAd.Image adIcon = nativeAd.getAdIcon();
        NativeAd.downloadAndDisplayImage(adIcon, nativeAdIcon);

        // Size the media view from the cover image, capped at a third of the screen height.
        NativeAd.Image coverImage = nativeAd.getAdCoverImage();
        // Example: a 1200x628 cover on a 1080x1920 screen gives 1080/1200*628 = 565 px, under the
        // cap of 640, so the media view is 1080x565.
        int w = coverImage.getWidth();
        int h = coverImage.getHeight();
        DisplayMetrics metrics = MyApp.mResources.getDisplayMetrics();
        // A freshly inflated view has not been laid out yet and reports width 0, so the display
        // width is normally used.
        int screenWidth = adView.getWidth() > 0 ? adView.getWidth() : metrics.widthPixels;
        int adWidth = screenWidth;
        // The division is done in double; a zero cover width gives infinity, which the int cast
        // turns into Integer.MAX_VALUE, and the cap below then limits it.
        int adHeight = (int) ((double)adWidth / w * h);
        int maxHeight = metrics.heightPixels/3;
        if (adHeight > maxHeight) adHeight = maxHeight;

        nativeAdMedia.setLayoutParams(new LinearLayout.LayoutParams(adWidth, adHeight));
        nativeAdMedia.setNativeAd(nativeAd);
        // Hands the whole inflated ad layout to the SDK so it can handle interaction on it.
        nativeAd.registerViewForInteraction(adView);
    }

    /**
     * Appends at the end, after any ad and placeholder rows; GameManager.rewardGames uses this for
     * games it unlocks.
     */
    public void addItem(Object rewardGame) {
        games.add(rewardGame);
        notifyDataSetChanged();
    }
}
