/*
 * Compiles one Java source with the JDK's compiler into a temporary directory and packs the
 * resulting classes into jar bytes held in memory.
 */
package ixrano.platform6.modules.system.quartz.support;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

import javax.tools.JavaCompiler;
import javax.tools.ToolProvider;

/**
 * Builds a jar of one class from its Java source, compiled while the test runs; the other classes
 * of that source follow it in the jar.
 */
public final class TestJars {

    private TestJars() {
    }

    public static byte[] jarOf(String className, String source) throws IOException {
        Path dir = Files.createTempDirectory("jar");
        // The source file is named after the simple class name, as javac requires for a public
        // class; for a.b.C it is C.java.
        Path file = dir.resolve(className.substring(className.lastIndexOf('.') + 1) + ".java");
        Files.write(file, source.getBytes("UTF-8"));
        // getSystemJavaCompiler gives null on a runtime without a compiler, so this needs a JDK.
        JavaCompiler compiler = ToolProvider.getSystemJavaCompiler();
        if (compiler.run(null, null, null, "-d", dir.toString(), file.toString()) != 0) {
            throw new IllegalStateException("cannot compile " + className);
        }
        // The -d option writes classes under package folders, so a.b.C lands at a/b/C.class, the
        // same path used for the jar entry.
        String entry = className.replace('.', '/') + ".class";
        Path compiled = dir.resolve(entry);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (JarOutputStream jar = new JarOutputStream(bytes)) {
            jar.putNextEntry(new JarEntry("META-INF/"));
            jar.closeEntry();
            jar.putNextEntry(new JarEntry(entry));
            jar.write(Files.readAllBytes(compiled));
            jar.closeEntry();
            // Other classes are taken only from the main class's own folder, which holds its
            // nested classes and the other top-level classes of the same source.
            try (DirectoryStream<Path> others = Files.newDirectoryStream(compiled.getParent(), "*.class")) {
                for (Path other : others) {
                    if (!other.equals(compiled)) {
                        jar.putNextEntry(new JarEntry(dir.relativize(other).toString().replace('\\', '/')));
                        jar.write(Files.readAllBytes(other));
                        jar.closeEntry();
                    }
                }
            }
        }
        return bytes.toByteArray();
    }
}
