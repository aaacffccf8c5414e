// Stand-in for the Aviary SDK's AviaryIntent: its Builder makes the Intent that starts the
// stand-in editor (EditorActivity) on the input image, with the output Uri and options as extras.
package com.aviary.android.feather.sdk;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.aviary.android.feather.sdk.internal.headless.utils.MegaPixels;

public class AviaryIntent {
    static final String EXTRA_OUTPUT = "aviary.output";

    public static class Builder {
        private final Intent intent;

        public Builder(Context context) {
            intent = new Intent(context, EditorActivity.class);
        }

        public Builder setData(Uri uri) {
            intent.setData(uri);
            return this;
        }

        public Builder withOutput(Uri uri) {
            intent.putExtra(EXTRA_OUTPUT, uri);
            return this;
        }

        public Builder withOutputFormat(Bitmap.CompressFormat format) {
            intent.putExtra("aviary.outputFormat", format.name());
            return this;
        }

        public Builder withOutputSize(MegaPixels size) {
            intent.putExtra("aviary.outputSize", size.name());
            return this;
        }

        public Builder withNoExitConfirmation(boolean noExitConfirmation) {
            intent.putExtra("aviary.noExitConfirmation", noExitConfirmation);
            return this;
        }

        public Builder saveWithNoChanges(boolean saveWithNoChanges) {
            intent.putExtra("aviary.saveWithNoChanges", saveWithNoChanges);
            return this;
        }

        public Builder withPreviewSize(int previewSize) {
            intent.putExtra("aviary.previewSize", previewSize);
            return this;
        }

        public Intent build() {
            return intent;
        }
    }
}
