/*
 * Shows one photo and lets the user save it, share it, or pass it to an editor or another effects
 * screen. setContentView triggers onContentChanged, which binds the view fields before onCreate
 * attaches listeners. The displayed image Uri is shared state: it comes from the launch intent or
 * saved state, is replaced by activity results, and is set again by loadAsync. The editor writes
 * to a pre-allocated file in the gallery folder, and its result either reloads the image or
 * deletes that file. finish is overridden so every exit reports RESULT_OK.
 */
package com.veldatra.cam.ui;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.DialogInterface;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.aviary.android.feather.sdk.AviaryIntent;
import com.aviary.android.feather.sdk.internal.headless.utils.MegaPixels;
import com.bumptech.glide.Glide;
import com.veldatra.cam.BlazeDownloader.BlazeDownloader;
import com.veldatra.cam.R;
import com.veldatra.cam.nativeApi.ApiNative;
import com.veldatra.cam.service.ShareService;
import com.veldatra.cam.storage.LocalStorage;
import com.veldatra.cam.ui.Adapter.HolderAI.LocalStorageAI;

import java.io.File;
import java.io.IOException;

public class MainActivityNew extends AppCompatActivity {

    /**
     * Overwritten in onCreate from a string resource, and createFolders reads it only after that.
     * It is static and public, so the last value assigned is seen by every instance.
     */
    public static String FOLDER_NAME = "moment";

    /**
     * Cleared when state is restored and on every activity result, then set again for photo and
     * gallery results.
     */
    private boolean auto_editor_start = true;
    /**
     * Request codes 100 to 106 are all distinct so onActivityResult can tell results apart. No
     * call in this class starts the PHOTO or GALLERY requests.
     */
    private static final int ACTION_REQUEST_FEATHER = 100;
    public static final int ACTION_REQUEST_PHOTO = 101;
    public static final int ACTION_REQUEST_GALLERY = 106;
    private static final int ACTION_REQUEST_SHARE = 102;
    private static final int ACTION_REQUEST_SHARE_VK = 103;
    private static final int ACTION_REQUEST_SHARE_FB = 104;
    private static final int ACTION_REQUEST_SHARE_IG = 105;
    /**
     * Key for the image Uri in the saved state bundle; on restore it is also looked up in the
     * intent extras.
     */
    private static final String IMAGE_URI_PATH = "image_uri_path";

    private File mGalleryFolder;
    private Button mMoreAppsButton;
    private Button mLeaderboardButton;
    private Button mShareButton;
    private Button mSaveButton;
    private Button mNextButton;
    private ImageView mImage;
    /**
     * Null means no image; the save, social share and next actions return early when it is null.
     */
    private Uri mImageUri;
    /**
     * Output file handed to the editor: deleted if the editor is cancelled and cleared after a
     * successful edit.
     */
    private String mOutputFilePath;
    private BroadcastReceiver loginReceiver, failedLoginReceiver;
    /**
     * Persisted under "SAVED_URI" so a camera result can still find it after the activity is
     * recreated.
     */
    protected Uri mCurrentPhotoUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView calls onContentChanged, which fills the button and image fields; the
        // listener setup below depends on that having happened.
        setContentView(R.layout.activity_main);

        // Must run before createFolders, which builds the folder path from this name.
        FOLDER_NAME = getResources().getString(R.string.name_photo);
        mGalleryFolder = createFolders();

        mMoreAppsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                String sLink = "market://details?id=com.video.maker.shop";
                intent.setData(Uri.parse(sLink));
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    // No app opens the store link.
                }
            }
        });

        mLeaderboardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivityNew.this,LeaderboardNewActivity.class );
                startActivity(intent);
            }
        });

        findViewById(R.id.bf_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The request code lets onActivityResult finish this screen when the share
                // succeeds.
                if (mImageUri != null) ShareService.shareFacebook(MainActivityNew.this, mImageUri, ACTION_REQUEST_SHARE_FB);
            }
        });

        findViewById(R.id.vk_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mImageUri != null) ShareService.sharePhotoVK(MainActivityNew.this, mImageUri, ACTION_REQUEST_SHARE_VK);
            }
        });

        findViewById(R.id.ig_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mImageUri != null) ShareService.shareInstagram(MainActivityNew.this, mImageUri, ACTION_REQUEST_SHARE_IG);
            }

        });

        findViewById(R.id.button_nav_menu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        findViewById(R.id.button3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AccountActivity.start(MainActivityNew.this);
            }
        });

        mShareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ShareService.share(MainActivityNew.this, mImageUri, ACTION_REQUEST_SHARE);
            }
        });

        mSaveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a picture there is nothing to save.
                if (mImageUri == null) return;
                if(!mImageUri.toString().contains("http")){
                    updateMedia(mImageUri.getPath(), new MediaScannerConnection.OnScanCompletedListener() {
                        @Override
                        public void onScanCompleted(String path, Uri uri) {
                            // This runs in the scan callback. PublicMasterActivity opens with the
                            // image only when isPublicShow() is false, and the screen finishes
                            // either way.
                            if(!LocalStorage.isPublicShow()) {
                                Intent startIntent = new Intent(MainActivityNew.this, PublicMasterActivity.class);
                                startIntent.setData(mImageUri);
                                startActivity(startIntent);
                            }
                            finish();
                        }
                    });
                } else {
                    // Remote image: download it into the public "Cartoons" folder first
                    File path = new File(Environment.getExternalStorageDirectory(), "Cartoons");
                    path.mkdirs();
                    // Millisecond timestamp keeps names distinct, e.g. 1234567890123 gives
                    // cartoon1234567890123.jpg.
                    String timeStamp = String.valueOf(System.currentTimeMillis());
                    File file = new File(path, "cartoon" + timeStamp + ".jpg");
                    try {
                        // A creation failure is only printed; the download is still pointed at
                        // this path.
                        file.createNewFile();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // getDownload starts the transfer. On success the downloaded file is scanned
                    // into the media store, then StartActivityNew opens and this screen finishes.
                    BlazeDownloader.getReference(mImageUri.toString(), file.getPath()).addSuccessListener(new BlazeDownloader.OnSuccessListener() {
                        @Override
                        public void OnSuccess(BlazeDownloader.DownloadTask downloadTask) {
                            updateMedia(downloadTask.getDownloadedFile(), new MediaScannerConnection.OnScanCompletedListener() {
                                @Override
                                public void onScanCompleted(String path, Uri uri) {
                                    Intent startIntent = new Intent(MainActivityNew.this, StartActivityNew.class);
                                    startActivity(startIntent);
                                    finish();
                                }
                            });
                        }
                    }).getDownload();
                }
            }
        });

        mNextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder b = new AlertDialog.Builder(MainActivityNew.this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
                b.setTitle(getResources().getString(R.string.titleNext));
                // Item order defines the index passed as which: 0 editor, 1 sketch, 2 stickers, 3
                // AI.
                final String[] types = { getResources().getString(R.string.buttonEditor),
                        getResources().getString(R.string.buttonSketch),
                        getResources().getString(R.string.stickersActivity),
                        getString(R.string.action_ai)};
                b.setItems(types, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // The dialog is dismissed before this check, so choosing an item with no
                        // image just closes it.
                        if (mImageUri == null) return;
                        switch (which) {
                            case 0:
                                startEditor();
                                break;
                            case 1: {
                                Intent intentCartoon = new Intent(MainActivityNew.this, CartoonYourSelfActivity.class);
                                intentCartoon.putExtra("PUSHED_PARAM/FILENAME", mImageUri.getPath());
                                startActivity(intentCartoon);
                                finish();
                            } break;
                            case 2: {
                                Intent intentCartoon = new Intent(MainActivityNew.this, EditMaskActivity.class);
                                intentCartoon.putExtra("PUSHED_PARAM/FILENAME", mImageUri.getPath());
                                startActivity(intentCartoon);
                                finish();
                            } break;
                            case 3: {
                                // AI storage is initialised before AIEffectsActivity starts.
                                LocalStorageAI.init(MainActivityNew.this);
                                Intent intentCartoon = new Intent(MainActivityNew.this, AIEffectsActivity.class);
                                intentCartoon.putExtra("PUSHED_PARAM/FILENAME", mImageUri.getPath());
                                startActivity(intentCartoon);
                                finish();
                            } break;
                        }
                    }
                });
                b.show();
            }
        });

        // Recreation path: the Uri is first taken from the intent extras under IMAGE_URI_PATH, and
        // the camera Uri from saved state.
        if (savedInstanceState != null) {

            if ( getIntent() != null ) {
                Bundle extras = getIntent().getExtras();
                if ( null != extras ) {
                    mImageUri = extras.getParcelable(IMAGE_URI_PATH);
                    mCurrentPhotoUri = savedInstanceState.getParcelable("SAVED_URI");
                }
            }

            // Falls back to the saved-state Uri and displays it, clearing auto_editor_start.
            if ( mImageUri == null ) {
                mImageUri = savedInstanceState.getParcelable(IMAGE_URI_PATH);
                if ( mImageUri != null ) {
                    auto_editor_start = false;
                    loadAsync(mImageUri);
                }
            }

        } else {

            // Fresh start: the image comes from the "PHOTO_URI_IMAGE" extra.
            if ( getIntent() != null ) {
                Bundle extras = getIntent().getExtras();
                if ( null != extras ) {
                    mImageUri = extras.getParcelable("PHOTO_URI_IMAGE");
                }
            }

            boolean cartoon = false;
            if(null != getIntent().getExtras()) {
                cartoon = getIntent().getExtras().getBoolean("FROM_CARTOON", false);
            }
            // With an image that did not come from the cartoon screen, the chooser dialog opens at
            // once by clicking the next button; otherwise the image is only shown.
            if ( null != mImageUri && !cartoon ) {
                loadAsync(mImageUri);
                mNextButton.performClick();
            } else {
                loadAsync(mImageUri);
            }
        }

        findViewById(R.id.button_shareus).setVisibility(View.GONE);
        // Fills the ad container view with a full native ad.
        ApiNative.showFullNativeAd(findViewById(R.id.appnext_layout), this);
    }

    /**
     * Does nothing without an image.
     */
    private void startEditor() {
        if (mImageUri != null) startFeather(mImageUri);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any result, including a cancel, clears auto_editor_start.
        auto_editor_start = false;
        if (resultCode == RESULT_OK){

            switch (requestCode) {

                // All four share codes finish on success, and the overridden finish returns
                // RESULT_OK to the caller.
                case ACTION_REQUEST_SHARE: {
                    finish();
                } break;

                case ACTION_REQUEST_SHARE_VK: {
                    finish();
                } break;

                case ACTION_REQUEST_SHARE_IG: {
                    finish();
                } break;

                case ACTION_REQUEST_SHARE_FB: {
                    finish();
                } break;

                case ACTION_REQUEST_FEATHER: {
                    if (data != null)
                        loadAsync(Uri.parse("file://" + data.getData().toString()));
                    mOutputFilePath = null;
                }
                    break;

                case ACTION_REQUEST_PHOTO: {
                    auto_editor_start = true;
                    // The camera result depends on mCurrentPhotoUri having been set beforehand; if
                    // it is gone, a toast is shown instead of opening the editor.
                    if (null == mCurrentPhotoUri) {
                        Toast.makeText(MainActivityNew.this, "Failed to load image. Please keep the screen orientation.", Toast.LENGTH_SHORT).show();
                    } else {
                        mImageUri = mCurrentPhotoUri;
                        startEditor();
                    }
                }
                    break;

                case ACTION_REQUEST_GALLERY: {
                    auto_editor_start = true;
                    // The picked Uri becomes both the current and the photo Uri before the editor
                    // opens.
                    mImageUri = data.getData();
                    mCurrentPhotoUri = mImageUri;
                    startEditor();
                }
                    break;
            }

        } else if (resultCode == RESULT_CANCELED){

            // Cancelling the editor deletes its pre-allocated output file and reloads the original
            // image; any error from the reload is swallowed.
            if (requestCode == ACTION_REQUEST_FEATHER) {
                if (null != mOutputFilePath) {
                    deleteFileNoThrow(mOutputFilePath);
                    mOutputFilePath = null;
                }

                try {
                    loadAsync(mImageUri);
                } catch (Throwable e) { }
            }
        }
    }

    /**
     * Returns true only when the file existed and was deleted; a null path throws
     * NullPointerException in the File constructor, which is caught, so the result is false.
     */
    private boolean deleteFileNoThrow(String path) {

        boolean result = false;

        try {
            File f = new File(path);
            if (f.exists()) {
                result = f.delete();
            }
        } catch (NullPointerException e) {
        }
        return result;
    }

    /**
     * Runs only when external storage is mounted; otherwise nothing happens. The output path is
     * recorded before launch so onActivityResult can clean it up. The editor writes a JPEG of
     * about 5 megapixels with a 1024 preview, saves even when nothing changed, and exits without
     * confirmation.
     */
    private void startFeather(Uri uri) {
        if (isExternalStorageAvilable()) {
            File f = getNextFileName();
            if (null != f) {
                mOutputFilePath = f.getAbsolutePath();
                Intent newIntent = new AviaryIntent.Builder(this)
                        .setData(uri).withOutput(Uri.parse(mOutputFilePath))
                        .withOutputFormat(Bitmap.CompressFormat.JPEG)
                        .withOutputSize(MegaPixels.Mp5)
                        .withNoExitConfirmation(true)
                        .saveWithNoChanges(true)
                        .withPreviewSize(1024)
                        .build();

                startActivityForResult(newIntent, ACTION_REQUEST_FEATHER);
            } else {
                new AlertDialog.Builder(this)
                        .setTitle(android.R.string.dialog_alert_title)
                        .setMessage("Failed to create a new File")
                        .show();
            }
        }
    }

    /**
     * Only MEDIA_MOUNTED counts, so a read-only mount returns false.
     */
    private boolean isExternalStorageAvilable() {
        String state = Environment.getExternalStorageState();
        return Environment.MEDIA_MOUNTED.equals(state);
    }

    @Override
    public void finish() {
        setResult(RESULT_OK);
        super.finish();
    }

    /**
     * Also sets mImageUri as a side effect; callers rely on this, for example when an editor
     * result replaces the current image. Glide loads asynchronously and fits the image to the
     * view.
     */
    private void loadAsync(final Uri uri) {
        mImageUri = uri;

        try {
            mImage.setImageDrawable(null);
            mImage.setBackgroundDrawable(null);
        } catch (Throwable ignore){}

        mImage.setImageDrawable(null);

        Glide.with(this)
                .load(mImageUri)
                .fitCenter()
                .into(mImage);
    }

    /**
     * Returns null when the folder is missing; otherwise the name is the resource prefix plus
     * millis plus .jpg.
     */
    private File getNextFileName() {
        if (mGalleryFolder != null && mGalleryFolder.exists()) {
            return new File(mGalleryFolder, getResources().getString(R.string.name_photo_file) + System.currentTimeMillis() + ".jpg");
        }
        return null;
    }

    /**
     * Picks the public Pictures directory on FROYO and later, and the storage root before that. It
     * falls back to the storage root when the base is null or mkdirs fails, so it never returns
     * null.
     */
    private File createFolders() {
        File baseDir;

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO) {
            baseDir = Environment.getExternalStorageDirectory();
        } else {
            baseDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        }

        if (baseDir == null) return Environment.getExternalStorageDirectory();
        File aviaryFolder = new File(baseDir, FOLDER_NAME);

        if (aviaryFolder.exists()) return aviaryFolder;

        return aviaryFolder.mkdirs() ? aviaryFolder : Environment.getExternalStorageDirectory();
    }

    @Override
    public void onContentChanged() {
        super.onContentChanged();

        mMoreAppsButton = (Button) findViewById(R.id.button1);
        mLeaderboardButton = (Button) findViewById(R.id.button2);
        mShareButton = (Button) findViewById(R.id.button4);
        mSaveButton = (Button) findViewById(R.id.button_save);
        mNextButton = (Button) findViewById(R.id.button5);
        mImage = (ImageView) findViewById(R.id.image);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        if ( mImageUri != null) {
            outState.putParcelable(IMAGE_URI_PATH, mImageUri);
        }
        if ( null != mCurrentPhotoUri ) {
            outState.putParcelable("SAVED_URI", mCurrentPhotoUri);
        }
    }

    /**
     * Scans one path with null MIME types, leaving the type to be inferred, and calls the listener
     * when the scan completes.
     */
    private void updateMedia(String filepath, MediaScannerConnection.OnScanCompletedListener l) {
        MediaScannerConnection.scanFile(getApplicationContext(), new String[]{filepath}, null, l);
    }
}
