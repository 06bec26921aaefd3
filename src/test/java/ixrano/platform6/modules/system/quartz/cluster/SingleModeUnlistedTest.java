package ixrano.platform6.modules.system.quartz.cluster;

public class SingleModeUnlistedTest extends UnlistedInstanceTest {

    @Override
    protected String mode() {
        return "SINGLE";
    }
}
