/*
 * Reads the raw resource precatagory as text, parses it with Simple XML into a PremiumDatad and
 * exposes the categories through premiumCategoryList. premiumCategoryXmlParsing calls
 * readRawTextFile first and then does a non-strict Persister read, logging each category and its
 * questions. The list stays null until a parse succeeds.
 */
package module.xml.parsing;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.mirelio.headsup.R;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;

import module.activity.ActivityBase;
import module.bean.PremiumCategory;
import module.bean.PremiumDatad;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

public class PremiumCategoryClass extends ActivityBase {
    PremiumDatad data = null;
    Serializer serializer = null;
    ByteArrayInputStream reader = null;

    public List<PremiumCategory> premiumCategoryList;
    Context context;

    public PremiumCategoryClass(Context c) {
        context = c;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }

    public void premiumCategoryXmlParsing() {
        // This call sits outside the try. A null return is logged as "..null" and then makes
        // getBytes below throw, which the catch turns into a log line.
        String xmldata = readRawTextFile();
        Log.d("xmlparse data", ".." + xmldata);
        try {
            serializer = new Persister();
            reader = new ByteArrayInputStream(xmldata.getBytes());
            // false disables strict mode, so elements without a matching PremiumDatad field are
            // skipped.
            data = serializer.read(PremiumDatad.class, reader, false);

            if (data != null) {
                System.out.println(data);
                Log.d("parsedata....", "...." + data);

                Log.v("TAG", "appname  " + data.AppName + "\nversi  " + data.Version);
                premiumCategoryList = data.categories;
                Log.v("TAG", "*********************");
                for (int i = 0; i < premiumCategoryList.size(); i++) {
                    Log.v("TAG", "====================");
                    Log.v("TAG", "listttt :  " + premiumCategoryList.get(i).name + "\n" + "colorz :  " + premiumCategoryList.get(i).colorz + "\n" + "ques : " + premiumCategoryList.get(i).questionslist);
                    Log.v("TAG", "=========================");
                    List<String> questionlist = data.categories.get(i).questionslist;

                    for (int j = 0; j < questionlist.size(); j++) {
                        Log.v("TAG", "que :  " + questionlist.get(j));
                    }

                }

            }

        } catch (Exception e) {
            Log.d("exaception ", e.toString());
        } finally
        {
            // Closing and clearing reader and serializer here means every call starts with a fresh
            // Persister and stream.
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception e) {
                }
            }
            reader = null;
            serializer = null;

        }

    }

    /**
     * Returns the whole resource with a newline after each line, so CRLF endings become LF and a
     * final newline is always added. For example, lines a and b give "a\nb\n".
     */
    public String readRawTextFile() {
        InputStream inputStream = context.getApplicationContext().getResources().openRawResource(R.raw.precatagory);

        // No charset is given, so the bytes are decoded with the platform default.
        InputStreamReader inputreader = new InputStreamReader(inputStream);
        BufferedReader buffreader = new BufferedReader(inputreader);
        String line;
        StringBuilder text = new StringBuilder();


        try {
            while ((line = buffreader.readLine()) != null) {
                text.append(line);
                text.append('\n');
                Log.d("dataaaaaaa", "..." + line);

            }
        } catch (IOException e) {
            // An I/O error discards the text read so far and returns null; the finally block still
            // closes the reader.
            return null;
        } finally {
            try {
                buffreader.close();
            } catch (IOException e) {
            }
        }
        return text.toString();
    }


}
