/*
 * Image helpers: a shared Picasso instance that downloads through the OkHttp client from
 * HttpClientFactory, and a transformation that crops a bitmap to its centred square and paints it
 * as a circle. loadCircleBitmap decodes an app resource and passes it through that same
 * transformation.
 */
package lime.taxi.key.lib.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

import com.jakewharton.picasso.OkHttp3Downloader;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;

import lime.taxi.key.lib.ngui.ClientApplication;
import lime.taxi.key.lib.web.HttpClientFactory;

public class AppUtils {

    /**
     * Built on the first call to getApiClient and reused on every later call.
     */
    private static Picasso apiClient;

    public static Bitmap loadCircleBitmap(int id) {
        Bitmap src = BitmapFactory.decodeResource(ClientApplication.getInstance().getResources(), id);
        CircleTransform transform = new CircleTransform();
        return transform.transform(src);
    }

    public static Picasso getApiClient() {
        if (apiClient == null) {
            Picasso.Builder builder = new Picasso.Builder(ClientApplication.getInstance());
            builder.downloader(new OkHttp3Downloader(HttpClientFactory.createOkHttpClient()));
            apiClient = builder.build();
        }
        return apiClient;
    }

    public static class CircleTransform implements Transformation {

        @Override
        public Bitmap transform(Bitmap source) {
            // Side of the largest square that fits. For a 300×200 source, size is 200, x is 50 and
            // y is 0, so the middle 200×200 is kept.
            int size = Math.min(source.getWidth(), source.getHeight());

            int x = (source.getWidth() - size) / 2;
            int y = (source.getHeight() - size) / 2;

            Bitmap squaredBitmap = Bitmap.createBitmap(source, x, y, size, size);
            // createBitmap can return the source itself when the crop covers all of it. Recycling
            // it then would free the pixels the shader still needs.
            if (squaredBitmap != source) {
                source.recycle();
            }

            Bitmap bitmap = Bitmap.createBitmap(size, size, source.getConfig());

            Canvas canvas = new Canvas(bitmap);
            Paint paint = new Paint();
            BitmapShader shader = new BitmapShader(squaredBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            paint.setShader(shader);
            paint.setAntiAlias(true);

            // Centre and radius are both half the side, so the circle touches all four edges and
            // the corners are left undrawn.
            float r = size / 2f;
            canvas.drawCircle(r, r, r, paint);

            squaredBitmap.recycle();
            return bitmap;
        }

        @Override
        public String key() {
            // Picasso uses this key to tell cached results of this transformation apart from
            // others.
            return "circle";
        }
    }

}
