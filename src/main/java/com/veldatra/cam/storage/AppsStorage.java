/*
 * Builds the default in-memory catalogue of four app entries, all marked not installed, each time
 * it is constructed. LocalStorage.getAppStoreInstalled turns this list into JSON and uses it as
 * the fallback when no list has been saved yet, so changing the entries here only affects users
 * with nothing stored.
 */
package com.veldatra.cam.storage;

import java.util.ArrayList;
import java.util.List;

public class AppsStorage {

    /**
     * This is a mutable ArrayList, and the getter hands out this same instance, so a caller that
     * adds or removes items changes this object's catalogue.
     */
    private List<AppStore> appStoreList = new ArrayList<>();

    public AppsStorage() {
        // Entries go in one after another, and that order is kept when LocalStorage serializes the
        // list to JSON and parses it back.
        appStoreList.add(
                new AppStore("com.animatures.cartoonyourself",
                        "Cartoon Yourself",
                        "https://lh3.googleusercontent.com/lm0H2Wa8_iRVcJh-TpJRm1k3Eje9sPDFSvF5zhUBPUiGRznjHIt15w5KOGB_DX4RDUY=w300",
                        "https://play.google.com/store/search?q=cartoon&c=apps",
                        false)
        );

        // The store links are search URLs whose query terms are percent-encoded, so they open a
        // search results page rather than a single app page.
        appStoreList.add(
                new AppStore("com.dupovalo.goroskop",
                        "Daily Horoscope",
                        "https://lh3.googleusercontent.com/cpb4hrlND3sbUgNHHl-pjSLFqHbdWhrEO0kIDkkvCZuIDqBXAlKUi9YThSh4psZfylA=w300",
                        "https://play.google.com/store/search?q=%D0%B3%D0%BE%D1%80%D0%BE%D1%81%D0%BA%D0%BE%D0%BF&c=apps",
                        false)
        );
        appStoreList.add(
                new AppStore("com.crazyno.card.wars",
                        "Royal Crazyno card game",
                        "https://lh3.googleusercontent.com/j5SFQzQ8i78JjpuckAk6eZ2D4DKXko1fIVcueP25_hN4sGjNZ1Oq14cuKchlUTxOQ-Y=w300",
                        "https://play.google.com/store/search?q=%D1%83%D0%BD%D0%BE&c=apps",
                        false)
        );
        appStoreList.add(
                new AppStore("com.calprdroidot",
                        "Календарь дневник беременности",
                        "https://lh4.ggpht.com/ULL4B2iSL7Dstmt-OQKo4doPxWhbnMeHtYp2D_Ta7Vf3u87D19cwKSJaheHVtY_hCN0=w300",
                        "https://play.google.com/store/search?q=%D0%B4%D0%BD%D0%B5%D0%B2%D0%BD%D0%B8%D0%BA%20%D0%B1%D0%B5%D1%80%D0%B5%D0%BC%D0%B5%D0%BD%D0%BD%D0%BE%D1%81%D1%82%D0%B8&c=apps",
                        false)
        );
    }

    public List<AppStore> getAppStoreList() {
        return appStoreList;
    }

    /**
     * This stores the given reference as it is, with no copy, so later changes the caller makes to
     * that list show through getAppStoreList.
     */
    public void setAppStoreList(List<AppStore> appStoreList) {
        this.appStoreList = appStoreList;
    }
}
