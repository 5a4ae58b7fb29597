/*
 * Holds a result message and a fetched data string; release nulls both and then calls callGC,
 * whose body is empty.
 */
package module.bean;

public class ResponseData implements DataInterface {

    private static final long serialVersionUID = 1L;

    public String resultMsg;

    public String FetchData;


    public ResponseData() {
        super();
    }

    @Override
    public void release() {
        this.resultMsg = null;
        this.FetchData = null;

        callGC();
    }

    public void callGC() {

    }

}
