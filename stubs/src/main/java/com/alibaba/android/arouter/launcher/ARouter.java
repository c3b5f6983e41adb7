// Stand-in for ARouter's launcher (com.alibaba:arouter-api). The served arouter-api finds its routes
// by scanning the APK's dex files; this one reads the @Route path (arouter-annotation, kept in the
// class file only) of each activity the manifest declares, and starts the activity of a path.
package com.alibaba.android.arouter.launcher;

import android.app.Application;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;

import com.alibaba.android.arouter.facade.Postcard;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public final class ARouter {
    private static final String ROUTE = "Lcom/alibaba/android/arouter/facade/annotation/Route;";
    private static final ARouter INSTANCE = new ARouter();

    private Application application;
    private Map<String, String> routes;

    private ARouter() {
    }

    public static ARouter getInstance() {
        return INSTANCE;
    }

    public static void init(Application application) {
        synchronized (INSTANCE) {
            INSTANCE.application = application;
            INSTANCE.routes = null;
        }
    }

    public Postcard build(String path) {
        return new Postcard(path);
    }

    /** The context that navigation() starts from when it is given none. */
    public synchronized Context getContext() {
        if (application == null) {
            throw new IllegalStateException("ARouter.init(application) was not called");
        }
        return application;
    }

    /** The class name of the manifest activity whose @Route has this path, or null. */
    public synchronized String findActivity(String path) {
        if (routes == null) {
            routes = scanRoutes(getContext());
        }
        return routes.get(path);
    }

    private static Map<String, String> scanRoutes(Context context) {
        Map<String, String> found = new HashMap<>();
        ActivityInfo[] activities;
        try {
            activities = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES).activities;
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
        if (activities == null) {
            return found;
        }
        ClassLoader loader = ARouter.class.getClassLoader();
        for (ActivityInfo info : activities) {
            // An activity whose class is not in the program has no route and is skipped.
            InputStream in = loader.getResourceAsStream(info.name.replace('.', '/') + ".class");
            if (in == null) {
                continue;
            }
            try {
                String path = readRoutePath(new DataInputStream(in));
                if (path != null) {
                    found.put(path, info.name);
                }
            } catch (IOException e) {
                throw new IllegalStateException("cannot read " + info.name, e);
            } finally {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
        return found;
    }

    /** Reads a class file up to its class attributes and returns @Route's path, if any. */
    private static String readRoutePath(DataInputStream in) throws IOException {
        in.readInt(); // magic
        in.readInt(); // minor and major version
        int count = in.readUnsignedShort();
        String[] utf8 = new String[count];
        for (int i = 1; i < count; i++) {
            int tag = in.readUnsignedByte();
            switch (tag) {
                case 1: utf8[i] = in.readUTF(); break;
                case 5: case 6: in.skipBytes(8); i++; break; // long and double take two slots
                case 7: case 8: case 16: case 19: case 20: in.skipBytes(2); break;
                case 15: in.skipBytes(3); break;
                default: in.skipBytes(4); break; // 3, 4, 9-12, 17, 18
            }
        }
        in.skipBytes(6); // access, this, super
        in.skipBytes(2 * in.readUnsignedShort()); // interfaces
        for (int members = 0; members < 2; members++) { // fields, then methods
            int n = in.readUnsignedShort();
            for (int i = 0; i < n; i++) {
                in.skipBytes(6);
                skipAttributes(in);
            }
        }
        int attributes = in.readUnsignedShort();
        for (int a = 0; a < attributes; a++) {
            String name = utf8[in.readUnsignedShort()];
            int length = in.readInt();
            if (!"RuntimeInvisibleAnnotations".equals(name) && !"RuntimeVisibleAnnotations".equals(name)) {
                in.skipBytes(length);
                continue;
            }
            int annotations = in.readUnsignedShort();
            for (int i = 0; i < annotations; i++) {
                String type = utf8[in.readUnsignedShort()];
                int pairs = in.readUnsignedShort();
                for (int p = 0; p < pairs; p++) {
                    String element = utf8[in.readUnsignedShort()];
                    if (ROUTE.equals(type) && "path".equals(element)) {
                        in.readUnsignedByte(); // 's': a string constant
                        return utf8[in.readUnsignedShort()];
                    }
                    skipElementValue(in);
                }
            }
        }
        return null;
    }

    private static void skipAttributes(DataInputStream in) throws IOException {
        int n = in.readUnsignedShort();
        for (int i = 0; i < n; i++) {
            in.skipBytes(2);
            in.skipBytes(in.readInt());
        }
    }

    private static void skipElementValue(DataInputStream in) throws IOException {
        int tag = in.readUnsignedByte();
        switch (tag) {
            case 'e': in.skipBytes(4); break;
            case '@':
                in.skipBytes(2);
                int pairs = in.readUnsignedShort();
                for (int p = 0; p < pairs; p++) {
                    in.skipBytes(2);
                    skipElementValue(in);
                }
                break;
            case '[':
                int values = in.readUnsignedShort();
                for (int v = 0; v < values; v++) {
                    skipElementValue(in);
                }
                break;
            default: in.skipBytes(2); break; // constants and classes
        }
    }
}
