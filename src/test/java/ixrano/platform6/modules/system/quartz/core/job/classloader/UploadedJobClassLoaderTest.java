/*
 * Compiles small sources into jars with TestJars and feeds them to the shared
 * UploadedJobClassLoader. The loader defines every class of a jar under that jar's id, and can
 * list the classes of an id or give the id of a class. Because INSTANCE is one loader for all
 * tests, each test uses its own package and jar ids.
 */
package ixrano.platform6.modules.system.quartz.core.job.classloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import ixrano.platform6.modules.system.quartz.support.TestJars;

import org.junit.Test;

public class UploadedJobClassLoaderTest {

    @Test
    public void classesOfAJarAreDefinedAndFoundWithTheirJarId() throws Exception {
        byte[] jar = TestJars.jarOf("uploaded.demo.Greeter", "package uploaded.demo; public class Greeter { public String hello() { return \"hi\"; } }");
        UploadedJobClassLoader loader = UploadedJobClassLoader.INSTANCE;

        loader.defineClassesInJar("jar-1", jar);
        Class<?> greeter = loader.getDefinedClass("uploaded.demo.Greeter");
        assertEquals("hi", greeter.getMethod("hello").invoke(greeter.getDeclaredConstructor().newInstance()));
        assertEquals("jar-1", loader.getClassInfo("uploaded.demo.Greeter").getLeftObject());
        // The class's loader is the uploaded loader itself, so the class was defined from the jar
        // bytes.
        assertSame(loader, greeter.getClassLoader());
        assertEquals(1, loader.getDefinedClassesById("jar-1").size());

        // the same id again is a no-op; the same class under a second id is a conflict
        loader.defineClassesInJar("jar-1", jar);
        try {
            loader.defineClassesInJar("jar-2", jar);
            throw new AssertionError("a class defined twice must give LinkageError");
        } catch (LinkageError expected) {
            // The failed jar leaves no entry: its id maps to null rather than to an empty list.
            assertEquals(null, loader.getDefinedClassesById("jar-2"));
        }
    }

    @Test
    public void aClassMayComeBeforeItsSuperclassInTheJar() throws Exception {
        // Report extends Base, and defining the jar must resolve Base through the same loader even
        // when Report is met first.
        byte[] jar = TestJars.jarOf("uploaded.order.Report", "package uploaded.order; public class Report extends Base { } class Base { }");
        UploadedJobClassLoader loader = UploadedJobClassLoader.INSTANCE;

        loader.defineClassesInJar("jar-order", jar);
        Class<?> report = loader.getDefinedClass("uploaded.order.Report");
        assertEquals("uploaded.order.Base", report.getSuperclass().getName());
        assertSame(loader, report.getSuperclass().getClassLoader());
        // Both the public Report and the package-private Base are registered under the jar id.
        assertEquals(2, loader.getDefinedClassesById("jar-order").size());
    }
}
