/*
 * Opens the login screen under a test runtime, forces its window to lay out at 720 by 1280 pixels,
 * draws it into a bitmap and writes that bitmap as a PNG under target, printing the file's full
 * path.
 */
package com.ml.qingmu.personal;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.ml.qingmu.personal.ui.activity.LoginActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 启动程序（README 的启动命令）：启动服务端替身，打开启动界面，把第一屏画到 target/start-screen.png。
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp extends AppTest {

    @Test
    public void start() throws Exception {
        LoginActivity activity = start(LoginActivity.class);
        View decor = activity.getWindow().getDecorView();
        // The exact measure specs and the layout call give the decor view a real size before
        // drawing; 720 by 1280 pixels matches the configured 360 by 640 dp at xhdpi, where one dp
        // is two pixels.
        decor.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 720, 1280);
        Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File file = new File("target/start-screen.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("First screen saved to " + file.getAbsolutePath());
    }
}
