/*
 * Defines Job classes from uploaded jar bytes inside one shared loader and records, per Job id,
 * which classes each jar produced. defineClassesInJar first buffers every class entry of a jar
 * into pendingClassBytes, then walks the jar again and defines each class. When the JVM needs a
 * superclass or interface that is not yet defined, loadClass falls through to findClass, which
 * defines it from that buffer. getDefinedClass looks a name up in the recorded sets; on a miss it
 * fetches the matching jar through UploadedJobPersister and defines it before looking again. A
 * class name already recorded under any id makes a later jar fail with LinkageError.
 */
package ixrano.platform6.modules.system.quartz.core.job.classloader;

import ixrano.platform6.core.spring.SpringFactory;
import ixrano.platform6.modules.system.quartz.core.db.persister.UploadedJobPersister;
import ixrano.platform6.modules.system.quartz.core.utils.Pair;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.apache.commons.collections.MapUtils;
import org.apache.commons.io.IOUtils;

/**
 * 自定义ClassLoader,支持Job(类)的热插拔特性.<br>
 * 单例设计,允许透明的加载Job类<br>
 * 未在本加载器中找到的类,委派给加载本类的类加载器完成加载。
 */
public class UploadedJobClassLoader extends ClassLoader {
    
    /**
     * JarJob需要的Class
     */
    private Map<String, Set<Class<?>>> uploadedClasses = new HashMap<String, Set<Class<?>>>();
    
    /**
     * 正在定义的Jar包中尚未定义的类的字节,供findClass先行定义其父类和接口
     */
    private Map<String, byte[]> pendingClassBytes = new HashMap<String, byte[]>();
    
    /**
     * Class名称后缀
     */
    private static final String CLASS_FILE_SUFFIX = "class";
    
    /**
     * 单例
     */
    public static final UploadedJobClassLoader INSTANCE = new UploadedJobClassLoader();
    
    /**
     * 私有化构造函数
     */
    private UploadedJobClassLoader() {
    }
    
    /**
     * 定义类
     * @param className 类名
     * @param bytes 转换后的字节
     * @return 定义后的Class
     */
    public Class<?> defineClass(final String className, final byte[] bytes) {
        
        // Exposes the protected ClassLoader.defineClass over the whole array; the JVM throws
        // LinkageError if this loader already defined the same name, which is why
        // parseClassFromZipEntry checks findLoadedClass first.
        Class<?> clazz = super.defineClass(className, bytes, 0, bytes.length);
        
        return clazz;
        
    }
    
    /**
     * 定义Jar包中的所有类,并按Jar包的id记录
     * @param id     Job的id
     * @param bytes  被添加的Jar包的字节
     * @throws IOException 当文件无法正常访问
     */
    public void defineClassesInJar(final String id, final byte[] bytes) throws IOException {
        
        // An id that already has a recorded set is not read again, so loading the same id twice
        // returns at once and keeps the classes defined the first time.
        if (uploadedClasses.containsKey(id)) {
            return;
        }
        
        ByteArrayInputStream byteArrayInputStream = null;
        ZipInputStream zipInputStream = null;
        ZipInputStream classReader = null;
        
        try {
            // Every class of the jar is read first, so that findClass can define a superclass or
            // interface whose entry comes after the class that needs it.
            classReader = new ZipInputStream(new ByteArrayInputStream(bytes));
            // Entries that are not class files are skipped; each class entry's bytes are read to
            // the end of that entry and keyed by its dotted name.
            for (ZipEntry zipEntry = classReader.getNextEntry(); null != zipEntry; zipEntry = classReader.getNextEntry()) {
                if (isClassZipEntry(zipEntry)) {
                    pendingClassBytes.put(getClassName(zipEntry), IOUtils.toByteArray(classReader));
                }
            }
            
            // A second stream over the same bytes starts again at the first entry, because a
            // ZipInputStream can only move forward.
            byteArrayInputStream = new ByteArrayInputStream(bytes);
            zipInputStream = new ZipInputStream(byteArrayInputStream);
            
            Set<Class<?>> classesSet = parseClassesFromZipInputStream(zipInputStream);
            
            // The set is recorded only after every entry was defined; an exception in the second
            // pass leaves no entry for this id.
            uploadedClasses.put(id, classesSet);
            
        } finally {
            // pendingClassBytes is filled only inside this method and emptied here, so outside a
            // jar load findClass finds nothing and throws ClassNotFoundException.
            pendingClassBytes.clear();
            IOUtils.closeQuietly(classReader);
            IOUtils.closeQuietly(zipInputStream);
            IOUtils.closeQuietly(byteArrayInputStream);
        }
    }
    
    /**
     * 从ZipInputStream中将类定义和加载进来,并返回定义的类<br>
     * 如果出现冲突,则抛出LinkageError
     * @param zipInputStream
     * @return
     * @throws IOException
     * @throws LinkageError
     */
    protected Set<Class<?>> parseClassesFromZipInputStream(final ZipInputStream zipInputStream)
        throws IOException, LinkageError {
        
        Set<Class<?>> classesSet = new HashSet<Class<?>>();
        
        for (ZipEntry zipEntry = zipInputStream.getNextEntry(); null != zipEntry; zipEntry = zipInputStream
            .getNextEntry()) {
            
            Class<?> clazz = parseClassFromZipEntry(zipEntry, zipInputStream);
            
            if (null != clazz) {
                classesSet.add(clazz);
            }
        }
        
        return classesSet;
    }
    
    /**
     * 从一个ZipEntry中获取Class,并加入classLoader中.
     * @param zipEntry
     * @param zipInputStream
     * @return 如果ZipEntry的名称表明这是一个Class文件,则返回定义文件,否则返回null
     * @throws IOException
     */
    protected Class<?> parseClassFromZipEntry(final ZipEntry zipEntry, final ZipInputStream zipInputStream)
        throws IOException {
        
        // Directory and resource entries yield null, and the caller leaves them out of the set.
        boolean isClassZipEntry = isClassZipEntry(zipEntry);
        
        if (!isClassZipEntry) {
            return null;
        }
        
        String className = getClassName(zipEntry);
        
        Pair<String, Class<?>> classInfo = null;
        
        try {
            // getClassInfo throws when no recorded set holds the name, so the empty catch means
            // the name is free; a returned pair means an earlier jar already owns it.
            classInfo = getClassInfo(className);
        } catch (ClassNotFoundException e) {
            
        }
        
        if (null != classInfo) {
            throw new LinkageError(String.format("类[%s]已被定义过", className));
        }
        
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        
        // Copies from the current position to the end of this entry, since the zip stream reports
        // end-of-stream at each entry boundary.
        IOUtils.copy(zipInputStream, outputStream);
        
        byte[] classBytes = outputStream.toByteArray();
        
        IOUtils.closeQuietly(outputStream);
        
        // A class that findClass already defined, as the supertype of an earlier entry, is kept.
        Class<?> clazz = findLoadedClass(className);
        if (null == clazz) {
            clazz = defineClass(className, classBytes);
        }
        
        return clazz;
        
    }
    
    /**
     * 获取Class对应的ID
     * @param className 类名
     * @return Pair(id, class)
     * @throws ClassNotFoundException 无法获取到对应的类信息时抛出
     */
    @SuppressWarnings("rawtypes")
    public Pair<String, Class<?>> getClassInfo(final String className) throws ClassNotFoundException {
        
        // A linear scan over every recorded class of every id, so its cost grows with the total
        // number of uploaded classes.
        for (Map.Entry<String, Set<Class<?>>> entry : uploadedClasses.entrySet()) {
            
            String id = entry.getKey();
            
            Set<Class<?>> classes = entry.getValue();
            
            for (Class clazz : classes) {
                
                if (clazz.getName().equals(className)) {
                    return new Pair<String, Class<?>>(id, clazz);
                }
            }
        }
        
        // Throwing rather than returning null is what getDefinedClass uses as its cue to try the
        // database.
        throw new ClassNotFoundException(String.format("未找到Class[%s]", className));
    }
    
    /**
     * 通过id获取已经定义好的类
     * @param id Job的id
     * @return 已定义的Class
     */
    public Set<Class<?>> getDefinedClassesById(final String id) {
        // Returns null for an id whose jar has not been defined.
        return uploadedClasses.get(id);
    }
    
    /**
     * 获取已定义的类
     * @param className 类名
     * @return 已定义的类
     * @throws ClassNotFoundException 无法找到已定义的类
     */
    public Class<?> getDefinedClass(final String className) throws ClassNotFoundException {
        
        try {
            Pair<String, Class<?>> classInfo = getClassInfo(className);
            // The right side of the pair is the class; the Job id on the left is dropped here.
            return classInfo.getRightObject();
        } catch (ClassNotFoundException e) {
            // On a miss the jar holding this class is fetched and defined; if none is found the
            // bare exception below is thrown, and if the jar was defined but still lacks the class
            // the second lookup throws its own ClassNotFoundException.
            boolean isLoadedFromDB = tryLoadClassesFromDB(className);
            if (isLoadedFromDB) {
                // 如果从数据库中加载到了,则再获取
                Pair<String, Class<?>> classInfo = getClassInfo(className);
                return classInfo.getRightObject();
            }
        }
        
        throw new ClassNotFoundException();
        
    }
    
    /**
     * 尝试从数据库中加载Class
     * @param className 类名
     * @return 如果加载成功则返回true,否则返回false
     */
    protected boolean tryLoadClassesFromDB(final String className) throws ClassNotFoundException {
        
        // The persister is fetched by bean name from the Spring context on each call; the loader
        // keeps no field for it.
        UploadedJobPersister uploadJobPersister = (UploadedJobPersister)SpringFactory.getBean("ixrano.quartz.uploadedJobPersister");
        
        Pair<String, byte[]> record = null;
        
        // A SQLException fails the lookup, with the database error as its cause.
        try {
            // Yields a pair of Job id and jar bytes, or null when no stored jar holds the class.
            record = uploadJobPersister.getByClass(className);
        } catch (SQLException e) {
            throw new ClassNotFoundException(className, e);
        }
        
        if (null == record) {
            return false;
        }
        
        String id = record.getLeftObject();
        
        try {
            // Defines the whole jar under the stored Job id, so its other classes become visible
            // too; an IOException while reading the jar reports false instead of failing.
            this.defineClassesInJar(id, record.getRightObject());
            return true;
        } catch (IOException e) {
            return false;
        }
        
    }
    
    /**
     * 定义正在定义的Jar包中的类,使其父类和接口不依赖于条目顺序
     */
    @Override
    protected Class<?> findClass(String name) throws ClassNotFoundException {
        // Removing the bytes means each buffered class is defined at most once through this path;
        // the second pass then picks it up with findLoadedClass.
        byte[] classBytes = pendingClassBytes.remove(name);
        if (null == classBytes) {
            throw new ClassNotFoundException(name);
        }
        return defineClass(name, classBytes);
    }
    
    /**
     * 加载类,委托给父类加载器
     */
    @Override
    protected synchronized Class<?>  loadClass(String name, boolean resolve)
        throws ClassNotFoundException
    {
        Class<?>  clazz = null;
        
        try {
            // The parent is the system class loader, because the private constructor uses
            // ClassLoader's no-arg constructor; super.loadClass tries findLoadedClass, then the
            // parent, then findClass.
            clazz = super.loadClass(name, resolve);
        } catch (ClassNotFoundException e) {
            
            // When neither the parent nor the buffer has the name, the loader that loaded this
            // class gets a last try, and its ClassNotFoundException propagates.
            clazz = getClass().getClassLoader().loadClass(name);
            
        }
        
        return clazz;
        
    }
    
    /**
     * 判断是否是Class类型的ZipEntry
     * @param zipEntry Zip文件的压缩条目
     * @return 是否表示一个Class
     */
    private boolean isClassZipEntry(final ZipEntry zipEntry) {
        
        if (null == zipEntry) {
            return false;
        }
        
        String name = zipEntry.getName();
        
        if (name.endsWith(CLASS_FILE_SUFFIX)) {
            return true;
        }
        
        return false;
    }
    
    /**
     * 通过ZipEntry名称获取类名
     * @param zipEntry Zip的压缩文件
     * @return Class的名称
     */
    private String getClassName(final ZipEntry zipEntry) {
        
        String name = zipEntry.getName();
        
        // For an entry named org/demo/MyJob.class the slashes become dots, giving
        // org.demo.MyJob.class, and cutting the suffix plus its dot (6 characters) leaves
        // org.demo.MyJob.
        String className = name.replaceAll("/", ".");
        
        className = className.substring(0, className.length() - (CLASS_FILE_SUFFIX.length() + 1));
        
        return className;
        
    }
    
    public Map<String, Set<Class<?>>> getUploadedClasses() {
        // A read-only view over the live map, so later jar loads show up in it.
        return (Map<String, Set<Class<?>>>) MapUtils.unmodifiableMap(uploadedClasses);
    }
    
}
