/*
 * Checks that the sign-in Parcelable holders come back intact after a write and a re-read through
 * their CREATORs, and that GoogleSignInAccount's creator reads a hand-built SafeParcel with one
 * field per id. roundTrip also asserts that each creator consumes exactly the bytes that were
 * written, which catches a reader taking too few or too many fields. Nested results, intents,
 * string lists and nulls are all covered.
 */
package app.signin.parcel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.internal.ResolveAccountRequest;
import com.google.android.gms.common.internal.ResolveAccountResponse;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.function.Consumer;

@RunWith(RobolectricTestRunner.class)
public class SignInParcelsTest {
    static <T> T roundTrip(Parcelable value, Parcelable.Creator<T> creator) {
        Parcel p = Parcel.obtain();
        value.writeToParcel(p, 0);
        int size = p.dataSize();
        // Rewinding to 0 is needed because writing leaves the position at the end of the data.
        p.setDataPosition(0);
        T back = creator.createFromParcel(p);
        // The read position must land exactly where writing ended, so every written byte was
        // consumed and nothing past it was read.
        assertEquals(size, p.dataPosition());
        return back;
    }

    @Test
    public void holdersComeBackThroughTheirCreators() {
        ConnectionHolder c = roundTrip(new ConnectionHolder(3, new ConnectionResult(7), new ResolveAccountResponse(9)), ConnectionHolder.CREATOR);
        assertEquals(3, c.code);
        assertEquals(7, c.primary.code);
        assertEquals(9, c.secondary.code);
        // A null secondary result must be written in a form that reads back as null.
        assertNull(roundTrip(new ConnectionHolder(1, new ConnectionResult(2), null), ConnectionHolder.CREATOR).secondary);

        ResultHolder r = roundTrip(new ResultHolder(4, new ResolveAccountRequest(5)), ResultHolder.CREATOR);
        assertEquals(4, r.code);
        assertEquals(5, r.data.code);

        SignInResponse s = roundTrip(new SignInResponse(2, 6, new Intent("go")), SignInResponse.CREATOR);
        assertEquals(2, s.version);
        assertEquals(6, s.statusCode);
        assertEquals("go", s.resolution.getAction());

        StringListResult l = roundTrip(new StringListResult(Arrays.asList("a", "b"), "t"), StringListResult.CREATOR);
        assertEquals(Arrays.asList("a", "b"), l.values);
        assertEquals("t", l.title);
        // A null list and title also round-trip, with the title coming back null.
        assertNull(roundTrip(new StringListResult(null, null), StringListResult.CREATOR).title);
    }

    @Test
    public void accountCreatorReadsTwelveFields() {
        Parcel p = Parcel.obtain();
        // beginObjectHeader reserves the object header and finishObjectHeader fills in the total
        // size later, so all fields must be written between the two calls.
        int object = SafeParcelWriter.beginObjectHeader(p);
        // Each entry writes one field's payload; its index plus one becomes the SafeParcel field
        // id, so the order of this array fixes the ids.
        Consumer[] fields = {
            q -> p.writeInt(5), q -> p.writeString("id"), q -> p.writeString("tok"), q -> p.writeString("e@x"),
            q -> p.writeString("Ann"), q -> Uri.parse("http://p").writeToParcel(p, 0), q -> p.writeString("code"),
            q -> p.writeLong(1L << 40), q -> p.writeString("obf"),
            q -> p.writeTypedList(Arrays.asList(new Scope("s1"), new Scope("s2"))),
            q -> p.writeString("A"), q -> p.writeString("B"), q -> p.writeInt(99)};
        for (int id = 1; id <= fields.length; id++) {
            // beginVariableData writes a field header with the id and a size placeholder that
            // finishVariableData patches, so each payload may have any length.
            int start = SafeParcelWriter.beginVariableData(p, id);
            fields[id - 1].accept(null);
            SafeParcelWriter.finishVariableData(p, start);
        }
        SafeParcelWriter.finishObjectHeader(p, object);
        p.setDataPosition(0);
        GoogleSignInAccount a = (GoogleSignInAccount) GoogleSignInAccount.CREATOR.createFromParcel(p);
        // The scopes written as id 10 are left out of this list and checked on the next line.
        assertEquals(Arrays.asList(5, "id", "tok", "e@x", "Ann", Uri.parse("http://p"), "code", 1L << 40, "obf", "A", "B"),
                Arrays.asList(a.version, a.id, a.idToken, a.email, a.displayName, a.photoUrl, a.serverAuthCode,
                        a.expirationTime, a.obfuscatedId, a.givenName, a.familyName));
        // writeTypedList keeps list order, so index 1 is the second scope written.
        assertEquals("s2", a.scopes.get(1).uri);
    }
}
