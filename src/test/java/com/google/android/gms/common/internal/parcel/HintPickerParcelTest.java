/*
 * Checks the safe-parcel form of HintRequest and the reader b.native_. A hint picker PendingIntent
 * made for an activity carries the request as marshalled bytes, which parse back with the
 * phone-number flag set. b.native_ is expected to throw b.a for a header it refuses and for a size
 * longer than the parcel's data.
 */
package com.google.android.gms.common.internal.parcel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Parcel;
import com.google.android.gms.auth.api.credentials.HintRequest;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HintPickerParcelTest {
    /**
     * unmarshall leaves the position at the end of the data, so it is reset to 0 to read from the
     * first byte.
     */
    private static Parcel parcelOf(byte[] bytes) {
        Parcel parcel = Parcel.obtain();
        parcel.unmarshall(bytes, 0, bytes.length);
        parcel.setDataPosition(0);
        return parcel;
    }

    @Test
    public void hintPickerIntentCarriesTheSafeParcelledRequest() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The request is built with if__2(true), and the last assertion expects it back as
        // isPhoneNumberIdentifierSupported.
        PendingIntent picker = com.google.android.gms.auth.api.credentials.a.do_(activity).switch_(new HintRequest.a().if__2(true).do_());
        Intent intent = shadowOf(picker).getSavedIntent();
        assertEquals("com.google.android.gms.auth.api.credentials.PICKER", intent.getAction());
        // The request is stored as a byte array extra, so it is rebuilt through parcelOf before
        // CREATOR reads it.
        byte[] bytes = intent.getByteArrayExtra("com.google.android.gms.credentials.HintRequest");
        assertTrue(HintRequest.CREATOR.createFromParcel(parcelOf(bytes)).isPhoneNumberIdentifierSupported());
    }

    @Test
    public void readerRejectsAnythingButAnObjectHeader() {
        Parcel parcel = Parcel.obtain();
        // Writes a header int that the reader is expected to refuse as an object header, followed
        // by a size of 1.
        parcel.writeInt(0x0001_0007);
        parcel.writeInt(1);
        parcel.setDataPosition(0);
        try {
            b.native_(parcel);
            throw new AssertionError("accepted a field header as object header");
        } catch (b.a expected) {
            assertTrue(expected.getMessage().startsWith("Expected object header"));
        }
    }

    @Test
    public void readerRejectsASizePastTheData() {
        Parcel parcel = Parcel.obtain();
        // This header gets past the object header check, as the different message shows. The
        // declared 400 bytes exceed the 0 bytes left after the two ints, so the size check fails.
        parcel.writeInt(0xFFFF_0000 | 20293);
        parcel.writeInt(400);
        parcel.setDataPosition(0);
        try {
            b.native_(parcel);
            throw new AssertionError("accepted a size past the data");
        } catch (b.a expected) {
            assertTrue(expected.getMessage().startsWith("Size read is invalid"));
        }
    }
}
