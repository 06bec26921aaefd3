/*
 * Checks that an unknown clusterMode value aborts the start. Whatever wrapper the start throws,
 * its root cause must be an IllegalArgumentException whose message names the bad value and the
 * allowed ALL, DEFINED and SINGLE.
 */
package ixrano.platform6.modules.system.quartz.cluster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import ixrano.platform6.modules.system.quartz.support.TestApplication;

import org.junit.Test;
import org.springframework.core.NestedExceptionUtils;

public class InvalidModeTest {

    @Test
    public void aModeOtherThanAllDefinedOrSingleStopsTheStart() {
        try {
            TestApplication.start("ixrano.quartz.clusterMode=BOTH");
            fail();
        } catch (RuntimeException e) {
            Throwable cause = NestedExceptionUtils.getRootCause(e);
            assertEquals(IllegalArgumentException.class, cause.getClass());
            assertEquals("运行模式字符串[BOTH]不合法,[ALL,DEFINED,SINGLE]", cause.getMessage());
        }
    }
}
