/*
 * Simple XML root "data": optional version and app name text, written as CDATA, plus a list of
 * Category entries.
 */
package module.bean;

import java.io.Serializable;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "data")
public class MainData implements Serializable {

	private static final long serialVersionUID = 1L;

	@Element(required = false, data = true)
	public String version;

	@Element(required = false, data = true)
	public String AppName;

	@ElementList(required = false)
	public List<Category> categories;

}
