/*
 * Holds one category's id, name and label as strings, each starting as "" so unset fields read as
 * "" rather than null.
 */
package unnamed;

public class CategoryItem {

	private String id="";
	private String name="";
	private String label="";
	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getId() {
		return this.id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return this.name;
	}

	public void setName(String name) {
		this.name = name;
	}

}
