/*
 * Response data pairing a question name with its type; toString joins them with a comma, e.g.
 * "a,b".
 */
package module.bean;

public class ResultObject extends ResponseData {

    public String questionName;
    public String questionType;

    public ResultObject(String qnm, String qtype) {
        questionName = qnm;
        questionType = qtype;
    }

    @Override
    public String toString() {
        return questionName + "," + questionType;
    }
}
