/*
 * Loads the raw resource normal, parses it with Simple XML into a MainData and exposes its
 * categories through listdata. A caller builds the object with a Context and then calls
 * normalXmlParsing. listdata stays null until a parse succeeds. Each category and its questions
 * are written to the verbose log.
 */
package module.xml.parsing;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.mirelio.headsup.R;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import module.activity.ActivityBase;
import module.bean.Category;
import module.bean.MainData;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

public class NormalClass extends ActivityBase {
    /**
     * Holds the last successfully parsed result, because it is assigned only when the read
     * returns; a later failing call leaves it unchanged.
     */
    MainData data = null;
    Serializer serializer = null;
    ByteArrayInputStream reader = null;

    public List<Category> listdata;
    Context context;

    public NormalClass(Context c) {
        context = c;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Log.v("TAG", "in normal ");

    }

    public void normalXmlParsing() {
        try {
            InputStream ins = context.getResources().openRawResource(
                    R.raw.normal);

            ByteArrayOutputStream builder = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            try {
                int cnt = 0;
                // read returns -1 at end of stream, so the loop copies every chunk of up to 1024
                // bytes into builder.
                while ((cnt = ins.read(buffer)) >= 0) {
                    builder.write(buffer, 0, cnt);

                }
            } catch (IOException e) {
                // A read failure is only logged, and parsing then continues with whatever bytes
                // were already copied.
                Log.e("Tag", "Problem when reading from stream", e);
            } finally {
                try {
                    ins.close();
                } catch (IOException e) {
                    Log.e("Tag", "Problem when closing input stream", e);
                }
            }



            String xml = builder.toString("UTF-8");
            Log.v("TAG", xml);
            serializer = new Persister();
            // getBytes uses the platform default charset, not the UTF-8 used to decode the text
            // just above.
            reader = new ByteArrayInputStream(xml.getBytes());
            // The false argument turns strict mode off, so XML elements with no matching field in
            // MainData are ignored instead of failing the read.
            data = serializer.read(MainData.class, reader, false);
            if (data != null) {
                Log.v("TAG", data.toString());
                Log.v("TAG", "appname  " + data.AppName + "\nversi  " + data.version);
                listdata = data.categories;
                Log.v("TAG", "*********************");
                // Any exception raised here, such as a null categories or questionslist, is caught
                // below and only logged.
                for (int i = 0; i < listdata.size(); i++) {
                    Log.v("TAG", "====================");
                    Log.v("TAG", "listttt :  " + listdata.get(i).name + "\n" + "colorz :  " + listdata.get(i).colorz + "description:  " + listdata.get(i).description + "\n" + "ques : " + listdata.get(i).questionslist);
                    Log.v("TAG", "======================");
                    List<String> questionlist = data.categories.get(i).questionslist;

                    for (int j = 0; j < questionlist.size(); j++) {
                        Log.v("TAG", "que :  " + questionlist.get(j));
                    }

                }

            }
        } catch (Exception e) {

            e.printStackTrace();
            Log.v("TAG", "catch .. " + e.toString());
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception e) {
                    Log.v("TAG", "finallt : " + e.toString());

                }
            }
            // Cleared so that each call builds a new Persister and stream. data keeps the last
            // parsed result.
            reader = null;
            serializer = null;

        }


    }

}
