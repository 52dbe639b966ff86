/*
 * Checks that mobileReplaceEncode turns a fixed phone number into the expected string and that
 * decodeMobileBase64 restores the original from it. A null number must encode to an empty string.
 */
package com.dorridor.primaryzsd.lib.util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/** 登录、注册、找回密码都以这种编码发送手机号，服务器按同样的规则解码。 */
@RunWith(RobolectricTestRunner.class)
public class EncodeUtilTest {

    @Test
    public void mobileEncodingSwapsBase64CharactersAndDecodesBack() {
        // Base64("13800000000") = "MTM4MDAwMDAwMDA="
        assertEquals("$T$4$!Aw$!Aw$!A<", EncodeUtil.mobileReplaceEncode("13800000000"));
        assertEquals("13800000000", EncodeUtil.decodeMobileBase64("$T$4$!Aw$!Aw$!A<"));
        assertEquals("", EncodeUtil.mobileReplaceEncode(null));
    }
}
