/*
 * Write-only holder for one work-experience entry as it is typed into a form, extending
 * BaseDataProvider. Callers fill it field by field through the setters, and every text field
 * starts as an empty string rather than null.
 */
package com.lansario.job.model.standard;

import com.lansario.job.model.baseObject.BaseDataProvider;

/**
 * 工作经历（填写页的形式：起止年月分开保存）
 */
public class WorkExperienceModel extends BaseDataProvider {
    private String companyName = "";
    private String position = "";
    private String workContent = "";
    /**
     * Holds -1 until setFlag assigns another value.
     */
    private int flag = -1;
    /**
     * Start and end dates are four separate strings, such as "2019" and "7", and this class does
     * no joining, parsing or range checking on them.
     */
    private String satrtYear = "";
    private String startMonth = "";
    private String endYear = "";
    private String endMonth = "";

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public void setWorkContent(String workContent) {
        this.workContent = workContent;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public void setSatrtYear(String satrtYear) {
        this.satrtYear = satrtYear;
    }

    public void setStartMonth(String startMonth) {
        this.startMonth = startMonth;
    }

    public void setEndYear(String endYear) {
        this.endYear = endYear;
    }

    public void setEndMonth(String endMonth) {
        this.endMonth = endMonth;
    }
}
