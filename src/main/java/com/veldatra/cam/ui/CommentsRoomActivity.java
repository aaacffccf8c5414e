/*
 * Shows the public comments of one picture, whose key comes from the intent, and lets the user add
 * one. onCreate binds the views and builds a CommentsAdapter for that key; onResume attaches it
 * and onStop detaches it. The binder's debounced listener on the write view calls
 * clickWriteComment. That method stores the comment under comment_public/<picture key> in Firebase
 * Realtime Database. Once the write succeeds, it clears the field and passes the comment to
 * NetFacade.
 */
package com.veldatra.cam.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.veldatra.cam.EditorApplication;
import com.veldatra.cam.R;
import com.veldatra.cam.UserInfo.CommentSelfie;
import com.veldatra.cam.net.NetFacade;
import com.veldatra.cam.ui.Adapter.Database.CommentsAdapter;

import java.util.Calendar;
import java.util.TimeZone;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class CommentsRoomActivity extends AppCompatActivity {

    @Bind(R.id.toolbar)
    protected Toolbar toolbar;
    @Bind(R.id.write)
    protected AppCompatImageView sendButton;
    @Bind(R.id.edit_text)
    protected AppCompatEditText editText;
    @Bind(R.id.recyclerViewMessages)
    protected RecyclerView recyclerViewMessages;

    /**
     * Intent extra with the picture key; every comment read and write is keyed by it.
     */
    public static final String PARAM_RECEIVED_PICTURE_KEY = "PARAM_RECEIVED_PICTURE_KEY";//required

    /**
     * Picture key read in onCreate; clickWriteComment refuses to write when it is null.
     */
    protected String ParamReceivedPictureKey;

    private CommentsAdapter commentsAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_messages);
        ButterKnife.bind(this);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.action_bar_back);

        ParamReceivedPictureKey = getIntent().getStringExtra(PARAM_RECEIVED_PICTURE_KEY);

        if (ParamReceivedPictureKey == null) {
            onBackPressed();
        }

        recyclerViewMessages.setItemAnimator(new DefaultItemAnimator());
        recyclerViewMessages.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        // Built once per activity instance and reused across every resume and stop.
        commentsAdapter = new CommentsAdapter(this, ParamReceivedPictureKey);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Attached on every resume because onStop removes it.
        recyclerViewMessages.setAdapter(commentsAdapter);
    }

    @Override
    public void onStop() {
        super.onStop();
        recyclerViewMessages.setAdapter(null);
    }

    /**
     * Called by the binder's debounced click listener for the write view.
     */
    @OnClick(R.id.write)
    protected void clickWriteComment() {
        if (ParamReceivedPictureKey == null) return;
        // Empty input writes nothing; whitespace-only text still counts as a comment.
        if (editText.getText() == null || editText.getText().length() == 0) return;

        // A fresh push key per comment under the picture's node, so comments do not overwrite each
        // other.
        DatabaseReference commentRef = FirebaseDatabase.getInstance().getReference().child("comment_public").child(ParamReceivedPictureKey).push();
        final CommentSelfie commentSelfie = new CommentSelfie();
        // Epoch milliseconds; the GMT time zone has no effect on the value returned.
        commentSelfie.setCreationTime(Calendar.getInstance(TimeZone.getTimeZone("GMT")).getTimeInMillis());
        commentSelfie.setMessageBody(editText.getText().toString());
        commentSelfie.setOwnerComment(EditorApplication.getBuildedDeviceId());

        Task<Void> task = commentRef.setValue(commentSelfie.toMap());
        // Runs whether the write succeeded or failed. Only a stored comment clears the field and
        // makes the cloud call; a failure is shown by the listener below.
        task.addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(@NonNull Task<Void> task) {
                if (!task.isSuccessful()) return;
                editText.setText("");
                closePopup();
                NetFacade netFacade = new NetFacade();
                // Cloud notification for this picture's comment; both outcomes of the callback are
                // ignored.
                netFacade.sendCommentCloud(ParamReceivedPictureKey, commentSelfie, new Callback<Boolean>() {
                    @Override
                    public void success(Boolean aBoolean, Response response) {}

                    @Override
                    public void failure(RetrofitError error) {}
                });
            }
        });
        task.addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                // Closes the keyboard and shows a warning, keeping the typed text for another try.
                closePopup();
                Toast.makeText(CommentsRoomActivity.this, getResources().getString(R.string.internet), Toast.LENGTH_LONG).show();
            }
        });
    }

    protected void closePopup() {
        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (getCurrentFocus() != null)
            inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Only the home button navigates back, yet every item is reported as handled.
        if (id == android.R.id.home) {
            onBackPressed();
        }
        return true;
    }
}
