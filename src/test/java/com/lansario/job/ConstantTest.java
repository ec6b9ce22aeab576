package com.lansario.job;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * 接口地址由 RRApplication.isTestInterface 选出的基础地址加上路径组成，调用方再填入参数。
 */
@RunWith(RobolectricTestRunner.class)
public class ConstantTest {

    @After
    public void restore() {
        RRApplication.isTestInterface = false;
    }

    @Test
    public void urlsFollowTheChosenBaseAddress() {
        RRApplication.isTestInterface = false;
        assertEquals("http://127.0.0.1:18088/api/job/detail?id=J1&lat=39.9&lon=116.4",
                String.format(Constant.GET_URL_GET_OfficeInfo(), "J1", "39.9", "116.4"));
        assertEquals("http://127.0.0.1:18088/api/jobs/select?query=",
                Constant.GET_URL_SelectJobList() + "query=");

        RRApplication.isTestInterface = true;
        assertEquals("http://127.0.0.1:18088/test/progress/invitation/accept?id=P1&datetime=1458023400000",
                String.format(Constant.GET_URL_POST_INVITATION_ACCEPT(), "P1", "1458023400000"));
        assertEquals("http://127.0.0.1:18088/test/points/goods?offset=20",
                String.format(Constant.GET_URL_GET_CONVERT_GOODS_LIST(), 20));
    }
}
