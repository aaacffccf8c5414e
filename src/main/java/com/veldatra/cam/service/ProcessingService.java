package com.veldatra.cam.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.PowerManager;
import android.support.annotation.NonNull;
import android.util.Base64;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.RequestFuture;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.veldatra.cam.EditorApplication;
import com.veldatra.cam.R;
import com.veldatra.cam.aiService.AIProcessing;
import com.veldatra.cam.managers.EventsManager;
import com.veldatra.cam.storage.LocalStorage;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutionException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends one gallery image to the remote filter API and records the returned job under this
 * device's ai_room node. IntentService handles intents one at a time on a worker thread, which is
 * why the blocking get calls below are allowed.
 */
public class ProcessingService extends IntentService{

    public ProcessingService() {
        super("ProcessingService");
    }

    public ProcessingService(String name) {
        super(name);
    }

    private RequestQueue requestQueue;
    private final String SERVER_ADDRESS = System.getProperty("cam.ai.url", "https://dreamscopeapp.com") + "/api/images/";
    private String effectName;

    @Override
    protected void onHandleIntent(Intent workIntent) {

        PowerManager pm = (PowerManager) this.getSystemService(Context.POWER_SERVICE);
        // Keeps the CPU running while the image is loaded, uploaded and awaited. The lock is
        // released at the end of this method.
        PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,
                "ProcessingImageWakeLock");
        wl.acquire();

        requestQueue = Volley.newRequestQueue(this);

        EventsManager.sendCustomEvent(this, "EVENT_PROCESSING_PROGRESS");

        LocalStorage.init(this);

        Bitmap resource = null;

        try {
            // Scales the image to fit within 1000x1000 while keeping its aspect ratio; for
            // example, a 4000x3000 photo becomes 1000x750. The get call blocks until the bitmap is
            // ready.
            resource = Glide.with(this).load(workIntent.getStringExtra("GALLERY_STRING")).asBitmap()
                    .fitCenter().override(1000, 1000).into(1000, 1000).get();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }

        // If the image fails to load, the upload is skipped and the failure event is sent.
        if (resource != null) {
            ByteArrayOutputStream stream = new ByteArrayOutputStream();

            resource.compress(Bitmap.CompressFormat.JPEG, 90, stream);

            // The bitmap is no longer needed once its JPEG bytes are in the stream.
            resource.recycle();

            effectName = workIntent.getStringExtra("FILTER_NAME");

            JSONObject params = new JSONObject();
            try {
                params.put("private", false);
                params.put("processing_status", "2");
                // Sent as a data URI. NO_WRAP leaves out the line breaks that DEFAULT inserts
                // every 76 characters.
                params.put("image_base64", "data:image/jpeg;base64," + Base64.encodeToString(stream.toByteArray(), Base64.NO_WRAP));
                params.put("filter", workIntent.getStringExtra("FILTER_NAME"));
                params.put("retain_color", "0");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            try {
                stream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }

            RequestFuture<JSONObject> future = RequestFuture.newFuture();
            // The future serves as both the success and the error listener, so future.get returns
            // the response or throws ExecutionException on an error.
            final JsonObjectRequest postJsonRequest = new JsonObjectRequest(Request.Method.POST, SERVER_ADDRESS, params, future, future) {
                @Override
                public Map<String, String> getHeaders() {
                    HashMap<String, String> headers = new HashMap<String, String>();
                    headers.put("Connection", "keep-alive");
                    headers.put("Accept", "application/json, text/plain, */*");
                    headers.put("User-Agent", "Mozilla/5.0 (Windows NT 6.1; WOW64; rv:49.0) Gecko/20100101 Firefox/49.0");
                    headers.put("Content-Type", "application/json; charset=utf-8");
                    return headers;
                }
            };
            // The first attempt times out after 60 s, and the single retry after 120 s (60 + 60 ×
            // 1). The wait below can therefore last about three minutes.
            postJsonRequest.setRetryPolicy(new DefaultRetryPolicy(60*1000, 1, 1f));

            requestQueue.add(postJsonRequest);

            JSONObject response = null;
            try {
                response = future.get();

                final DatabaseReference databaseReference = FirebaseDatabase.getInstance().getReference()
                        .child("ai_room").child(EditorApplication.getBuildedDeviceId()).child("processing_photos");

                AIProcessing aiProcessing = new AIProcessing();
                // push creates a unique, time-ordered key, and the same key is stored inside the
                // record as photoKey.
                String photoKey = databaseReference.push().getKey();
                DatabaseReference photoReference = databaseReference.child(photoKey);

                aiProcessing.setPhotoKey(photoKey);

                // A missing uuid or original_url throws JSONException, which is reported as a
                // failure below.
                aiProcessing.setPhotoUrl(SERVER_ADDRESS + response.getString("uuid"));
                aiProcessing.setOriginalUrl(response.getString("original_url"));
                aiProcessing.setProcessingStatus(1);

                photoReference.setValue(aiProcessing).addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {

                        // Runs once the write completes, whether it succeeded or failed.
                        LocalStorage.increaseAIProcessing();

                        TaskLauncher.launchAI(ProcessingService.this);
                    }
                });
            } catch (InterruptedException e) {
                e.printStackTrace();

                Toast.makeText(this, getString(R.string.somethingGoes), Toast.LENGTH_LONG).show();

                EventsManager.sendCustomEvent(this, "EVENT_PHOTO_PROCESSING_FAILED");

            } catch (ExecutionException e) {
                e.printStackTrace();

                Toast.makeText(this, getString(R.string.somethingGoes), Toast.LENGTH_LONG).show();

                EventsManager.sendCustomEvent(this, "EVENT_PHOTO_PROCESSING_FAILED");
            } catch (JSONException e) {
                e.printStackTrace();

                Toast.makeText(this, getString(R.string.somethingGoes), Toast.LENGTH_LONG).show();

                EventsManager.sendCustomEvent(this, "EVENT_PHOTO_PROCESSING_FAILED");
            }
        } else {
            EventsManager.sendCustomEvent(this, "EVENT_PHOTO_PROCESSING_FAILED");
        }
        requestQueue.stop();
        wl.release();
    }
}
