/*
 * Shows a full-screen camera preview run through a GPU filter graph, where the user can pick an
 * overlay, tune three adjustments with seek bars, and save one frame as a JPEG. Camera frames pass
 * through a colour matrix, contrast, gamma and brightness chain. From there they reach a blend
 * filter, fed either by the sketch stage or, for one overlay, directly by basicFilter, and its
 * output goes to the screen. The fields basicFilter, inUseFilter and addictiveRenderer record the
 * current wiring, and each rewiring runs between pauseRendering and startRendering.
 */
package com.veldatra.cam.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TableRow;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.android.gms.common.api.GoogleApiClient;
import com.veldatra.cam.R;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

import project.android.imageprocessing.FastImageProcessingPipeline;
import project.android.imageprocessing.FastImageProcessingView;
import project.android.imageprocessing.GLRenderer;
import project.android.imageprocessing.filter.BasicFilter;
import project.android.imageprocessing.filter.blend.ColourBlendFilter;
import project.android.imageprocessing.filter.blend.SoftLightBlendFilter;
import project.android.imageprocessing.filter.colour.BrightnessFilter;
import project.android.imageprocessing.filter.colour.ColourMatrixFilter;
import project.android.imageprocessing.filter.colour.ContrastFilter;
import project.android.imageprocessing.filter.colour.GammaFilter;
import project.android.imageprocessing.filter.effect.SketchFilter;
import project.android.imageprocessing.input.CameraPreviewInput;
import project.android.imageprocessing.input.ImageResourceInput;
import project.android.imageprocessing.output.JPGFileEndpoint;
import project.android.imageprocessing.output.ScreenEndpoint;

public class SketchCameraActivity extends Activity {
    private GoogleApiClient client;

    /**
     * Image input of the active overlay, registered as an extra root renderer. It is null while
     * only the plain sketch stage is shown, and releaseAddictive checks it to decide whether there
     * is an overlay branch to undo.
     */
    private GLRenderer addictiveRenderer = null;

    private CameraPreviewInput cameraPreviewInput;

    /**
     * Stage that every overlay branches from. onCreate sets it to brightnessFilter, the end of the
     * adjustment chain, and no code reassigns it.
     */
    private BasicFilter basicFilter;

    /**
     * Filter whose output currently feeds screenEndpoint: sketchFilter at start, then the blend
     * filter of the last chosen overlay. Overlay handlers detach the screen from it, and photo
     * capture attaches the JPEG endpoint to it.
     */
    private BasicFilter inUseFilter;

    private ContrastFilter contrastFilter;

    private GammaFilter gammaFilter;

    private BrightnessFilter brightnessFilter;

    private FastImageProcessingView processingView;

    private SketchFilter sketchFilter;

    private FastImageProcessingPipeline processingPipeline;

    private ScreenEndpoint screenEndpoint;

    /**
     * Created anew for each photo; the delayed task of the capture removes the endpoint held here
     * from inUseFilter.
     */
    private JPGFileEndpoint jpgFileEndpoint;

    private TableRow tableRow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before content is set, so this request and the
        // full-screen flag both come before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sketch_camera_activity);
        tableRow = (TableRow) findViewById(R.id.tableRowImages);
        setTitle("");
        processingView = (FastImageProcessingView) findViewById(R.id.targetProcessingView);
        processingPipeline = new FastImageProcessingPipeline();
        processingView.setPipeline(processingPipeline);
        cameraPreviewInput = new CameraPreviewInput(processingView);
        cameraPreviewInput.setCameraOrientation(90);
        // The screen endpoint exists from here on but is only attached to the graph once the
        // filters below are linked.
        screenEndpoint = new ScreenEndpoint(processingPipeline);

        // With brightness at -0.5, each offset term is 255 × (-0.5 + 0.5) = 0, so the matrix rows
        // are identity rows with no added offset; a brightness of 0 would instead put 127.5 in
        // each of the three offset columns.
        float brightness = -.5f;
        ColourMatrixFilter cmFilter = new ColourMatrixFilter(new float[]
                {
                        1, 0, 0, 0, 255f * (brightness + .5f),
                        0, 1, 0, 0, 255f * (brightness + .5f),
                        0, 0, 1, 0, 255f * (brightness + .5f),
                        0, 0, 0, 1, 0
                }, 1f);
        // The strengths given to these constructors are only starting values; the seek bars below
        // overwrite them when moved.
        sketchFilter = new SketchFilter();
        contrastFilter = new ContrastFilter(.5f);
        gammaFilter = new GammaFilter(0.5f);
        brightnessFilter = new BrightnessFilter(0.25f);
        cameraPreviewInput.addTarget(cmFilter);
        cmFilter.addTarget(contrastFilter);
        contrastFilter.addTarget(gammaFilter);
        gammaFilter.addTarget(brightnessFilter);
        brightnessFilter.addTarget(sketchFilter);
        // Each overlay handler cuts basicFilter from its downstream filters and then rebuilds its
        // branch from here, so this must be the stage directly upstream of sketchFilter.
        basicFilter = brightnessFilter;

        // The bar with id edit_seek_hue drives contrast. Progress maps linearly, so 50 gives a
        // contrast of 0.5 and 150 gives 1.5; the value is written straight to the filter's field.
        SeekBar seekContrast = (SeekBar) findViewById(R.id.edit_seek_hue);
        seekContrast.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                contrastFilter.contrast = (float) progress * 0.01f;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // Progress 100 sets gamma to 1.0 and progress 50 sets it to 0.5; as with contrast, the
        // field is assigned directly.
        SeekBar seekGamma = (SeekBar) findViewById(R.id.edit_seek_gamma);
        seekGamma.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                gammaFilter.gamma = (float) progress * 0.01f;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // Brightness goes through setBrightness instead; progress 25 gives 0.25, the value the
        // filter was built with.
        SeekBar seekBrightness = (SeekBar) findViewById(R.id.edit_seek_brightness);
        seekBrightness.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                brightnessFilter.setBrightness((float) progress * 0.01f);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // Rendering is paused so createCamera runs while no frame is being drawn, and is then
        // resumed.
        findViewById(R.id.revertCameraButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                processingPipeline.pauseRendering();
                cameraPreviewInput.createCamera();
                processingPipeline.startRendering();
            }
        });


        // Toggles the adjustment panel. Any state other than VISIBLE, including INVISIBLE, shows
        // it; VISIBLE hides it with GONE, which also frees its layout space.
        findViewById(R.id.buttonSetting).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                View layout = findViewById(R.id.edit_container);
                if (layout.getVisibility() != View.VISIBLE) {
                    layout.setVisibility(View.VISIBLE);
                } else {
                    layout.setVisibility(View.GONE);
                }
            }
        });

        // The sketch stage is the initial on-screen output, so inUseFilter starts as sketchFilter
        // while addictiveRenderer stays null.
        sketchFilter.addTarget(screenEndpoint);
        inUseFilter = sketchFilter;
        sketchFilter.addTarget(screenEndpoint);

        // Each addToList call appends one thumbnail, so the on-screen order follows these calls.
        // Every handler runs the same steps: pause, detach inUseFilter from the screen and from
        // basicFilter, release the previous overlay, wire a new blend filter, then restart.
        addToList(tableRow, R.drawable.sketch_pattern7, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                processingPipeline.pauseRendering();
                inUseFilter.removeTarget(screenEndpoint);
                basicFilter.removeTarget(inUseFilter);
                releaseAddictive();

                SoftLightBlendFilter filter = new SoftLightBlendFilter();
                Bitmap image = BitmapFactory.decodeResource(getResources(), R.drawable.sketch_pattern7);

                // The pattern is decoded again on every click and scaled to the pipeline's width
                // and height, so the overlay image matches the frame size.
                image = Bitmap.createScaledBitmap(image, processingPipeline.getWidth(), processingPipeline.getHeight(), true);
                ImageResourceInput addictive = new ImageResourceInput(processingView, image);


                // Unlike the other overlays, this blend takes basicFilter's output directly. The
                // sketch stage is left out, and the pattern is soft-lit over the adjusted camera
                // image.
                basicFilter.addTarget(filter);
                // The inputs are registered with the blend in the same order in every handler: the
                // camera branch first, the overlay image second.
                filter.registerFilterLocation(basicFilter);

                addictive.addTarget(filter);
                filter.registerFilterLocation(addictive);
                inUseFilter = filter;
                filter.addTarget(screenEndpoint);

                addictiveRenderer = addictive;
                // The overlay image becomes a second root renderer beside the camera input;
                // releaseAddictive removes it on the next switch.
                processingPipeline.addRootRenderer(addictive);
                processingPipeline.startRendering();
            }
        }, getResources().getString(R.string.deskFilter));


        addToList(tableRow, R.drawable.sketch_pattern5, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                processingPipeline.pauseRendering();
                inUseFilter.removeTarget(screenEndpoint);
                basicFilter.removeTarget(inUseFilter);
                releaseAddictive();

                SoftLightBlendFilter filter = new SoftLightBlendFilter();
                Bitmap image = BitmapFactory.decodeResource(getResources(), R.drawable.sketch_pattern5);

                image = Bitmap.createScaledBitmap(image, processingPipeline.getWidth(), processingPipeline.getHeight(), true);
                ImageResourceInput addictive = new ImageResourceInput(processingView, image);


                // Reconnects the sketch stage, which the detach step above cut from basicFilter,
                // and blends its output with the pattern.
                basicFilter.addTarget(sketchFilter);
                sketchFilter.addTarget(filter);
                filter.registerFilterLocation(sketchFilter);

                addictive.addTarget(filter);
                filter.registerFilterLocation(addictive);
                inUseFilter = filter;
                filter.addTarget(screenEndpoint);

                addictiveRenderer = addictive;
                processingPipeline.addRootRenderer(addictive);
                processingPipeline.startRendering();
            }
        }, getResources().getString(R.string.pencilFilter));


        addToList(tableRow, R.drawable.sketch_pattern8, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                processingPipeline.pauseRendering();
                inUseFilter.removeTarget(screenEndpoint);
                basicFilter.removeTarget(inUseFilter);
                releaseAddictive();

                SoftLightBlendFilter filter = new SoftLightBlendFilter();
                // Same wiring as the previous handler, with only a different pattern image.
                Bitmap image = BitmapFactory.decodeResource(getResources(), R.drawable.sketch_pattern8);

                image = Bitmap.createScaledBitmap(image, processingPipeline.getWidth(), processingPipeline.getHeight(), true);
                ImageResourceInput addictive = new ImageResourceInput(processingView, image);


                basicFilter.addTarget(sketchFilter);
                sketchFilter.addTarget(filter);
                filter.registerFilterLocation(sketchFilter);

                addictive.addTarget(filter);
                filter.registerFilterLocation(addictive);
                inUseFilter = filter;
                filter.addTarget(screenEndpoint);

                addictiveRenderer = addictive;
                processingPipeline.addRootRenderer(addictive);
                processingPipeline.startRendering();
            }
        }, getResources().getString(R.string.infinityFilter));


        addToList(tableRow, R.drawable.mahogany_filter_preview, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                processingPipeline.pauseRendering();
                inUseFilter.removeTarget(screenEndpoint);
                basicFilter.removeTarget(inUseFilter);
                releaseAddictive();
                ColourBlendFilter filter = new ColourBlendFilter();
                // The overlay is a solid bitmap the size of processingView, so the view must
                // already be laid out; Bitmap.createBitmap rejects a width or height of 0.
                Bitmap image = Bitmap.createBitmap(processingView.getWidth(), processingView.getHeight(), Bitmap.Config.ARGB_8888);

                // Every pixel gets the same ARGB value, giving a uniform tint that
                // ColourBlendFilter combines with the sketch output.
                image.eraseColor(0x7FC04000);
                ImageResourceInput addictive = new ImageResourceInput(processingView, image);


                basicFilter.addTarget(sketchFilter);
                sketchFilter.addTarget(filter);
                filter.registerFilterLocation(sketchFilter);

                addictive.addTarget(filter);
                filter.registerFilterLocation(addictive);
                inUseFilter = filter;
                filter.addTarget(screenEndpoint);

                addictiveRenderer = addictive;
                processingPipeline.addRootRenderer(addictive);
                processingPipeline.startRendering();
            }
        }, getResources().getString(R.string.mahoganyFilter));

        addToList(tableRow, R.drawable.gradient_filter_preview, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                processingPipeline.pauseRendering();
                inUseFilter.removeTarget(screenEndpoint);
                basicFilter.removeTarget(inUseFilter);
                releaseAddictive();
                ColourBlendFilter filter = new ColourBlendFilter();
                // A bitmap the size of the view is painted once with a six-colour gradient running
                // from top-left to bottom-right, then used as a fixed overlay image.
                Bitmap bitmap = Bitmap.createBitmap(processingView.getWidth(), processingView.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);

                GradientDrawable drawable = new GradientDrawable(
                        GradientDrawable.Orientation.TL_BR,
                        new int[]{
                                0xFF0000FF, // strong blue
                                0xFFFF0000, // strong red
                                0xFF00FF00, // Green
                                0xFF00FFFF,
                                0xFFFF00FF,
                                0xFFFFFF00
                        });

                drawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
                drawable.setGradientRadius(canvas.getWidth() * 2);
                drawable.setDither(true);
                drawable.setGradientCenter(-0.1f, -0.1f);
                // The bounds cover the whole bitmap, so the gradient spans its full width and
                // height.
                drawable.setBounds(new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()));

                drawable.draw(canvas);
                ImageResourceInput addictive = new ImageResourceInput(processingView, bitmap);


                basicFilter.addTarget(sketchFilter);
                sketchFilter.addTarget(filter);
                filter.registerFilterLocation(sketchFilter);

                addictive.addTarget(filter);
                filter.registerFilterLocation(addictive);
                inUseFilter = filter;
                filter.addTarget(screenEndpoint);

                addictiveRenderer = addictive;
                processingPipeline.addRootRenderer(addictive);
                processingPipeline.startRendering();
            }
        }, getResources().getString(R.string.yankiFilter));


        findViewById(R.id.buttonPhoto).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rendering is paused while the file endpoint is attached, and restarted before
                // drawFrame is called.
                processingPipeline.pauseRendering();
                // The current time in milliseconds names the file, so each capture gets a distinct
                // base name unless two happen in the same millisecond.
                final String time = String.valueOf(System.currentTimeMillis());

                File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Pictures/");
                // mkdirs returns false when the folder already exists. The result is not checked,
                // and the endpoint is pointed into the folder either way.
                file.mkdirs();


                // The endpoint gets the path without an extension, while the scan below uses the
                // same path plus .jpg, so the two must name the same file.
                jpgFileEndpoint = new JPGFileEndpoint(SketchCameraActivity.this, true, Environment.getExternalStorageDirectory().getAbsolutePath() + "/Pictures/" + time, false);
                inUseFilter.addTarget(jpgFileEndpoint);
                processingPipeline.startRendering();
                jpgFileEndpoint
                        .drawFrame();

                Timer timer = new Timer();

                // Detach the file endpoint shortly after the frame is captured, then scan it and close
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        // The task runs once, so its timer thread ends with it.
                        timer.cancel();
                        // The endpoint is removed with rendering paused, like every other graph
                        // change, so later frames are not sent to it.
                        processingPipeline.pauseRendering();
                        inUseFilter.removeTarget(jpgFileEndpoint);
                        processingPipeline.startRendering();

                        // The scan runs on its own thread. When it completes, finish is posted to
                        // the main thread, so the activity closes only after the saved photo has
                        // been scanned.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {

                                updateMedia(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Pictures/" + time + ".jpg", new MediaScannerConnection.OnScanCompletedListener() {
                                    @Override
                                    public void onScanCompleted(String path, Uri uri) {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                finish();
                                            }
                                        });

                                    }
                                });


                            }
                        }).start();
                    }
                }, 50);

            }
        });

        // The camera input becomes a root renderer only after the whole graph and its listeners
        // exist, so rendering starts with the full chain in place.
        processingPipeline.addRootRenderer(cameraPreviewInput);
        processingPipeline.startRendering();


    }


    /**
     * Asks the media scanner to index one file. MIME types are passed as null, so the scanner
     * infers the type from the file extension, and callback runs when the scan finishes.
     */
    private void updateMedia(String filepath, MediaScannerConnection.OnScanCompletedListener callback) {
        MediaScannerConnection.scanFile(
                this.getApplicationContext(),
                new String[]{filepath},
                null,
                callback
        );
    }


    /**
     * The inflated item is added to tableRow, and filterName becomes its label.
     */
    public void addToList(TableRow tableRow, int drawableId, View.OnClickListener onClickListener, String filterName) {

        // Inflated without a parent, so the item gets its layout parameters from tableRow when it
        // is added below.
        RelativeLayout inflate = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.table_sketch_camera_item, null, false);

        ImageView photoView = (ImageView) inflate.findViewById(R.id.testDriveImage);
        photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);

        // Glide loads the drawable resource as a bitmap at the itemWidth × itemHeight dimensions
        // and crops it to a circle before showing it.
        Glide.with(this).load(drawableId).asBitmap().override(getResources().getDimensionPixelSize(R.dimen.itemWidth),
                getResources().getDimensionPixelSize(R.dimen.itemHeight)).transform(new CropCircleTransformation(this)).into(photoView);
        // Only the image takes the click, not the label or the rest of the item.
        photoView.setOnClickListener(onClickListener);
        TextView filterNameView = (TextView) inflate.findViewById(R.id.testNameFilter);
        filterNameView.setText(filterName);

        tableRow.addView(inflate);


    }

    /**
     * Safe to call when no overlay is active; it then does nothing. Otherwise it also unhooks the
     * overlay's blend, still inUseFilter, from the sketch stage and the sketch stage from basicFilter.
     */
    private void releaseAddictive() {
        if (addictiveRenderer != null) {
            // Removing the root renderer stops the pipeline from drawing the overlay image input.
            processingPipeline.removeRootRenderer(addictiveRenderer);
            sketchFilter.removeTarget(inUseFilter);
            basicFilter.removeTarget(sketchFilter);
            // Clearing the reference makes the next call a no-op until a handler sets a new
            // overlay.
            addictiveRenderer = null;
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        // The camera input is paused after the framework call, and onResume resumes it after the
        // framework call in the same way.
        cameraPreviewInput.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        cameraPreviewInput.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
