/*
 * Holds push body fields as strings: the text fields default to empty, and the three play_ flags
 * default to the string true.
 */
package com.lansario.job.model.push;

import com.lansario.job.model.baseObject.BaseDataProvider;

public class BodyModel extends BaseDataProvider {
    public String ticker = "";
    public String title = "";
    public String text = "";
    public String after_open = "";
    public String play_vibrate = "true";
    public String play_lights = "true";
    public String play_sound = "true";
}
