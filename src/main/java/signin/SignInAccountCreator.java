/*
 * Rebuilds a GoogleSignInAccount from a SafeParcel-encoded Parcel. The object header gives the
 * position where this object ends, and a loop reads tagged fields until that position, sending
 * each field id to the matching SafeParcelReader call. Fields missing from the parcel keep their
 * defaults of null or 0. The collected values go to the GoogleSignInAccount constructor in
 * field-id order.
 */
package signin;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

import java.util.ArrayList;

/**
 * Creates GoogleSignInAccount instances from a parcel.
 */
public final class SignInAccountCreator implements Parcelable.Creator {

  /**
   * Reads tagged fields until the parcel reaches the end position returned by validateObjectHeader.
   */
  @Override
  public final Object createFromParcel(Parcel parcel) {
    int end = SafeParcelReader.validateObjectHeader(parcel);
    int version = 0;
    String id = null;
    String idToken = null;
    String email = null;
    String displayName = null;
    Uri photoUrl = null;
    String serverAuthCode = null;
    String obfuscatedId = null;
    String givenName = null;
    // Raw list that createTypedList fills with Scope objects from field 10.
    ArrayList scopes = null;
    String familyName = null;
    long expirationTime = 0;
    while (parcel.dataPosition() < end) {
      // Each reader takes the field size from the rest of this header and must consume exactly its
      // own field, so the next readInt lands on the next header.
      int readHeader = parcel.readInt();
      // the low 16 bits of a field header hold the field id
      switch ((char) readHeader) {
        case 1:
          version = SafeParcelReader.readInt(parcel, readHeader);
          break;
        case 2:
          id = SafeParcelReader.createString(parcel, readHeader);
          break;
        case 3:
          idToken = SafeParcelReader.createString(parcel, readHeader);
          break;
        case 4:
          email = SafeParcelReader.createString(parcel, readHeader);
          break;
        case 5:
          displayName = SafeParcelReader.createString(parcel, readHeader);
          break;
        case 6:
          photoUrl = SafeParcelReader.createParcelable(parcel, readHeader, Uri.CREATOR);
          break;
        case 7:
          serverAuthCode = SafeParcelReader.createString(parcel, readHeader);
          break;
        case 8:
          expirationTime = SafeParcelReader.readLong(parcel, readHeader);
          break;
        case 9:
          obfuscatedId = SafeParcelReader.createString(parcel, readHeader);
          break;
        case 10:
          scopes = SafeParcelReader.createTypedList(parcel, readHeader, Scope.CREATOR);
          break;
        case 11:
          givenName = SafeParcelReader.createString(parcel, readHeader);
          break;
        case 12:
          familyName = SafeParcelReader.createString(parcel, readHeader);
          break;
        default:
          // Unknown ids are skipped by their stated size, so a parcel with extra fields still
          // parses.
          SafeParcelReader.skipUnknownField(parcel, readHeader);
          break;
      }
    }
    // Checks that the loop stopped exactly at end, which catches a truncated or mismatched parcel.
    SafeParcelReader.ensureAtEnd(parcel, end);
    return new GoogleSignInAccount(version, id, idToken, email, displayName, photoUrl, serverAuthCode, expirationTime, obfuscatedId, scopes, givenName, familyName);
  }

  @Override
  public final Object[] newArray(int size) {
    // Creator contract: a typed array of that size, filled with nulls.
    return new GoogleSignInAccount[size];
  }
}
