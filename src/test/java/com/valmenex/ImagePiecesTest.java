package com.valmenex;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.ImageDecoder;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImagePiecesTest {

    private static byte[] image(Bitmap.CompressFormat format, int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(format, 90, out);
        return out.toByteArray();
    }

    @Test
    public void truncatedImageFailsWithThePartialImageListener() throws Exception {
        byte[] jpeg = image(Bitmap.CompressFormat.JPEG, 64, 64);
        ImageDecoder.Source source = ImageDecoder.createSource(ByteBuffer.wrap(Arrays.copyOf(jpeg, jpeg.length / 2)));
        try {
            ImageDecoder.decodeBitmap(source,
                    (decoder, info, src) -> decoder.setOnPartialImageListener(new PartialImageDeclineListener()));
            fail("a partial image must not decode");
        } catch (ImageDecoder.DecodeException expected) {
            assertEquals(ImageDecoder.DecodeException.SOURCE_INCOMPLETE, expected.getError());
        }
    }

    @Test
    public void compressorWritesItsFormatAndRotatesTheBounds() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        byte[] png = image(Bitmap.CompressFormat.PNG, 40, 20);
        Object[][] cases = {
            {Bitmap.CompressFormat.JPEG, new byte[] {(byte) 0xFF, (byte) 0xD8}},
            {Bitmap.CompressFormat.PNG, new byte[] {(byte) 0x89, 'P', 'N', 'G'}},
            {Bitmap.CompressFormat.WEBP, new byte[] {'R', 'I', 'F', 'F'}},
        };
        for (Object[] c : cases) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            new BitmapImageCompressor((Bitmap.CompressFormat) c[0]).compressBytes(context, png, out, 1000, 1000, 80, 90, false, 1);
            byte[] bytes = out.toByteArray();
            byte[] magic = (byte[]) c[1];
            assertArrayEquals(magic, Arrays.copyOf(bytes, magic.length));
            Bitmap result = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            assertEquals(20, result.getWidth());
            assertEquals(40, result.getHeight());
        }
    }

    @Test
    public void compressCallWithAnUnknownFormatAnswersNull() {
        final List<Object> replies = new ArrayList<>();
        MethodChannel.Result result = new MethodChannel.Result() {
            public void success(Object value) { replies.add(value); }
            public void error(String code, String message, Object details) { replies.add(code); }
            public void notImplemented() { replies.add("notImplemented"); }
        };
        List<Object> args = Arrays.asList(image(Bitmap.CompressFormat.PNG, 4, 4), 100, 100, 80, 0, false, 42, false, 1);
        new DispatchRunnable(6, new CompressRequest(new MethodCall("compressWithList", args), result),
                RuntimeEnvironment.getApplication()).run();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Collections.singletonList(null), replies);
    }
}
