/*
 * Starts one program per test class before its tests and stops it afterwards, sharing it through
 * the static application field.
 */
package ixrano.platform6.modules.system.quartz.support;

import ixrano.platform6.modules.system.quartz.QuartzApplication;

import org.junit.AfterClass;
import org.junit.BeforeClass;

/**
 * A test class that runs against the program started with the test settings and no heartbeats.
 */
public abstract class ProgramTest {

    protected static QuartzApplication application;

    @BeforeClass
    public static void startProgram() {
        application = TestApplication.start();
    }

    @AfterClass
    public static void stopProgram() {
        application.stop();
    }
}
