// Stand-in for the Aviary SDK's MegaPixels: the output size choices the app names.
package com.aviary.android.feather.sdk.internal.headless.utils;

public enum MegaPixels {
    Mp5
}
