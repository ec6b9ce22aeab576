/*
 * Holds a list of ProvinceListModel entries in children, which starts as an empty ArrayList rather
 * than null.
 */
package com.lansario.job.model.httpinterface;

import com.lansario.job.model.baseObject.BaseDataProvider;
import com.lansario.job.model.standard.ProvinceListModel;

import java.util.ArrayList;
import java.util.List;

public class AddrInfoResponseModel extends BaseDataProvider {
    public List<ProvinceListModel> children = new ArrayList();
}
