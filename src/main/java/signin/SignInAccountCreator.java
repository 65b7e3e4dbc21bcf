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
    int validateObjectHeader = SafeParcelReader.validateObjectHeader(parcel);
    // Fields absent from the parcel keep these defaults, 0 or null, in the created account.
    int readInt = 0;
    String readString = null;
    String createString = null;
    String createString2 = null;
    String createString3 = null;
    Uri createUri = null;
    String createString4 = null;
    String createString5 = null;
    String createString6 = null;
    ArrayList arrayList = null;
    String createString7 = null;
    long j = 0;
    while (parcel.dataPosition() < validateObjectHeader) {
      int readHeader = parcel.readInt();
      // the low 16 bits of a field header hold the field id
      switch ((char) readHeader) {
        case 1:
          readInt = SafeParcelReader.readInt(parcel, readHeader);
          break;
        case 2:
          readString = SafeParcelReader.createString(parcel, readHeader);
          break;
        case 3:
          createString = SafeParcelReader.createString(parcel, readHeader);
          break;
        case 4:
          createString2 = SafeParcelReader.createString(parcel, readHeader);
          break;
        case 5:
          createString3 = SafeParcelReader.createString(parcel, readHeader);
          break;
        case 6:
          createUri = SafeParcelReader.createParcelable(parcel, readHeader, Uri.CREATOR);
          break;
        case 7:
          createString4 = SafeParcelReader.createString(parcel, readHeader);
          break;
        case 8:
          // Field 8 is the only long; reading it as an int would misalign every later field.
          j = SafeParcelReader.readLong(parcel, readHeader);
          break;
        case 9:
          createString5 = SafeParcelReader.createString(parcel, readHeader);
          break;
        case 10:
          arrayList = SafeParcelReader.createTypedList(parcel, readHeader, Scope.CREATOR);
          break;
        case 11:
          createString6 = SafeParcelReader.createString(parcel, readHeader);
          break;
        case 12:
          createString7 = SafeParcelReader.createString(parcel, readHeader);
          break;
        // Unknown field ids are skipped by length, so parcels that carry extra fields still parse.
        default:
          SafeParcelReader.skipUnknownField(parcel, readHeader);
          break;
      }
    }
    // Checks the parcel position lands exactly on the end of the object.
    SafeParcelReader.ensureAtEnd(parcel, validateObjectHeader);
    return new GoogleSignInAccount(readInt, readString, createString, createString2, createString3, createUri, createString4, j, createString5, arrayList, createString6, createString7);
  }

  @Override
  public final Object[] newArray(int i) {
    // Creator contract: a typed array sized i, filled with nulls.
    return new GoogleSignInAccount[i];
  }
}
