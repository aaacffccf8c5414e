/*
 * Shows the first tutorial page. onCreateView inflates the page's layout and binds the three
 * annotated views through ButterKnife. It then makes the next button finish the host activity and
 * loads the tutorial background into an image view with Glide.
 */
package com.veldatra.cam.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.veldatra.cam.EditorApplication;
import com.veldatra.cam.R;
import com.veldatra.cam.ui.fragment.leaderboard.TitleFrgament;

import de.hdodenhof.circleimageview.CircleImageView;

public class FirstTutorialFragment extends TitleFrgament {

    @Bind(R.id.titleAppText)
    protected AppCompatTextView titleAppText;

    @Bind(R.id.adImageView)
    protected CircleImageView adImageView;

    @Bind(R.id.adCard)
    protected CardView adCard;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view= inflater.inflate(R.layout.fragment_first_tutorial, container, false);
        // Binding has to come after inflation, because the generated binder looks each field up in
        // this view.
        ButterKnife.bind(this,view);

        view.findViewById(R.id.next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // getActivity returns null once the fragment is detached, so a click that arrives
                // late does nothing instead of throwing.
                Activity act=getActivity();
                if (act!=null)
                    act.finish();
            }
        });

        // fitCenter scales the drawable to fit inside the image view without cropping it.
        Glide.with(EditorApplication.getEditorContext()).load(R.drawable.tutorial_background).fitCenter().into((ImageView) view.findViewById(R.id.clearViewTarget));

        return view;
    }
}
