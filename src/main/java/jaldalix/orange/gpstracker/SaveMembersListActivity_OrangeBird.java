/*
 * Lists the signed-in user's family members from Users/<uid>/FamilyMembers in a RecyclerView and
 * offers a button that opens EditorActivity_OrangeBird to add one, showing an interstitial ad
 * first when one is loaded. When ads are active, onCreate prepares an AdMob and a Facebook
 * interstitial, each with a randomly chosen unit ID, then sets up the toolbar, the add button and
 * the database reference. onResume builds a fresh adapter each time, and onPause, onStop and
 * onDestroy clean it up. The add button shares ad_id and mview with the ad listeners, so when an
 * ad closes, the listener is the one that opens the editor.
 */
package jaldalix.orange.gpstracker;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.firebase.ui.database.FirebaseRecyclerAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.startapp.android.publish.ads.banner.Banner;
import com.startapp.android.publish.adsCommon.StartAppAd;

import jaldalix.orange.gpstracker.ads.OrangeBird_Const;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class SaveMembersListActivity_OrangeBird extends AppCompatActivity {

    private DatabaseReference mMemberReference;
    /**
     * Replaced by a new instance on every onResume; the cleanup calls always act on the latest
     * one.
     */
    private FirebaseRecyclerAdapter mFirebaseAdapter;
    /**
     * AdMob interstitial; the click handler shows it only when the Facebook one is not loaded.
     */
    private com.google.android.gms.ads.InterstitialAd mInterstitialAd;
    private InterstitialAd interstitialAd;
    private Banner startAppBanner;
    Toolbar toolbar;

    RecyclerView mRecyclerView;
    FirebaseAuth auth;
    FirebaseUser user;
    private String uid;
    /**
     * The ad-close listeners open the editor only when this is 0, which the add button sets before
     * an ad is shown.
     */
    private int ad_id ;
    private RelativeLayout loader;
    /**
     * The view that was clicked, kept so the ad-close listeners have a view to anchor their
     * Snackbar on.
     */
    private View mview;

    /**
     * Called once in onCreate and again after each close, so a new ad is loading for the next
     * click.
     */
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID")
                .build();
        mInterstitialAd.loadAd(adRequest);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.arletha_activity_save_members_list);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        loader=findViewById(R.id.rvloader);

        //Facebook Ads
        List<String> fbuaList = new ArrayList<>();
        fbuaList.add(OrangeBird_Const.FB_INTRESTITIAL_AD_PUB_ID1);
        fbuaList.add(OrangeBird_Const.FB_INTRESTITIAL_AD_PUB_ID2);
        Random fbrandom = new Random();
        // nextInt(2) returns 0 or 1, so each of the two unit IDs is picked with equal chance on
        // every creation of the screen.
        String fban_id = fbuaList.get(fbrandom.nextInt(fbuaList.size()));
        //admob ads
        List<String> uaList = new ArrayList<>();
        uaList.add(OrangeBird_Const.ADMOB_INTRESTITIAL_AD_PUB_ID1);
        uaList.add(OrangeBird_Const.ADMOB_INTRESTITIAL_AD_PUB_ID2);
        Random random = new Random();
        String an_id = uaList.get(random.nextInt(uaList.size()));
        //Admob Inters Ads
        mInterstitialAd = new com.google.android.gms.ads.InterstitialAd(this);
        if (OrangeBird_Const.is_Ads_Active) {
            // Any exception during setup is swallowed, which can leave the ad never loaded; the
            // click handler then opens the editor without an ad.
            try {
                mInterstitialAd.setAdUnitId(an_id);
                mInterstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        // Opens the editor only after the ad is closed, so the user sees the
                        // editor once the ad is gone.
                        if(ad_id == 0){
                            loader.setVisibility(View.GONE);
                            Snackbar.make(mview, "Adding New Member",Snackbar.LENGTH_SHORT).show();
                            startActivity(new Intent(SaveMembersListActivity_OrangeBird.this, EditorActivity_OrangeBird.class));
                        }
                        requestNewInterstitial();
                    }

                    @Override
                    public void onAdLoaded() {

                    }
                });
                requestNewInterstitial();
            } catch (Exception e) {
            }
        }
        // FB ads
        interstitialAd = new InterstitialAd(this, fban_id);

        if (OrangeBird_Const.is_Ads_Active) {
            interstitialAd.loadAd();
            try {
                interstitialAd.setAdListener(new InterstitialAdListener() {
                    @Override
                    public void onInterstitialDisplayed(Ad ad) {
                        // Interstitial displayed callback
                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                        // Interstitial dismissed callback
                        if(ad_id == 0){
                            loader.setVisibility(View.GONE);
                            Snackbar.make(mview, "Adding New Member",Snackbar.LENGTH_SHORT).show();
                            startActivity(new Intent(SaveMembersListActivity_OrangeBird.this, EditorActivity_OrangeBird.class));
                        }
                        // Starts loading a fresh Facebook ad for the next click.
                        interstitialAd.loadAd();
                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {
                        // Ad error callback
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        // Interstitial ad is loaded and ready to be displayed
                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                        // Ad clicked callback
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {
                        // Ad impression logged callback
                    }
                });
            } catch (Exception e) {
            }
        }

        mRecyclerView = findViewById(R.id.recyclerView);
        toolbar = this.findViewById(R.id.toolbarfamily);
        toolbar.setTitle("Members List");
        toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_material);
        toolbar.setNavigationOnClickListener(new BackNavigationListener());


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
        }

        FloatingActionButton fab = findViewById(R.id.fab);
        fab.setOnClickListener(new AddMemberClickListener());

        auth = FirebaseAuth.getInstance();
        user = auth.getCurrentUser();

        // Members are read from Users/<uid>/FamilyMembers, the list that the adapter mirrors.
        mMemberReference = FirebaseDatabase.getInstance().getReference().child("Users")
                .child(user.getUid())
                .child("FamilyMembers");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onPause cleans the adapter up, so a fresh one listens again on every resume.
        setUpFirebaseAdapter();
    }

    private void setUpFirebaseAdapter() {
        // This FirebaseRecyclerAdapter form takes the model class, the row layout, the view holder
        // class and the database location, and it calls populateViewHolder once for each row it
        // shows.
        mFirebaseAdapter = new FirebaseRecyclerAdapter<GroupClass, FirebaseMembersViewHolder>(GroupClass.class,
                R.layout.family_list_card_view,
                FirebaseMembersViewHolder.class,
                mMemberReference) {
            @Override
            protected void populateViewHolder(FirebaseMembersViewHolder viewHolder, GroupClass model, int position) {
                viewHolder.bindMember(model);
            }
        };

        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mFirebaseAdapter);
        // Each new adapter gets its own observer, which switches between the list and the empty
        // view.
        mFirebaseAdapter.registerAdapterDataObserver(new MemberDataObserver());
    }

    class MemberDataObserver extends RecyclerView.AdapterDataObserver {

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            // Any insertion means at least one member exists, so the list is shown and the empty
            // placeholder is hidden.
            findViewById(R.id.empty_view).setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
            mFirebaseAdapter.notifyDataSetChanged();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            // For example, removing the only member leaves a count of 0, so the placeholder
            // replaces the list.
            if (mFirebaseAdapter.getItemCount() == 0) {
                mRecyclerView.setVisibility(View.GONE);
                findViewById(R.id.empty_view).setVisibility(View.VISIBLE);
            } else {
                mRecyclerView.setVisibility(View.VISIBLE);
            }
            mFirebaseAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // cleanup stops the adapter listening to the database while the screen is not in front;
        // onResume then builds a new one.
        mFirebaseAdapter.cleanup();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Runs cleanup again on the same adapter that onPause already handled.
        mFirebaseAdapter.cleanup();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mFirebaseAdapter.cleanup();
    }

    class BackNavigationListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            onBackPressed();
            finish();
        }
    }

    class AddMemberClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            // Both fields must be set before any ad is shown, because its close listener reads
            // them.
            mview = view;
            ad_id = 0;
            // If either ad is ready, a loader is shown for 2000 ms before an ad is shown;
            // otherwise the editor opens at once.
            if (interstitialAd.isAdLoaded() ||  mInterstitialAd.isLoaded()) {
                loader.setVisibility(View.VISIBLE);
                // The Handler is tied to the main thread's looper, so run() can touch views.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Readiness is checked again after the delay, and the Facebook ad wins
                        // when both are loaded.
                        if(interstitialAd != null && interstitialAd.isAdLoaded()){
                            interstitialAd.show();
                            // The editor is not opened here; the ad's dismiss callback opens it.
                            loader.setVisibility(View.GONE);
                        }
                        else
                        if ( mInterstitialAd != null && mInterstitialAd.isLoaded()) {
                            mInterstitialAd.show();
                            loader.setVisibility(View.GONE);
                        }else{
                            // Neither ad was still loaded when the delay ended, so the editor
                            // opens directly and a StartApp ad is also shown unless START_APP_ID
                            // equals "" (ignoring case).
                            loader.setVisibility(View.GONE);
                            Snackbar.make(view, "Adding New Member",Snackbar.LENGTH_SHORT).show();
                            startActivity(new Intent(SaveMembersListActivity_OrangeBird.this, EditorActivity_OrangeBird.class));
                            if (! OrangeBird_Const.START_APP_ID.equalsIgnoreCase("")) {
                                StartAppAd.showAd(SaveMembersListActivity_OrangeBird.this);
                            }
                        }
                    }
                }, 2000);

            } else {
                // No ad was ready at click time, so the editor opens with no delay.
                Snackbar.make(view, "Adding New Member",Snackbar.LENGTH_SHORT).show();
                startActivity(new Intent(SaveMembersListActivity_OrangeBird.this, EditorActivity_OrangeBird.class));
            }
        }
    }
}
