/*
 * Shows the images that MediaStore lists on external storage in a three-column staggered grid,
 * gated on the write-storage permission. onResume checks the permission, shows or hides the
 * permission panel, and wires its button to request the permission with code 16.
 * onRequestPermissionsResult handles code 16 by hiding the panel and reloading. getGallery queries
 * the image table and builds a fresh list of file URIs in reverse cursor order. updateGrid hands
 * that list to the adapter on the UI thread.
 */
package com.veldatra.cam.ui.fragment;

import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.veldatra.cam.R;
import com.veldatra.cam.ui.Adapter.GalleryViewAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class GalleryFragment extends Fragment {

    private View convertView;
    private RecyclerView gridViewGallery;
    /**
     * Holds the URIs shown in the grid. It starts empty, and each successful query in getGallery
     * replaces it with a new list.
     */
    private List<Uri> gleryUris = new ArrayList<>() ;
    private GalleryViewAdapter galleryAdapter;

    private static final int REQUEST_READ_EXTERNAL_STORAGE = 0;
    private LinearLayout permissionLayout=null;

    public GalleryFragment() {
        super();
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        convertView=inflater.inflate(R.layout.fragment_my_selfies, container, false);

        galleryAdapter = new GalleryViewAdapter(getActivity());
        gridViewGallery=(RecyclerView) convertView.findViewById(R.id.gallery_grid_recycler);
        // Three spans in a vertical staggered grid let images of different heights pack into three
        // columns.
        gridViewGallery.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));
        DefaultItemAnimator itemAnimator= new DefaultItemAnimator();
        // Removals animate over 1000 ms and additions over 200 ms.
        itemAnimator.setRemoveDuration(1000);
        itemAnimator.setAddDuration(200);
        gridViewGallery.setItemAnimator(itemAnimator);
        gridViewGallery.setAdapter(galleryAdapter);


        // Kept so onResume and the permission callback can show or hide this panel; both check it
        // for null before use.
        permissionLayout=(LinearLayout) convertView.findViewById(R.id.layout_permission);

        return  convertView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only code 16 is handled, which is the code the enable button passes to
        // requestPermissions.
        switch (requestCode) {
            case 16: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && permissionLayout!=null) {
                    // permission was granted
                    permissionLayout.setVisibility(View.GONE);
                    // Reloads at once instead of waiting for the next onResume.
                    getGallery();
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Checked on every resume, so a permission granted or revoked in system settings shows up
        // when the user comes back.
        if (ContextCompat.checkSelfPermission(getContext(), android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            if (permissionLayout!=null)
                permissionLayout.setVisibility(View.VISIBLE);
            if (convertView!=null)
                convertView.findViewById(R.id.buttonEnableGallery).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ActivityCompat.requestPermissions(getActivity(), new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 16);
                    }
                });
        }else {
            if (permissionLayout!=null)
                permissionLayout.setVisibility(View.GONE);
        }

        // Runs in both branches; getGallery repeats the permission check and does nothing without
        // it.
        getGallery();
    }

    private boolean loadPermissions(String perm,int requestCode) {

        boolean retorno = true;
        if (ContextCompat.checkSelfPermission(getContext(), perm) != PackageManager.PERMISSION_GRANTED) {
            if (!ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), perm)) {
                ActivityCompat.requestPermissions(getActivity(), new String[]{perm}, requestCode);
            }
            retorno = false;
        }
        return retorno;
    }



    public void getGallery(){
            if (ContextCompat.checkSelfPermission(getContext(),android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED){

                // Only the id and file-path columns are read; null selection arguments and a null
                // sort order leave the row order to the provider.
                String[] projection = { MediaStore.Images.Media._ID, MediaStore.MediaColumns.DATA };
                String selection = ""; //Sets the columns for WHERE
                String[] selectionArgs = null; //Sets the parameters for where. This replaces the contents in your selection
                Cursor c = getContext().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,selection, selectionArgs, null);
                // A null cursor skips the whole update, so the grid keeps whatever it showed
                // before.
                if (c != null) {
                    int total = c.getCount();

                    // A new list each time, so with zero rows the grid is emptied as well.
                    gleryUris = new ArrayList<>();
                    if (total > 0) {
                        for (int i =0; i<total; i++) {
                            // Reads rows from last to first: with total 3, i = 0, 1, 2 moves to
                            // positions 2, 1, 0, which reverses the cursor's order.
                            if (c.moveToPosition(total - (i + 1))){
                                // DATA holds the file path. A null path makes new File throw, and
                                // that row is logged and left out while the loop goes on.
                                String data = c.getString(c.getColumnIndex(MediaStore.Images.Media.DATA));
                                try{
                                    gleryUris.add(Uri.fromFile(new File(data)));
                                }catch( Exception e)
                                {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                    // Closed before updateGrid, so the cursor is released as soon as the list is
                    // built.
                    c.close();
                    updateGrid();
                }

            }

    }

    private void updateGrid() {
        // runOnUiThread puts the adapter update on the main thread; getActivity must be non-null
        // when this runs.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Reads the field when the runnable runs, so it passes whichever list is current
                // at that moment.
                galleryAdapter.setData(gleryUris);
            }
        });
    }

}
