/*
 * Holds a push message's type, pt and pp as strings defaulting to empty, beside three named string
 * constants.
 */
package com.lansario.job.model.push;

import com.lansario.job.model.baseObject.BaseDataProvider;

public class ExtraModel extends BaseDataProvider {
    public static final String ExtraModel_ad = "ad";
    public static final String ExtraModel_progress = "progress";
    public static final String ExtraModel_acphoto = "acphoto";
    public String type = "";
    public String pt ="";
    public String pp = "";
}
