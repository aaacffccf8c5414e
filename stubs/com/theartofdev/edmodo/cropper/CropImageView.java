// Stand-in for android-image-cropper's CropImageView: only its Guidelines option is used.
package com.theartofdev.edmodo.cropper;

public class CropImageView {

    public enum Guidelines {
        ON
    }
}
