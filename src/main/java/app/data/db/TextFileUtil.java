/*
 * Writes a string to the file at a given path, replacing any earlier content, and reports success
 * as a boolean.
 */
package app.data.db;

import android.os.Environment;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;

public class TextFileUtil {

    private static final String TEXT_FILE_PATH = Environment.getExternalStorageDirectory().getPath() + "/testTXT";


    //写TXT到本地
    public static boolean writeTextFile(String path ,String content)
    {
        boolean bSuccess = false;
        try{
            File file = new File(path);
            FileOutputStream out = new FileOutputStream(file);
            // OutputStreamWriter without a charset uses the platform default encoding.
            BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(out));
            writer.write(content);
            writer.close();
            // Set only after close returns, so a failure while flushing on close also yields
            // false.
            bSuccess = true;
        }catch (IOException e){
            e.printStackTrace();
        }
        return  bSuccess;
    }
}
