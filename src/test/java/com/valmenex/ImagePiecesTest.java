/*
 * Checks two image paths: decoding a cut-off image must fail when the partial-image listener
 * declines it, and the app's compressWithList channel call must re-encode a picture in the
 * requested format, rotate it, and answer null for a format code it does not know. image()
 * supplies well-formed input bytes. compress() drives the Flutter channel on a Robolectric
 * activity and pumps the main looper until a reply arrives.
 */
package com.valmenex;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.ImageDecoder;
import android.os.Looper;

import org.robolectric.Robolectric;

import com.rewardqueen.app.MainActivity;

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
import java.util.List;

/**
 * Native graphics mode makes Bitmap.compress and the decoders work on real encoded bytes, which
 * both tests inspect.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImagePiecesTest {

    /**
     * Encodes a bitmap of the given size, filled with red, at quality 90, so each test starts from
     * valid bytes of known dimensions.
     */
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
        // Only the first half of the encoded bytes is kept, so the decoder runs out of data
        // partway through the image.
        ImageDecoder.Source source = ImageDecoder.createSource(ByteBuffer.wrap(Arrays.copyOf(jpeg, jpeg.length / 2)));
        try {
            // The header callback installs the listener before decoding starts; the test needs it
            // to decline the partial result, so that decodeBitmap throws instead of returning a
            // half-filled bitmap.
            ImageDecoder.decodeBitmap(source,
                    (decoder, info, src) -> decoder.setOnPartialImageListener(new PartialImageDeclineListener()));
            fail("a partial image must not decode");
        } catch (ImageDecoder.DecodeException expected) {
            // SOURCE_INCOMPLETE shows the failure came from the truncated input and not from some
            // other decode error.
            assertEquals(ImageDecoder.DecodeException.SOURCE_INCOMPLETE, expected.getError());
        }
    }

    /** Sends Dart's compressWithList call to the app's channel and waits for its reply. */
    private static Object compress(MainActivity activity, byte[] image, int rotate, int format) throws InterruptedException {
        // Every outcome lands as one entry: a success adds its value, an error adds its code, and
        // an unimplemented method adds a marker string.
        final List<Object> replies = new ArrayList<>();
        MethodChannel.Result result = new MethodChannel.Result() {
            public void success(Object value) { replies.add(value); }
            public void error(String code, String message, Object details) { replies.add(code); }
            public void notImplemented() { replies.add("notImplemented"); }
        };
        // Only the image, the rotation and the format code vary between calls; the other arguments
        // stay fixed.
        List<Object> args = Arrays.asList(image, 1000, 1000, 80, rotate, false, format, false, 1);
        activity.getFlutterEngine().getDartExecutor().call(MainActivity.CHANNEL, new MethodCall("compressWithList", args), result);
        // The reply may be posted to the main thread, so each pass idles the main looper; 3000
        // passes of 10 ms give the call about 30 seconds.
        for (int i = 0; i < 3000 && replies.isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Exactly one reply is required: none means a timeout, two mean the handler answered
        // twice.
        assertEquals(1, replies.size());
        return replies.get(0);
    }

    @Test
    public void compressCallAnswersBytesOfItsFormatRotatedAndNullForAnUnknownFormat() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        byte[] png = image(Bitmap.CompressFormat.PNG, 40, 20);
        // Each case pairs a format code with the signature bytes its output must begin with.
        Object[][] cases = {
            {0, new byte[] {(byte) 0xFF, (byte) 0xD8}},
            {1, new byte[] {(byte) 0x89, 'P', 'N', 'G'}},
            {3, new byte[] {'R', 'I', 'F', 'F'}},
        };
        for (Object[] c : cases) {
            byte[] bytes = (byte[]) compress(activity, png, 90, (int) c[0]);
            byte[] magic = (byte[]) c[1];
            assertArrayEquals(magic, Arrays.copyOf(bytes, magic.length));
            Bitmap result = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            // A quarter turn swaps the sides, so the 40 wide by 20 high source comes back 20 wide
            // and 40 high.
            assertEquals(20, result.getWidth());
            assertEquals(40, result.getHeight());
        }
        // Format code 42 matches no case, so the handler must answer with a null success value
        // instead of bytes.
        assertNull(compress(activity, png, 0, 42));
    }
}
