package com.ellaren.urdu.english.roman.keyboard.offline;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/** Copies a bundled database from the assets into the databases folder, as the app's screens do. */
final class BundledDatabase {

    static void install(String name) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File target = context.getDatabasePath(name);
        target.getParentFile().mkdirs();
        try (InputStream in = context.getAssets().open(name); OutputStream out = new FileOutputStream(target)) {
            in.transferTo(out);
        }
    }
}
