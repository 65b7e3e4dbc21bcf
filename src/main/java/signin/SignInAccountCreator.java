package signin;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Scope;

import java.util.ArrayList;

import parcel.ParcelReader;

/**
 * Creates GoogleSignInAccount instances from a parcel.
 */
public final class SignInAccountCreator implements Parcelable.Creator {

  /**
   * Reads tagged fields until the parcel reaches the end position returned by readHeader.
   */
  @Override
  public final Object createFromParcel(Parcel parcel) {
    int validateObjectHeader = ParcelReader.readHeader(parcel);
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
          readInt = ParcelReader.readInt(parcel, readHeader);
          break;
        case 2:
          readString = ParcelReader.readString(parcel, readHeader);
          break;
        case 3:
          createString = ParcelReader.readString(parcel, readHeader);
          break;
        case 4:
          createString2 = ParcelReader.readString(parcel, readHeader);
          break;
        case 5:
          createString3 = ParcelReader.readString(parcel, readHeader);
          break;
        case 6:
          createUri = ParcelReader.readParcelable(parcel, readHeader, Uri.CREATOR);
          break;
        case 7:
          createString4 = ParcelReader.readString(parcel, readHeader);
          break;
        case 8:
          // Field 8 is the only long; reading it as an int would misalign every later field.
          j = ParcelReader.readLong(parcel, readHeader);
          break;
        case 9:
          createString5 = ParcelReader.readString(parcel, readHeader);
          break;
        case 10:
          arrayList = ParcelReader.readTypedList(parcel, readHeader, Scope.CREATOR);
          break;
        case 11:
          createString6 = ParcelReader.readString(parcel, readHeader);
          break;
        case 12:
          createString7 = ParcelReader.readString(parcel, readHeader);
          break;
        // Unknown field ids are skipped by length, so parcels that carry extra fields still parse.
        default:
          ParcelReader.skipField(parcel, readHeader);
          break;
      }
    }
    // Checks the parcel position lands exactly on the end of the object.
    ParcelReader.finishHeader(parcel, validateObjectHeader);
    return new GoogleSignInAccount(readInt, readString, createString, createString2, createString3, createUri, createString4, j, createString5, arrayList, createString6, createString7);
  }

  @Override
  public final Object[] newArray(int i) {
    // Creator contract: a typed array sized i, filled with nulls.
    return new GoogleSignInAccount[i];
  }
}
