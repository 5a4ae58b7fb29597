/*
 * Simple XML mapping of a category: name, description and colour strings plus a list of question
 * strings, each element optional.
 */
package module.bean;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "category")
public class Category {

	private static final long serialVersionUID = 1L;

	@Element(required = false)
	public String name;

	@Element(required = false)
	public String description;

	@Element(required = false)
	public String colorz;

	@ElementList(entry = "questions", required = false)
	public List<String> questionslist;
}
