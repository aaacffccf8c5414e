/*
 * Describes the style presets offered in a list: each has an image URL for its preview, a display
 * name, and a separate lowercase key. build returns the fixed catalogue of twelve presets in
 * display order. Instances are mutable through their setters.
 */
package com.veldatra.cam.ui.Adapter.HolderAI;

import java.util.ArrayList;
import java.util.List;

public class StylesModel {
    private String urlImage;
    private String effectName;
    private String jsonName;

    /**
     * Creates a new ArrayList on every call, so a caller can reorder or edit its copy without
     * changing what later calls return. List position follows the order of the add calls below.
     */
    public static List<StylesModel> build(){
        List<StylesModel> stylesModels = new ArrayList<>();
        // Arguments are preview URL, display name and key. Display names may contain capitals and
        // spaces, while keys are lowercase with underscores, e.g. "Cherry Blossom" and
        // "cherry_blossom".
        stylesModels.add(new StylesModel("https://dl.dropboxusercontent.com/s/cyn0kw36km5gn4w/cartoon1469042824443.jpg?dl=0","Sunflower", "sunflower"));
        stylesModels.add(new StylesModel("https://drive.google.com/uc?export=download&id=0B8tJdXHoHr76cU9zT1FOQThHY3M", "Starbust", "starburst"));
        stylesModels.add(new StylesModel("https://drive.google.com/uc?export=download&id=0B8tJdXHoHr76em9QejBSeGZkaWs", "Blue Anime", "blue_anime"));
        stylesModels.add(new StylesModel("https://drive.google.com/uc?export=download&id=0B8tJdXHoHr76ZU16bWhSc1M0NFk", "Cherry Blossom", "cherry_blossom"));
        stylesModels.add(new StylesModel("https://drive.google.com/uc?export=download&id=0B8tJdXHoHr76bXVFTFR0YXo4SlU", "Supernatural", "supernatural"));
        stylesModels.add(new StylesModel("https://drive.google.com/uc?export=download&id=0B8tJdXHoHr76bzRpUW9qN1B1N2M", "Turquoise", "turquoise"));
        stylesModels.add(new StylesModel("https://drive.google.com/uc?export=download&id=0B8tJdXHoHr76WVp3RjBfMzYzMnc", "The wave", "the_wave"));
        stylesModels.add(new StylesModel("https://drive.google.com/uc?export=download&id=0B8tJdXHoHr76dDAyS0pQTkNhMHc", "Kandinsky", "kandinsky"));
        stylesModels.add(new StylesModel("https://drive.google.com/uc?export=download&id=0B8tJdXHoHr76bEYtb3lmdGlZZWs", "Clashing", "clashing"));
        stylesModels.add(new StylesModel("https://drive.google.com/uc?export=download&id=0B8tJdXHoHr76b0Q1LW1JVExhd3c", "Orange Glass", "orange_glass"));
        stylesModels.add(new StylesModel("https://drive.google.com/uc?export=download&id=0B8tJdXHoHr76SHFQOTBoZ0pESEk", "Lotus", "lotus"));
        stylesModels.add(new StylesModel("https://dl.dropboxusercontent.com/s/lcnwefdbdc9rlv7/cartoon1469031882238.jpg?dl=0","Golden Locks", "golden_locks"));
        return stylesModels;
    }

    /**
     * Stores the three values exactly as given, with no checks; null is accepted for any of them.
     */
    public StylesModel(String urlImage, String effectName, String jsonName) {
        this.urlImage = urlImage;
        this.effectName = effectName;
        this.jsonName = jsonName;
    }

    /**
     * Returns the key passed as the third constructor argument, not the display name.
     */
    public String getJsonName() {
        return jsonName;
    }

    public void setJsonName(String jsonName) {
        this.jsonName = jsonName;
    }

    public String getUrlImage() {
        return urlImage;
    }

    public void setUrlImage(String urlImage) {
        this.urlImage = urlImage;
    }

    /**
     * Returns the text meant for display, such as "Golden Locks".
     */
    public String getEffectName() {
        return effectName;
    }

    public void setEffectName(String effectName) {
        this.effectName = effectName;
    }
}
