package ixrano.platform6.modules.system.quartz.cluster;

public class DefinedModeUnlistedTest extends UnlistedInstanceTest {

    @Override
    protected String mode() {
        return "DEFINED";
    }
}
