/*
 * Replaces ARouter's lookup of the class names in a package. On the JVM, it lists the .class files
 * found on the test class path instead of reading dex files. Every class path root holding the
 * package, whether a directory or a jar, adds the names of classes directly in that package;
 * subpackages are left out. Names from all roots go into one set, so a class present in two roots
 * is listed once. Roots reached through other URL protocols add nothing.
 */
package com.example.mid.testing;

import android.content.Context;

import com.alibaba.android.arouter.utils.ClassUtils;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.io.IOException;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Set;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

/** ARouter lists its generated route classes by scanning the APK's dex files; here they are on the class path. */
@Implements(ClassUtils.class)
public class ShadowARouterClassUtils {

    @Implementation
    protected static Set<String> getFileNameByPackageName(Context context, String packageName) throws IOException {
        Set<String> names = new HashSet<>();
        String path = packageName.replace('.', '/');
        // getResources returns every class path entry holding that directory, for example both a
        // classes directory and a library jar.
        Enumeration<URL> roots = ShadowARouterClassUtils.class.getClassLoader().getResources(path);
        while (roots.hasMoreElements()) {
            URL url = roots.nextElement();
            if ("file".equals(url.getProtocol())) {
                File[] files;
                try {
                    files = new File(url.toURI()).listFiles();
                } catch (URISyntaxException e) {
                    throw new IOException(e);
                }
                // listFiles gives null when the path is not a readable directory; such a root is
                // skipped.
                if (files == null) {
                    continue;
                }
                for (File file : files) {
                    if (file.getName().endsWith(".class")) {
                        // "Foo.class" becomes packageName + ".Foo"; nested class files whose names
                        // contain $ are listed as well.
                        names.add(packageName + "." + file.getName().replace(".class", ""));
                    }
                }
            } else if ("jar".equals(url.getProtocol())) {
                JarFile jar = ((JarURLConnection) url.openConnection()).getJarFile();
                for (Enumeration<JarEntry> entries = jar.entries(); entries.hasMoreElements(); ) {
                    String name = entries.nextElement().getName();
                    // The indexOf check keeps only direct entries. For path a/b, "a/b/C.class" has
                    // no slash after the package prefix and passes, while "a/b/c/D.class" fails.
                    // The 6 removed from the name is the length of ".class".
                    if (name.startsWith(path + "/") && name.endsWith(".class") && name.indexOf('/', path.length() + 1) < 0) {
                        names.add(name.substring(0, name.length() - 6).replace('/', '.'));
                    }
                }
            }
        }
        return names;
    }
}
