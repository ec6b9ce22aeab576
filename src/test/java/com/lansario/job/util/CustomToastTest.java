/*
 * Runs CustomToast.makeTextSucess under Robolectric, whose toast shadow records each shown toast,
 * so the test can check that none appeared.
 */
package com.lansario.job.util;

import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * 提示的（标题，内容）两项都空时不显示提示。
 */
@RunWith(RobolectricTestRunner.class)
public class CustomToastTest {

    @Test
    public void nothingToShowShowsNoToast() {
        CustomToast.makeTextSucess("", "");
        assertNull(ShadowToast.getLatestToast());
    }
}
