package com.lansario.job.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.lansario.job.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * 提示显示给出的文字或字符串资源；（标题，内容）里空的一项不显示；积分提示带上分数。
 */
@RunWith(RobolectricTestRunner.class)
public class CustomToastTest {

    @Test
    public void showsTheTextGiven() {
        CustomToast.makeTextError(R.string.info_loaddata_error);
        assertEquals("加载失败，请检查网络后重试", ShadowToast.getTextOfLatestToast());

        CustomToast.makeTextWarn("请输入手机号！");
        assertEquals("请输入手机号！", ShadowToast.getTextOfLatestToast());

        CustomToast.makeTextSucess("预约成功", "可以到‘看反馈’查看详情哦", 2000);
        assertEquals("预约成功\n可以到‘看反馈’查看详情哦", ShadowToast.getTextOfLatestToast());

        CustomToast.makeTextSucess("", "分享成功!");
        assertEquals("分享成功!", ShadowToast.getTextOfLatestToast());

        CustomToast.makeTextError("图片上传失败", "");
        assertEquals("图片上传失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pointsToastShowsTheScore() {
        CustomToast.makeTextAddIntegral("5", "首次完善简历");
        assertEquals("首次完善简历 积分+5", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void nothingToShowShowsNoToast() {
        CustomToast.makeTextSucess("", "");
        assertNull(ShadowToast.getLatestToast());
    }
}
