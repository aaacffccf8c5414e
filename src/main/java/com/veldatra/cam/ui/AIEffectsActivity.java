/*
 * Lets the user pick an AI style for one image whose path arrives in the launching intent.
 * onCreate binds the views, previews the image, fills a one-row style list and loads a native ad.
 * The Ready button sends the image URI and the chosen style's JSON to ProcessingService and closes
 * the screen. The back button and the home item close it without processing. Fields must be bound
 * before onCreate touches them, and styleAdapter exists only when a path was supplied.
 */
package com.veldatra.cam.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.LinearSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.MenuItem;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.NativeExpressAdView;
import com.veldatra.cam.EditorApplication;
import com.veldatra.cam.R;
import com.veldatra.cam.service.ProcessingService;
import com.veldatra.cam.ui.Adapter.HolderAI.LocalStorageAI;
import com.veldatra.cam.ui.Adapter.StyleAdapter;

public class AIEffectsActivity extends AppCompatActivity {
    @Bind(R.id.horizontalView)
    protected RecyclerView recyclerStyles;
    @Bind(R.id.expressView)
    protected NativeExpressAdView expressAdView;
    @Bind(R.id.targetImageView)
    protected AppCompatImageView targetImageView;

    private StyleAdapter styleAdapter;
    private String fileUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aieffects);
        ButterKnife.bind(this);
        // LocalStorageAI is initialised with this activity before clickReadyButton reads
        // getShowDialog from it.
        LocalStorageAI.init(this);

        fileUri = getIntent().getStringExtra("PUSHED_PARAM/FILENAME");

        // With no path the screen backs out and skips building the adapter, so styleAdapter stays
        // null.
        if (fileUri == null) {
            onBackPressed();
        } else {
            fileUri = "file://" + fileUri;
            LinearSnapHelper snapHelper = new LinearSnapHelper();
            snapHelper.attachToRecyclerView(recyclerStyles);
            // One span laid out horizontally gives a single scrolling row, and the snap helper
            // settles a fling on the item nearest the centre.
            recyclerStyles.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL));
            styleAdapter = new StyleAdapter(this, fileUri);
            recyclerStyles.setAdapter(styleAdapter);
            recyclerStyles.setOnFlingListener(snapHelper);

            Glide.with(EditorApplication.getEditorContext())
                    .load(Uri.parse(fileUri))
                    .asBitmap()
                    .fitCenter()
                    .into(targetImageView);

            expressAdView.loadAd(new AdRequest.Builder().build());
        }
    }

    @OnClick(R.id.backButton)
    protected void clickBackButton(){
        // finishAfterTransition exists only from API 21, so older devices finish plainly and play
        // no shared-element exit.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            finishAfterTransition();
        } else {
            finish();
        }
    }

    @OnClick(R.id.buttonReady)
    protected void clickReadyButton(){
        // A null selection means no style was picked, so the screen closes without starting the
        // service.
        if (styleAdapter.getSelectedMethodJson() == null) {
            finish();
        } else {
            Intent start = new Intent(AIEffectsActivity.this, ProcessingService.class);
            start.putExtra("GALLERY_STRING", fileUri);
            start.putExtra("FILTER_NAME", styleAdapter.getSelectedMethodJson());
            startService(start);
            // When the stored flag is false, the online processing screen is opened in front of
            // the service's work.
            if (!LocalStorageAI.getShowDialog()) {
                Intent intent = new Intent(AIEffectsActivity.this, ProcessingOnlineActivity.class);
                startActivity(intent);
                finish();
            }
            finish();
        }
    }
    /**
     * Only the home arrow has an action, but every item is reported as handled by returning true.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
        }
        return true;
    }
}
