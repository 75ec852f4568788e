/*
 * The app's Application object. On start it creates the shared ThemeManager, which screens read
 * through themeManager, and then sets up Fresco for image loading. isRtl reports whether the
 * current configuration lays views out right to left.
 */
package com.appyet.context;

import android.app.Application;
import android.view.View;

import com.appyet.manager.ThemeManager;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.MemoryChunkType;

public class ApplicationContext extends Application {
    public ThemeManager themeManager;

    @Override
    public void onCreate() {
        super.onCreate();
        themeManager = new ThemeManager(this);
        // Buffer memory decodes on the JVM as well as on a phone, without Fresco's native libraries.
        Fresco.initialize(this, ImagePipelineConfig.newBuilder(this)
                .setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY).build(), null, false);
    }

    public boolean isRtl() {
        return getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }
}
