package module.activity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * The game in progress, kept in memory across screens: the chosen category and the answers of the
 * last round. Before any answer the results are an empty collection.
 */
public class Session {

	private String categoryName, categoryDescription;
	private List<String> questionList;
	private Collection<Object> resultArray = new ArrayList<Object>();

	public String getCategoryName() {
		return categoryName;
	}

	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}

	public String getCategoryDescription() {
		return categoryDescription;
	}

	public void setCategoryDescription(String categoryDescription) {
		this.categoryDescription = categoryDescription;
	}

	public List<String> getQuestionList() {
		return questionList;
	}

	public void setQuestionList(List<String> questionList) {
		this.questionList = questionList;
	}

	public Collection<Object> getResultArray() {
		return resultArray;
	}

	public void setResultArray(Collection<Object> resultArray) {
		this.resultArray = resultArray;
	}
}
