/*
 * Builds the key/value map of analytics parameters that describes one filter change on a job list
 * screen, and stores it in the shared static umMap for later reading. The map always starts from
 * empty, gets a "from" label chosen by which activity class the caller is, gets the city from
 * GoodJobActivity.mAppInfoModel, and then gets one more key chosen by filterType. Any exception
 * while reading the filter model leaves umMap as a new empty map.
 */
package com.lansario.job.util;

import android.app.Activity;
import android.text.TextUtils;

import com.lansario.job.app.ClassJobListActivity;
import com.lansario.job.app.FindJobSearchActivity;
import com.lansario.job.app.GoodJobActivity;
import com.lansario.job.app.SelectJobActivity;
import com.lansario.job.widget.filter.FilterViewGroup;

import java.util.HashMap;

public class UtilityUmeng
{
    /**
     * Shared static map that every call overwrites, so a caller should read it right after
     * setFilterMap returns and before another call.
     */
    public static HashMap<String, String> umMap = new HashMap<String, String>();
    
    public static void setFilterMap(Activity mActivity, FilterViewGroup mFilterViewGroup, String filterType)
    {
        try
        {
            // Clearing first stops keys from an earlier call, such as "sort", from being mixed
            // into this one.
            umMap.clear();
            // The activity checks use instanceof, so a subclass of these activities matches too;
            // an activity of any other class adds no "from" key.
            if (mActivity instanceof GoodJobActivity)
            {
                umMap.put("from", "好工作");
            }
            else if (mActivity instanceof SelectJobActivity)
            {
                umMap.put("from", "淘工作");
            }
            else if (mActivity instanceof ClassJobListActivity)
            {
                umMap.put("from", "分类词");
            }
            else if (mActivity instanceof FindJobSearchActivity)
            {
                umMap.put("from", "搜索");
            }
            
            // The city is added whichever filter changed, even when filterType matches none of the
            // branches below.
            umMap.put("city", GoodJobActivity.mAppInfoModel.city);
            
            // filterType must equal one of these labels exactly; any other value leaves only
            // "from" and "city" in the map.
            if ("职位类型".equals(filterType))
            {
                if (!TextUtils.isEmpty(mFilterViewGroup.mFilterSearchInfoModel.jobType.title))
                {
                    umMap.put("type", mFilterViewGroup.mFilterSearchInfoModel.jobType.title);
                }
            }
            else if ("上班地点".equals(filterType))
            {
                if (!TextUtils.isEmpty(mFilterViewGroup.mFilterSearchInfoModel.jobArea.title))
                {
                    // The area value joins the city and area title with an underscore, so city "A"
                    // and area "B" give "A_B".
                    umMap.put("area", GoodJobActivity.mAppInfoModel.city + "_"
                            + mFilterViewGroup.mFilterSearchInfoModel.jobArea.title);
                }
            }
            else if ("面试时间".equals(filterType))
            {
                // The interview position picks a fixed date label, so position 2 gives the third
                // label; a position outside 0 to 4 adds no "date" key.
                if (mFilterViewGroup.mFilterSearchInfoModel.interview.position == 0)
                {
                    umMap.put("date", "不限");
                }
                else if (mFilterViewGroup.mFilterSearchInfoModel.interview.position == 1)
                {
                    umMap.put("date", "今天");
                }
                else if (mFilterViewGroup.mFilterSearchInfoModel.interview.position == 2)
                {
                    umMap.put("date", "明天");
                }
                else if (mFilterViewGroup.mFilterSearchInfoModel.interview.position == 3)
                {
                    umMap.put("date", "后天");
                }
                else if (mFilterViewGroup.mFilterSearchInfoModel.interview.position == 4)
                {
                    umMap.put("date", "大后天");
                }
                
            }
            else if ("排序".equals(filterType))
            {
                // Sort titles are compared ignoring case, and a title that is none of the four
                // known ones adds no "sort" key.
                if ("智能排序".equalsIgnoreCase(mFilterViewGroup.mFilterSearchInfoModel.sort.title))
                {
                    umMap.put("sort", "智能排序");
                }
                else if ("月薪从高到低".equalsIgnoreCase(mFilterViewGroup.mFilterSearchInfoModel.sort.title))
                {
                    umMap.put("sort", "月薪从高到低");
                }
                else if ("距离最近".equalsIgnoreCase(mFilterViewGroup.mFilterSearchInfoModel.sort.title))
                {
                    umMap.put("sort", "距离最近");
                }
                else if ("公司规模从大到小".equalsIgnoreCase(mFilterViewGroup.mFilterSearchInfoModel.sort.title))
                {
                    umMap.put("sort", "公司规模从大到小");
                }
            }
            else if ("现场招聘会".equals(filterType))
            {
                // Concatenating with an empty string stores the text form of isLivingRecruitment
                // rather than the value itself.
                umMap.put("isFaired", "" + mFilterViewGroup.mFilterSearchInfoModel.isLivingRecruitment);
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            // A new empty map replaces any entries put in before the failure, so readers never see
            // a half-filled map.
            umMap = new HashMap<String, String>();
        }
    }
}
