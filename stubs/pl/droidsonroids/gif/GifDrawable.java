// Stand-in for pl.droidsonroids.gif.GifDrawable (the served library needs native code that can't load on a JVM).
package pl.droidsonroids.gif;

import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Shows the GIF's first frame. The timing is the GIF's own: from its frame delays and loop count
 * (NETSCAPE2.0 block, 0 = forever) it plays on a main-thread timer and reports the end of each loop
 * to the listeners, stopping after the last loop. It starts playing when created.
 */
public class GifDrawable extends Drawable implements Animatable {

    private final Bitmap bitmap;
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<AnimationListener> listeners = new ArrayList<>();
    private final long loopDuration;
    private int loopCount = 1;
    private int loopsDone;
    private boolean running;

    private final Runnable loopEnd = new Runnable() {
        @Override
        public void run() {
            int loopNumber = loopsDone++;
            boolean last = loopCount != 0 && loopsDone >= loopCount;
            if (last) {
                running = false;
            } else {
                handler.postDelayed(this, loopDuration);
            }
            for (AnimationListener listener : new ArrayList<>(listeners)) {
                listener.onAnimationCompleted(loopNumber);
            }
        }
    };

    public GifDrawable(Resources res, int id) throws IOException {
        this(res.openRawResource(id));
    }

    public GifDrawable(AssetManager assets, String assetName) throws IOException {
        this(assets.open(assetName));
    }

    private GifDrawable(InputStream in) throws IOException {
        byte[] data;
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            data = out.toByteArray();
        } finally {
            in.close();
        }
        if (data.length < 13 || data[0] != 'G' || data[1] != 'I' || data[2] != 'F') {
            throw new IOException("not a GIF");
        }
        bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
        if (bitmap == null) {
            throw new IOException("GIF not decodable");
        }
        loopDuration = parse(data);
        start();
    }

    /**
     * Walks the GIF blocks: sums the delay of every frame (a delay of 0 or 10 ms counts as 100 ms,
     * as viewers do) and reads the loop count. Returns the duration of one loop in ms.
     */
    private long parse(byte[] d) {
        int pos = 13;
        if ((d[10] & 0x80) != 0) {
            pos += 3 << ((d[10] & 7) + 1);
        }
        long total = 0;
        int delay = 0;
        while (pos < d.length) {
            int block = d[pos++] & 0xff;
            if (block == 0x21 && pos + 1 < d.length) {
                int label = d[pos++] & 0xff;
                if (label == 0xf9 && pos + 4 < d.length) {
                    delay = ((d[pos + 2] & 0xff) | (d[pos + 3] & 0xff) << 8) * 10;
                } else if (label == 0xff && pos + 16 < d.length
                        && new String(d, pos + 1, 11).equals("NETSCAPE2.0") && d[pos + 13] == 1) {
                    loopCount = (d[pos + 14] & 0xff) | (d[pos + 15] & 0xff) << 8;
                }
                pos = skipSubBlocks(d, pos);
            } else if (block == 0x2c && pos + 9 <= d.length) {
                int packed = d[pos + 8] & 0xff;
                pos += 9;
                if ((packed & 0x80) != 0) {
                    pos += 3 << ((packed & 7) + 1);
                }
                pos = skipSubBlocks(d, pos + 1);
                total += delay <= 10 ? 100 : delay;
                delay = 0;
            } else {
                break;
            }
        }
        return Math.max(total, 100);
    }

    private static int skipSubBlocks(byte[] d, int pos) {
        while (pos < d.length) {
            int size = d[pos++] & 0xff;
            if (size == 0) {
                break;
            }
            pos += size;
        }
        return pos;
    }

    /** 0 plays forever. */
    public void setLoopCount(int loopCount) {
        this.loopCount = loopCount;
    }

    public void addAnimationListener(AnimationListener listener) {
        listeners.add(listener);
    }

    /** Stops the timer; start() goes on with the next loop. */
    public void pause() {
        stop();
    }

    @Override
    public void start() {
        if (!running && (loopCount == 0 || loopsDone < loopCount) && !bitmap.isRecycled()) {
            running = true;
            handler.postDelayed(loopEnd, loopDuration);
        }
    }

    @Override
    public void stop() {
        running = false;
        handler.removeCallbacks(loopEnd);
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    /** Stops and frees the frame; nothing is drawn afterwards. */
    public void recycle() {
        stop();
        bitmap.recycle();
    }

    @Override
    public void draw(Canvas canvas) {
        if (!bitmap.isRecycled()) {
            canvas.drawBitmap(bitmap, null, getBounds(), paint);
        }
    }

    @Override
    public int getIntrinsicWidth() {
        return bitmap.getWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return bitmap.getHeight();
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
