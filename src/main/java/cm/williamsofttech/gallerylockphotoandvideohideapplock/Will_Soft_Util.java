package cm.williamsofttech.gallerylockphotoandvideohideapplock;

import android.database.Cursor;
import android.provider.MediaStore;

import java.util.ArrayList;

public class Will_Soft_Util {

    // Raised when the user moves a hand of the clock; each new clock face and each save clear it.
    public static boolean isclock = false;

    public static ArrayList<Will_Soft_MediaObject> extractMediaList(Cursor cursor, Will_Soft_MediaType mediaType) {
        ArrayList<Will_Soft_MediaObject> list = new ArrayList<Will_Soft_MediaObject>();
        int idColumn = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns._ID);
        int dataColumn = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA);
        if (cursor.moveToFirst()) {
            do {
                list.add(new Will_Soft_MediaObject(cursor.getLong(idColumn), cursor.getString(dataColumn), mediaType));
            } while (cursor.moveToNext());
        }
        return list;
    }
}
