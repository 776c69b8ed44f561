/*
 * Reads a file in one of three forms: a decoded bitmap, a single text string, or a Base64 string
 * of the raw bytes. Each method returns null when the file is missing or can't be read. The text
 * and Base64 readers log an IOException instead of throwing it.
 */
package com.pt365.file;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.util.Base64OutputStream;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

public class FileReadUtils {
    public static Bitmap decodeBitmap(File file) {
        if (!file.exists()) {
            return null;
        }

        BitmapFactory.Options options = new BitmapFactory.Options();
        // ARGB_8888 keeps four bytes per pixel with full alpha. decodeFile returns null when the
        // file is not a decodable image.
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        return bitmap;
    }

    public static String readFileAsText(File file) {
        if (!file.exists()) {
            return null;
        }

        FileInputStream fileInputStream = null;
        InputStreamReader inputStreamReader = null;
        BufferedReader bufferedReader = null;
        try {
            fileInputStream = new FileInputStream(file.getAbsolutePath());
            inputStreamReader = new InputStreamReader(fileInputStream);
            bufferedReader = new BufferedReader(inputStreamReader);
            StringBuilder stringBuilder = new StringBuilder();
            String stringRead;
            // readLine drops line terminators, so lines are joined with no separator: "a",
            // newline, "b" reads as "ab". Bytes are decoded with the platform default charset.
            while ((stringRead = bufferedReader.readLine()) != null) {
                stringBuilder.append(stringRead);
            }
            String text = stringBuilder.toString();
            return text;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Closing the file stream releases the file handle, since the reader wrappers hold no
            // handle of their own.
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // Reached only after an IOException, because the try block returns on success.
        return null;
    }

    /**
     * 读取文件中的byte[]内容,并转换为base64String
     * @param uploadFile 需要读取的文件
     * @return 转换后的base64文件
     */
    public static String readFileAsBase64(File uploadFile) {
        if (!uploadFile.exists()) {
            return null;
        }

        FileInputStream fis = null;
        Base64OutputStream fos = null;
        ByteArrayOutputStream byteArrayOutputStream = null;
        try {
            fis = new FileInputStream(uploadFile.getAbsolutePath());

            int numRead;
            // The file is fed through the encoder in 8 KB chunks, so the raw bytes are never held
            // whole, though the encoded text grows in memory.
            byte[] buf = new byte[8192];
            byteArrayOutputStream = new ByteArrayOutputStream();
            // Base64.DEFAULT pads the output and breaks it into lines of 76 characters, so the
            // result contains newlines.
            fos = new Base64OutputStream(byteArrayOutputStream, Base64.DEFAULT);
            while((numRead = fis.read(buf)) != -1){
                fos.write(buf, 0, numRead);
            }
            // closing the encoder writes its last block and padding
            fos.close();
            // Base64 output is pure ASCII, so converting it with the default charset leaves it
            // unchanged.
            String base64Encoded = byteArrayOutputStream.toString();
            return base64Encoded;
        }
        catch(IOException ioe) {
            ioe.printStackTrace();
        }
        finally{
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (byteArrayOutputStream != null) {
                try {
                    byteArrayOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Reached only when reading or encoding threw.
        return null;
    }
}
