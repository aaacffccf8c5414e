/*
 * Shows the stored apps that are not marked installed as rows, each with an icon and a name, and
 * tapping a row opens that app's store link. The constructor filters the list once into
 * realStores, and binding, click handling and the item count all index into that filtered list
 * rather than the full one. Each tap also logs a custom Answers event named after the app before
 * the view intent starts.
 */
package com.veldatra.cam.ui.Adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.veldatra.cam.R;
import com.veldatra.cam.storage.AppStore;
import com.veldatra.cam.storage.LocalStorage;
import com.veldatra.cam.ui.Adapter.GalleryViewHolder.InstallAppHolder;

import java.util.ArrayList;
import java.util.List;

public class InstallAppAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context appContext;

    private List<AppStore> appStores;
    /**
     * The subset of appStores whose isInstalled is false, in their original order; adapter
     * positions index into this list only.
     */
    private List<AppStore> realStores;

    public InstallAppAdapter(AppCompatActivity appContext){
        this.appContext = appContext;
        // LocalStorage is initialised with the context here, before the stored list is read on the
        // next step.
        LocalStorage.init(this.appContext);

        appStores = LocalStorage.getAppStoreInstalled();
        realStores = new ArrayList<>();
        for(AppStore appStore : appStores){
            // Only entries not marked installed are kept; for example, a stored list of three apps
            // with one installed gives two rows.
            if(!appStore.isInstalled())
                realStores.add(appStore);
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        LayoutInflater li = LayoutInflater.from(appContext);

        return    new InstallAppHolder(li.inflate(R.layout.list_el_install_app, parent, false));

    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        if (holder instanceof InstallAppHolder) {

            // The icon link is loaded as a bitmap and scaled to fit the preview image.
            Glide.with(appContext).load(realStores.get(position).getAppIconLink()).asBitmap().fitCenter()
                    .into(((InstallAppHolder) holder).getPreviewImage());

            ((InstallAppHolder) holder).getPreviewAdTitle().setText(realStores.get(position).getAppName());

            ((InstallAppHolder) holder).getItemInstall().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The store link is parsed as a URI for ACTION_VIEW.
                    String appStoreLink = realStores.get(position).getAppStoreLink();

                    // The app name is appended directly to "Start(in) for" with no separator, so
                    // each app gives its own event name.
                    Answers.getInstance().logCustom(new CustomEvent("Start(in) for" + realStores.get(position).getAppName()));
                    appContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(appStoreLink)));

                }
            });


        }

    }


    @Override
    public int getItemCount() {
        // Counts the filtered list, so this is zero when every stored app is marked installed.
        return  realStores.size();
    }









}
