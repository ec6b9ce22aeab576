/*
 * Full job record with company, contact, salary, labelled text sections, album, interview dates
 * and coordinates, share data and requirements. company is the only field without an initializer,
 * so it is null until filled and must be checked before reading company details. Flags and counts
 * such as charged, applied and hireCount are text, with charged defaulting to "false" and applied
 * to "0".
 */
package com.lansario.job.model.standard;

import com.lansario.job.model.baseObject.BaseDataProvider;

import java.util.ArrayList;
import java.util.List;

/**
 *  职位明细模型，同时也是职位详情的父模型
 */
public class OfficeDetailInfoModel extends BaseDataProvider
{
    public CompanyInfoModel company;
    public String     state          = "";
    public String   id              = "";       //	职位ID
    public CoreLineModel careline          = new CoreLineModel();  //接线员
    public String   title           = "";       //	职位标题
    public String   charged         = "false";
    public salaryInfoModel salary          = new salaryInfoModel();  //	工资信息
    /**
     * welfare, responsibility, requirement, promotion, worktime, address and feature share the
     * labelInfoModel shape, and each is a separate instance.
     */
    public labelInfoModel welfare    = new labelInfoModel();  //	福利待遇
    public labelInfoModel responsibility   = new labelInfoModel();  //	工作职责
    public labelInfoModel requirement  = new labelInfoModel();  //	任职要求
    public labelInfoModel promotion    = new labelInfoModel();  //	职业晋升
    public List<ImageInfoModel>   album           = new ArrayList<ImageInfoModel>();  // 工作环境
    public labelInfoModel worktime       = new labelInfoModel();  //	工作时间
    public labelInfoModel address    = new labelInfoModel();  //	工作地点
    public String   ivLocation            = "";       //	详细地址
    public String   ivHideAddr    = "";
    public String    premise = ""; //场地是否满足/5/*可选*/
    public   String   postscript = ""; //注意事项	/200/*可选*/
    public  String hireCount = ""; //招人数 /8/
    public ShareModel share = new ShareModel(); //分享对象
    /**
     * mates holds a list of dated entries, while ivDate below is a single string.
     */
    public List<InterviewDateModel> mates = new ArrayList<>();  //面试日期列表
    public String                            ivDate           = "";    // 面试日期	/20//可选
    public CoordinateModel ivCoord = new CoordinateModel();  //面试地址坐标	/20//可选
    public labelInfoModel         feature = new labelInfoModel(); //标签
    public   String faired = ""; //是否已经求职会
    public   String district = "";
    public String eduRequire = ""; //学历要求
    public salaryItemInfoModel workExpRequire = new salaryItemInfoModel(); //经验要求
    public String    applied = "0"; //招工状态
    public   String audio = ""; //音频

}
