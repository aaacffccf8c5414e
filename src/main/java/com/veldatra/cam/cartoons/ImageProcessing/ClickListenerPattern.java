/*
 * Click handler that runs one effect: it starts ProcessDialogActivity, records the effect name on
 * the host, then renders on a new background thread. The worker asks the processing service for a
 * bitmap built from the host, hands it back, fires the sketch-ready event and analytics, then
 * calls sendHandler. Any Throwable instead logs a crash event and calls showException.
 */
package com.veldatra.cam.cartoons.ImageProcessing;

import android.content.Intent;
import android.view.View;

import com.veldatra.cam.managers.AnalitycsManager;
import com.veldatra.cam.managers.EventsManager;
import com.veldatra.cam.ui.ProcessDialogActivity;

public class ClickListenerPattern implements View.OnClickListener {
    private ParentListenerInterface parentListenerInterface;
    private ProcessingServiceInterface processingServiceInterface;
    private String effectName;

    public ClickListenerPattern(ParentListenerInterface parentListenerInterface, ProcessingServiceInterface processingServiceInterface, int resEffectId) {
        this.parentListenerInterface = parentListenerInterface;
        this.processingServiceInterface = processingServiceInterface;
        // Needs a non-null host here, since the name is resolved from its resources once at
        // construction.
        this.effectName = parentListenerInterface.getContext().getResources().getString(resEffectId);
    }

    public void execute() {
        if(parentListenerInterface != null && processingServiceInterface != null)
        {
            Intent myIntent = new Intent(parentListenerInterface.getContext(), ProcessDialogActivity.class);
            parentListenerInterface.getContext().startActivity(myIntent);
            // Set before the thread starts, so the analytics calls in the worker read this
            // effect's name.
            parentListenerInterface.setEffectName(effectName);

            Runnable r = new Runnable() {
                @Override
                public void run() {
                    // All of these callbacks run on the worker thread, not the UI thread.
                    try {
                        parentListenerInterface.setRendBitmap(processingServiceInterface.getRenderedBitmap(parentListenerInterface));
                        EventsManager.notifySketchReady(parentListenerInterface.getContext());
                        AnalitycsManager.get().trackUIEvent("selectMethod", parentListenerInterface.getEffectName());
                        parentListenerInterface.sendHandler();
                    }
                    catch (Throwable e)
                    {
                        AnalitycsManager.get().trackUIEvent("crashMethod", parentListenerInterface.getEffectName());
                        parentListenerInterface.showException();
                    }
                }
            };

            Thread th = new Thread(r);
            th.start();
        }
    }

    @Override
    public void onClick(View v) {
            execute();
    }
}
