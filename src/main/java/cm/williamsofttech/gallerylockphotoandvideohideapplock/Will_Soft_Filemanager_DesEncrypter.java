package cm.williamsofttech.gallerylockphotoandvideohideapplock;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.crypto.SecretKey;

/**
 * DES file encryption of the hidden photos and videos. Both methods close both streams, so the
 * file written is whole when they return; a failed read or write is thrown to the caller.
 */
public class Will_Soft_Filemanager_DesEncrypter {
    Cipher ecipher;
    Cipher dcipher;

    public Will_Soft_Filemanager_DesEncrypter(SecretKey key) {
        try {
            ecipher = Cipher.getInstance("DES");
            dcipher = Cipher.getInstance("DES");
            ecipher.init(Cipher.ENCRYPT_MODE, key);
            dcipher.init(Cipher.DECRYPT_MODE, key);
        } catch (GeneralSecurityException e) {
            e.printStackTrace();
        }
    }

    public void encrypt(InputStream in, OutputStream out) throws IOException {
        copy(in, new CipherOutputStream(out, ecipher));
    }

    public void decrypt(InputStream in, OutputStream out) throws IOException {
        copy(new CipherInputStream(in, dcipher), out);
    }

    private void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buf = new byte[1024];
        try {
            int numRead;
            while ((numRead = in.read(buf)) >= 0) {
                out.write(buf, 0, numRead);
            }
        } finally {
            try {
                in.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            out.close();
        }
    }
}
