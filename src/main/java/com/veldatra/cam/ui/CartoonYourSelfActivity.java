/*
 * Shows a picture passed in by path, lets the user pick one of a row of image styles for it, and
 * saves the chosen result as a JPEG. onCreate reads the path from the intent and starts an
 * asynchronous Glide decode; the callback scales the image to at most 600x600 and the display
 * size, and stores it as both the unfiltered (cached) and the displayed (rendbitmap) image. The
 * activity is its own CacheBitmapController, so the loader and the style listeners reach this
 * shared state through that interface, and any of them can redraw by posting to handler.
 * clickButtonReady writes rendbitmap to external storage and hands the file to MainActivityNew.
 */
package com.veldatra.cam.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.view.Display;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.NativeExpressAdView;
import com.veldatra.cam.EditorApplication;
import com.veldatra.cam.R;
import com.veldatra.cam.cartoons.Algorithms;
import com.veldatra.cam.cartoons.ImageProcessing.ClickListenerPattern;
import com.veldatra.cam.cartoons.ImageProcessing.ImageProcessor.ArizonaRenderer;
import com.veldatra.cam.cartoons.ImageProcessing.ImageProcessor.BlueRenderer;
import com.veldatra.cam.cartoons.ImageProcessing.ImageProcessor.CartoonyRenderer;
import com.veldatra.cam.cartoons.ImageProcessing.ImageProcessor.CyanRenderer;
import com.veldatra.cam.cartoons.ImageProcessing.ImageProcessor.DysonRenderer;
import com.veldatra.cam.cartoons.ImageProcessing.ImageProcessor.EmpezoRenderer;
import com.veldatra.cam.cartoons.ImageProcessing.ImageProcessor.FlaconRenderer;
import com.veldatra.cam.cartoons.ImageProcessing.ImageProcessor.FotofaRenderer;
import com.veldatra.cam.cartoons.ImageProcessing.ImageProcessor.GradientRenderer;
import com.veldatra.cam.cartoons.ImageProcessing.ImageProcessor.GwinRenderer;
import com.veldatra.cam.cartoons.ImageProcessing.ImageProcessor.HanomRenderer;
import com.veldatra.cam.cartoons.ImageProcessing.ImageProcessor.HonesRenderer;
import com.veldatra.cam.cartoons.ImageProcessing.ImageProcessor.JanielsRenderer;
import com.veldatra.cam.cartoons.ImageProcessing.ImageProcessor.MahoganyRenderer;
import com.veldatra.cam.cartoons.ImageProcessing.ImageProcessor.MakuiRenderer;
import com.veldatra.cam.cartoons.ImageProcessing.ImageProcessor.MelonyRenderer;
import com.veldatra.cam.cartoons.ImageProcessing.ImageProcessor.NuelfRenderer;
import com.veldatra.cam.cartoons.ImageProcessing.ImageProcessor.OldmonkRenderer;
import com.veldatra.cam.cartoons.ImageProcessing.ImageProcessor.SenteroRenderer;
import com.veldatra.cam.cartoons.ImageProcessing.ImageProcessor.SobiusRenderer;
import com.veldatra.cam.cartoons.ImageProcessing.ImageProcessor.VegasRenderer;
import com.veldatra.cam.cartoons.ImageProcessing.ImageProcessor.VivaldiRenderer;
import com.veldatra.cam.cartoons.ImageProcessing.ImageProcessor.WeekendRenderer;
import com.veldatra.cam.cartoons.ImageProcessing.ImageProcessor.YankiRenderer;
import com.veldatra.cam.cartoons.ImageProcessing.ImageProcessor.YellowRenderer;
import com.veldatra.cam.cartoons.ImageProcessing.ParentListenerInterface;
import com.veldatra.cam.managers.AnalitycsManager;
import com.veldatra.cam.managers.EventsManager;
import com.veldatra.cam.model.NativeModel;
import com.veldatra.cam.ui.Adapter.HolderAI.StyleContainer;
import com.veldatra.cam.ui.Adapter.StyleSelectorAdapter;
import com.veldatra.cam.ui.fragment.CacheBitmapController;
import com.veldatra.cam.util.ActivityUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class CartoonYourSelfActivity extends AppCompatActivity implements CacheBitmapController, ParentListenerInterface {

    private static boolean flyMobLoaded = false;

    @Bind(R.id.ad_native)
    protected RelativeLayout adNativeContainer;

    @Bind(R.id.expressView)
    protected NativeExpressAdView expressAdView;

    private DefaultItemAnimator itemAnimator;
    private StyleSelectorAdapter styleSelectorAdapter;
    private LinearLayoutManager linearLayoutManager;
    /**
     * Intent extra key whose value is the absolute path of the image to load; fatalOptions passes
     * the same path on to EditMaskActivity under this key.
     */
    public static final String paramFilename = "PUSHED_PARAM/FILENAME";
    private String filePath;
    /**
     * Set to this activity in onCreate, so calls through it reach the methods below.
     */
    private CacheBitmapController cacheBitmapController;
    /**
     * Unfiltered image after scaling; the "original" entry restores it and getStartBitmap hands it
     * out, so it is replaced only by a new load.
     */
    private Bitmap cachedBitmap;
    private String effectName;
    /**
     * Image currently shown and the one clickButtonReady saves; it is null until a load finishes.
     */
    private Bitmap rendbitmap;
    @Bind(R.id.horizontalView)
    protected RecyclerView horizontalView;

    @Bind(R.id.targetImageView)
    protected AppCompatImageView targetImageView;

    /**
     * Built on the thread that creates the activity, so messages sent from any thread are handled
     * where the view may be touched. The message content is ignored, and what appears is whatever
     * rendbitmap holds when the message is handled, not when it was sent.
     */
    private final Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            CartoonYourSelfActivity.this.targetImageView.setImageBitmap(rendbitmap);
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cartoon_yourself);
        // Must follow setContentView, because the bound views are looked up in the layout it
        // inflates; horizontalView and the other fields are used from here on.
        ButterKnife.bind(this);
        NativeModel.loadAd(this);
        showNativeAd();


        this.getSupportFragmentManager();
        // Null when the extra is absent; then no load starts and cachedBitmap stays null.
        String popFilename = getIntent().getStringExtra(paramFilename);
        setFilePath(popFilename);


        if (popFilename != null) {
            Uri fileUrl = Uri.parse("file://" + popFilename);
            // The decoded image arrives later in the SimpleTarget callback; until that calls
            // setCachedBitmap, getCachedBitmap returns null.
            resolveContent(this, fileUrl, this);
        }

        cacheBitmapController = this;

        if (cacheBitmapController == null) {
            ActivityUtil.showError(this);
        }
        // Takes whatever is cached at this moment, which is null while the load is still running.
        rendbitmap = cacheBitmapController.getCachedBitmap();
        itemAnimator = new DefaultItemAnimator();
        // With change animations off, an item that is updated is redrawn in place instead of
        // cross-fading.
        itemAnimator.setSupportsChangeAnimations(false);
        horizontalView.setItemAnimator(itemAnimator);
        // The snap helper settles the row so one item rests at the centre after a scroll or fling.
        LinearSnapHelper snapHelper = new LinearSnapHelper();
        snapHelper.attachToRecyclerView(horizontalView);
        // Horizontal and not reversed, so entries run left to right in the order they are added
        // below.
        linearLayoutManager = new LinearLayoutManager(EditorApplication.getEditorContext(), LinearLayoutManager.HORIZONTAL, false);
        horizontalView.setLayoutManager(linearLayoutManager);
        styleSelectorAdapter = new StyleSelectorAdapter(this);
        horizontalView.setAdapter(styleSelectorAdapter);
        horizontalView.setOnFlingListener(snapHelper);


        // The first entry applies no renderer: it puts the cached bitmap back into rendbitmap and
        // asks the handler to redraw.
        addToList(R.drawable.original_filter, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rendbitmap = getCachedBitmap();
                handler.sendEmptyMessage(0);
            }
        }, getResources().getString(R.string.originalFilter));

        //1
        addToList(R.drawable.vegas_filter_preview, new ClickListenerPattern(this, new VegasRenderer(), R.string.vegasFilter), getResources().getString(R.string.vegasFilter));

        // Resets the display to the unfiltered image; if the load has not finished, both values
        // are still null.
        rendbitmap = getCachedBitmap();
        // The redraw happens later on the main thread, using rendbitmap as it is then.
        handler.sendEmptyMessage(0);

        //2
        addToList(R.drawable.melony_filter_preview, new ClickListenerPattern(this, new MelonyRenderer(), R.string.melonyFilter), getResources().getString(R.string.melonyFilter));

        //3
        addToList(R.drawable.vegas_filter_preview, new ClickListenerPattern(this, new CartoonyRenderer(), R.string.cartoonyFilter), getResources().getString(R.string.cartoonyFilter));

        //4
        addToList(R.drawable.oldmonk_filter_pattern, new ClickListenerPattern(this, new OldmonkRenderer(), R.string.oldmonkFilter), getResources().getString(R.string.oldmonkFilter));

        //5
        addToList(R.drawable.third_filter_image, new ClickListenerPattern(this, new MakuiRenderer(), R.string.thirdFilter), getResources().getString(R.string.thirdFilter));

        //6
        addToList(R.drawable.fotofa_filter_image, new ClickListenerPattern(this, new FotofaRenderer(), R.string.fotofaFilter), getResources().getString(R.string.fotofaFilter));

        //7
        addToList(R.drawable.yanki_filter_pattern, new ClickListenerPattern(this, new YankiRenderer(), R.string.yankiFilter), getResources().getString(R.string.yankiFilter));

        //8
        addToList(R.drawable.oldmonk_filter_pattern, new ClickListenerPattern(this, new JanielsRenderer(), R.string.janielsFilter), getResources().getString(R.string.janielsFilter));

        //9
        addToList(R.drawable.yanki_filter_pattern, new ClickListenerPattern(this, new YellowRenderer(), R.string.yellowFilter), getResources().getString(R.string.yellowFilter));

        //10
        addToList(R.drawable.fotofa_filter_image, new ClickListenerPattern(this, new NuelfRenderer(), R.string.nuelfFilter), getResources().getString(R.string.nuelfFilter));

        //11
        addToList(R.drawable.mahogany_filter_preview, new ClickListenerPattern(this, new MahoganyRenderer(), R.string.mahoganyFilter), getResources().getString(R.string.mahoganyFilter));

        //12
        addToList(R.drawable.cyan_filter_preview, new ClickListenerPattern(this, new CyanRenderer(), R.string.cyanFilter), getResources().getString(R.string.cyanFilter));

        //13
        addToList(R.drawable.gradient_filter_preview, new ClickListenerPattern(this, new GradientRenderer(), R.string.gradientFilter), getResources().getString(R.string.gradientFilter));

        //14
        addToList(R.drawable.blue_filter_preview, new ClickListenerPattern(this, new BlueRenderer(), R.string.blueFilter), getResources().getString(R.string.blueFilter));

        //15
        addToList(R.drawable.second_filter_image, new ClickListenerPattern(this, new EmpezoRenderer(), R.string.secondFilter), getResources().getString(R.string.secondFilter));

        //16
        addToList(R.drawable.four_filter_image, new ClickListenerPattern(this, new GwinRenderer(), R.string.fourFilter), getResources().getString(R.string.fourFilter));

        //17
        addToList(R.drawable.first_filter_image, new ClickListenerPattern(this, new HanomRenderer(), R.string.firstFilter), getResources().getString(R.string.firstFilter));

        //18
        addToList(R.drawable.five_filter_pattern, new ClickListenerPattern(this, new FlaconRenderer(), R.string.fiveFilter), getResources().getString(R.string.fiveFilter));

        //19
        addToList(R.drawable.seven_filter_image, new ClickListenerPattern(this, new SenteroRenderer(), R.string.sevenFilter), getResources().getString(R.string.sevenFilter));

        //20
        addToList(R.drawable.eight_filter_image, new ClickListenerPattern(this, new DysonRenderer(), R.string.eightFilter), getResources().getString(R.string.eightFilter));

        //21
        addToList(R.drawable.nine_filter_image, new ClickListenerPattern(this, new SobiusRenderer(), R.string.nineFilter), getResources().getString(R.string.nineFilter));

        //22
        addToList(R.drawable.ten_filter_image, new ClickListenerPattern(this, new HonesRenderer(), R.string.tenFilter), getResources().getString(R.string.tenFilter));

        //23
        addToList(R.drawable.eleven_filter_image, new ClickListenerPattern(this, new VivaldiRenderer(), R.string.elevenFilter), getResources().getString(R.string.elevenFilter));

        //24
        addToList(R.drawable.twelve_filter_image, new ClickListenerPattern(this, new ArizonaRenderer(), R.string.twelveFilter), getResources().getString(R.string.twelveFilter));

        //25
        addToList(R.drawable.therteen_filter_image, new ClickListenerPattern(this, new WeekendRenderer(), R.string.therteenFilter), getResources().getString(R.string.therteenFilter));

        // Records a screen view under this name once the style list is built.
        AnalitycsManager.get().trackScreen("CartoonYourSelfActivity");
    }

    /**
     * Wraps the listener, label and preview drawable into one StyleContainer for the adapter. It
     * needs styleSelectorAdapter, so calls work only after onCreate has created it.
     */
    public void addToList (int drawableId, View.OnClickListener onClickListener, String filterName) {
        styleSelectorAdapter.addItem(new StyleContainer(onClickListener,filterName, drawableId));
    }
    /**
     * Swaps the ad area: the native container is hidden, and the express view is shown and sent a
     * default AdRequest.
     */
    private void releaseFlyMob ()
    {
        adNativeContainer.setVisibility(View.GONE);
        expressAdView.setVisibility(View.VISIBLE);
        AdRequest adRequest = new AdRequest.Builder().build();
        expressAdView.loadAd(adRequest);
    }

    /**
     * Wired to the back button through the view binder.
     */
    @OnClick(R.id.backButton)
    protected void onBackClick(){
        finish();
    }

    /**
     * Saves rendbitmap as a JPEG at quality 100, for example Cartoons/cartoon1500000000000.jpg on
     * external storage. It then opens MainActivityNew with that file URI and closes this screen.
     * If rendbitmap is null or the write fails, the stream is closed, the file deleted, a toast
     * shown, and the screen stays open.
     */
    @OnClick(R.id.buttonReady)
    protected void clickButtonReady(){
        // Creates Cartoons and any missing parent folders under the external storage root; an
        // existing folder is left as it is.
        File folder = new File(Environment.getExternalStorageDirectory(), "Cartoons");
        folder.mkdirs();
        // A millisecond timestamp in the name gives each save its own file.
        File file = new File(folder, "cartoon" + System.currentTimeMillis() + ".jpg");
        try {
            // A failure here is only printed; the FileOutputStream below opens or creates the file
            // itself and throws into the catch if it cannot.
            file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The stream closes when the block exits, including on an exception.
        try (FileOutputStream outBitmap = new FileOutputStream(file)) {
            rendbitmap.compress(Bitmap.CompressFormat.JPEG, 100, outBitmap);
            outBitmap.flush();

            // Closing before the scan means the bytes are written out before the media scanner
            // reads the file; the later automatic close has no further effect.
            outBitmap.close();
            // Adds the new file to the media store so gallery apps can list it; the completion
            // callback does nothing.
            updateMedia(file.getPath(), new MediaScannerConnection.OnScanCompletedListener() {
                @Override
                public void onScanCompleted(String path, Uri uri) {}
            });
            Intent intent = new Intent(this, MainActivityNew.class);
            Uri sendedUri = Uri.parse("file://" + file.getPath());
            // The URI goes in as a Parcelable extra under PHOTO_URI_IMAGE, and FROM_CARTOON marks
            // where the picture came from.
            intent.putExtra("PHOTO_URI_IMAGE", sendedUri);
            intent.putExtra("FROM_CARTOON", true);
            startActivityForResult(intent, 979);
            // cacheBitmapController is this activity, so this call closes the current screen after
            // the next one has been started.
            cacheBitmapController.finish();
        }
        catch (Exception e)
        {
           e.printStackTrace();
           // Removes the empty or partly written file so a failed save leaves nothing behind in
           // Cartoons.
           file.delete();
           Toast.makeText(this, getResources().getString(R.string.somethingGoes), Toast.LENGTH_LONG).show();
        }
    }



    private void updateMedia(String filepath, MediaScannerConnection.OnScanCompletedListener callback) {
        // Passing null for the MIME types lets the scanner infer the type from the file extension,
        // here .jpg.
        MediaScannerConnection.scanFile(getContext(), new String[] {filepath}, null, callback);
    }

    private void showNativeAd ()
    {
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // android.R.id.home is the action bar's Up button; the item is still passed to the
        // superclass after finish.
        if(item.getItemId() == android.R.id.home){
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void swapToChooseFragment() {
        // Called after every successful load; it only obtains the fragment manager and changes no
        // fragment.
        this.getSupportFragmentManager();
    }

    @Override
    public void fatalOptions() {
        // runOnUiThread runs the block at once on the UI thread or posts it there from any other
        // thread, so worker threads can call this. It opens EditMaskActivity with the same file
        // path and closes this screen.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent intentCartoon = new Intent(CartoonYourSelfActivity.this, EditMaskActivity.class);
                intentCartoon.putExtra(CartoonYourSelfActivity.paramFilename, CartoonYourSelfActivity.this.getFilePath());
                CartoonYourSelfActivity.this.startActivity(intentCartoon);
                CartoonYourSelfActivity.this.finish();
            }
        });
    }

    @Override
    public void setFilePath(String stringPath) {
        this.filePath = stringPath;
    }

    @Override
    public String getFilePath() {
        return this.filePath;
    }

    @Override
    public Bitmap getCachedBitmap() {
        return this.cachedBitmap;
    }
    /**
     * Both fields get the new image, so the next handler message shows the unfiltered picture even
     * if a style had been shown before.
     */
    @Override
    public void setCachedBitmap(Bitmap cachedBitmap) {
        this.cachedBitmap = cachedBitmap;
        this.rendbitmap = cachedBitmap;
    }

    /**
     * Redraws only when a bitmap is cached; rendbitmap already holds it, because setCachedBitmap
     * set both fields.
     */
    @Override
    public void contentResolved() {
        if(getCachedBitmap() != null){
            handler.sendEmptyMessage(0);
        }
    }


    /**
     * Only stores the image; nothing is redrawn until someone calls sendHandler.
     */
    @Override
    public void setRendBitmap(Bitmap bitmap) {
        this.rendbitmap = bitmap;
    }

    /**
     * Returns the unfiltered image, not rendbitmap, so a style starts from the loaded picture and
     * not from the one on screen.
     */
    @Override
    public Bitmap getStartBitmap() {
        return getCachedBitmap();
    }

    @Override
    public void setEffectName(String neweffectName) {
        effectName = neweffectName;
    }

    @Override
    public String getEffectName() {
        return effectName;
    }

    /**
     * Sends the EventsManager notification first, then leaves for EditMaskActivity through
     * fatalOptions. The null check always passes here, because onCreate sets the field to this.
     */
    @Override
    public void showException() {
        EventsManager.notifySketchReady(getContext());
        if (cacheBitmapController != null) {
            cacheBitmapController.fatalOptions();
        }
    }


    @Override
    public Context getContext() {
        return this;
    }

    /**
     * Sends an empty message with what 0, which makes handler draw the current rendbitmap.
     */
    @Override
    public void sendHandler() {
        handler.sendEmptyMessage(0);
    }

    /**
     * Static, so all state goes through the three parameters; a null activity means nothing is
     * loaded. The path is read back from the URI and given to Glide as a file URL.
     */
    public static void resolveContent(Activity appactivity, Uri _filepath, final CacheBitmapController cacheBitmapController) {
        if(appactivity != null) {
            SimpleTarget<Bitmap> bitmapSimpleTarget = new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                    Bitmap tempbitmap = resource;

                    // A null or recycled bitmap cannot be drawn, so it is handled as a failed load
                    // in the else branch.
                    if (tempbitmap != null && !tempbitmap.isRecycled()) {
                        // These 600-pixel defaults are used only when no window manager is
                        // available.
                        int deviceHeight = 600;
                        int deviceWidth = 600;

                        WindowManager windowManager = null;

                        if (appactivity != null) {
                            windowManager = appactivity.getWindowManager();
                        }
                        if (windowManager != null) {
                            Display display = windowManager.getDefaultDisplay();
                            // Display size in pixels; these deprecated getters still return it.
                            deviceWidth = display.getWidth();
                            deviceHeight = display.getHeight();
                        }

                        // Each bound ends up as min(600, display side): a 480x800 display gives
                        // maxWidth 480 and maxHeight 600, while a 1080x1920 display keeps 600x600.
                        int maxWidth = 600;

                        int maxHeight = 600;


                        if (deviceHeight < maxHeight) {
                            maxHeight = deviceHeight;
                        }

                        if (deviceWidth < maxWidth) {
                            maxWidth = deviceWidth;
                        }

                        // The scaled result replaces tempbitmap and is the bitmap that gets
                        // cached.
                        tempbitmap = Algorithms.resizeWithRatio(tempbitmap, maxWidth, maxHeight);

                        if (cacheBitmapController != null) {
                            // Stores the scaled image as both the cached and the displayed bitmap
                            // before the UI is told about it.
                            cacheBitmapController.setCachedBitmap(tempbitmap);
                        }
                        if(appactivity != null) {
                            // Both callbacks run on the UI thread, in this order: the redraw
                            // request first, then the post-load step.
                            appactivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (cacheBitmapController != null) {
                                        cacheBitmapController.contentResolved();
                                        cacheBitmapController.swapToChooseFragment();
                                    }
                                }
                            });
                        }
                    } else {
                        // Records the failure under its own screen name and tells the user with a
                        // long toast.
                        AnalitycsManager.get().trackScreen("errorLoadingBitmap");
                        Toast.makeText(appactivity, appactivity.getResources().getString(R.string.errorLoadingBitmap), Toast.LENGTH_LONG).show();
                    }
                }
            };
            // Glide.with(activity) ties the request to the activity's lifecycle, and asBitmap
            // makes the target receive a decoded Bitmap instead of a Drawable.
            Glide.with(appactivity).load("file://" + _filepath.getPath()).asBitmap().into(bitmapSimpleTarget);
        }
    }
}
